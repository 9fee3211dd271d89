/*
 * Downloads one URL into one file on a new thread and reports through a TaskCallback.
 * startDownLoad starts the thread, and excute opens the connection, copies the body into the file
 * and calls querySuccess with action 4. The system default HTTP proxy is used when a mobile
 * network is connected and a proxy host is set. URL, protocol and I/O errors are logged and
 * reported as querySuccess with action 5, while any response code other than 200 or 206 closes the
 * connection with no callback. Callbacks run on the download thread.
 */
package com.quaviro.live.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.quaviro.YytApplication;
import com.quaviro.task.TaskCallback;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CryptoUtils;
import com.quaviro.utils.DisplayUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Date;

public class GiftDownloader {

    private String url;
    private Context context;
    private String filePath;

    public GiftDownloader(Context context, String url, String savePath){
        this.context = context;
        this.url = url;
        this.filePath = savePath;
    }

    /**
     * Streams and connection are declared outside the try block so that finally can close
     * whichever of them were opened, even after an exception.
     */
    private void excute(TaskCallback callback){

        FileOutputStream fout = null;
        InputStream in = null;
        BufferedInputStream bin = null;
        HttpURLConnection conn = null;

        File file = new File(filePath);
        try{
            URL path = new URL(url);
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only when the mobile network reports CONNECTED and Proxy.getDefaultHost() is
            // non-empty is the connection opened through that host and port; otherwise the
            // connection is direct.
            if(connectivityManager != null
                    && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && NetworkInfo.State.CONNECTED == connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE).getState()){
                String host = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if(!DisplayUtils.isEmpty(host)){
                    SocketAddress sa = new InetSocketAddress(host, port);
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
                    conn = (HttpURLConnection)path.openConnection(proxy);
                }else{
                    conn = (HttpURLConnection)path.openConnection();
                }
            }else{
                conn = (HttpURLConnection)path.openConnection();
            }

            // Connect and read timeouts of 10 s turn a stalled server into an IOException, which
            // becomes action 5.
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(true);

            // run on telecom; the signed connection is opened separately and not used for the download
            if(YytApplication.telecomEnabled){
                SocketAddress sa = new InetSocketAddress(YytApplication.proxyHost,
                        YytApplication.proxyPort);
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
                String host = path.getHost();
                String appKey = "YOUR_SPID";
                String secretKey = "YOUR_SECRET_KEY";

                long timestamp = new Date().getTime();
                String phone = YytApplication.telecomPhone;

                // The token input joins key, secret, host, millisecond timestamp and phone in that
                // order, and the same timestamp is sent as a header.
                String mi = appKey + secretKey + host + timestamp + phone;
                String token = CryptoUtils.Encryptor.encrypt(mi);

                HttpURLConnection telecomConn = (HttpURLConnection)path.openConnection(proxy);
                telecomConn.addRequestProperty("spid", appKey);
                telecomConn.addRequestProperty("x-up-calling-line-id", phone);
                telecomConn.addRequestProperty("user-agent", "android");
                telecomConn.addRequestProperty("timestamp", timestamp + "");
                telecomConn.addRequestProperty("token", token);
            }

            conn.connect();
            // 206 Partial Content is accepted as well as 200, and both are written the same way.
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL){
                in = conn.getInputStream();
                // FileOutputStream opens the file without append, so an earlier file at this path
                // is replaced, not extended; the loop copies 8 KB at a time until read returns -1.
                fout = new FileOutputStream(file);
                bin = new BufferedInputStream(in);
                final int BUFFER_SIZE = 8192;
                byte[] buffer = new byte[BUFFER_SIZE];
                int len = -1;
                while(-1 != (len = bin.read(buffer))){
                    fout.write(buffer, 0, len);
                }

                bin.close();
                in.close();
                // Action 4 is the success value that GiftGifManager's download callback checks
                // for.
                callback.querySuccess(0, 0, 4, null);
            }else{
                if(conn != null) conn.disconnect();
            }

        }catch(MalformedURLException e){
            AppLogger.error("" + e.getMessage());
            // Failures go through querySuccess with action 5, not queryFailed, so a listener tells
            // them apart only by the action value.
            callback.querySuccess(0, 0, 5, null);
        }catch(ProtocolException e){
            AppLogger.error("" + e.getMessage());
            callback.querySuccess(0, 0, 5, null);
        }catch(IOException e){
            AppLogger.error("" + e.getMessage());
            callback.querySuccess(0, 0, 5, null);
        }finally{
            // Each resource is closed in its own try so that one failed close does not skip the
            // rest; the connection is disconnected last.
            if(in != null){
                try{
                    in.close();
                }catch(IOException e){
                    AppLogger.error("" + e.getMessage());
                }
            }
            if(fout != null){
                try{
                    fout.close();
                }catch(IOException e){
                    AppLogger.error("" + e.getMessage());
                }
            }
            if(bin != null){
                try{
                    bin.close();
                }catch(IOException e){
                    AppLogger.error("" + e.getMessage());
                }
            }

            if(conn != null) conn.disconnect();
        }
    }

    /**
     * Returns at once; excute and then the callback run on a new thread started by each call.
     */
    public void startDownLoad(final TaskCallback callback){

        new Thread(new Runnable() {

            @Override
            public void run(){
                excute(callback);
            }
        }).start();
    }
}
