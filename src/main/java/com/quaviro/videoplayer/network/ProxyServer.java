package com.quaviro.videoplayer.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quaviro.YytApplication;
import com.quaviro.api.TelecomLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地流媒体代理：监听 127.0.0.1 上的端口，把 http://127.0.0.1:端口/原始地址 的请求转发到原始地址
 * (开启电信代理时经 HttpImageFetcher.openConnectionTo 走电信代理)，并把响应原样回传给播放器。
 * 第一次取端口时启动。
 */
public class ProxyServer {

    /** 置为 true 后，下一次转发播放流时上报一次代理播放日志 */
    public static volatile boolean reportPending = false;

    private static ServerSocket serverSocket;

    public static synchronized int getPort() {
        if (serverSocket == null || serverSocket.isClosed()) {
            try {
                serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                return 0;
            }
            final ServerSocket server = serverSocket;
            Thread acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!server.isClosed()) {
                        try {
                            final Socket client = server.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    relay(client);
                                }
                            }, "ProxyServer-relay").start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "ProxyServer");
            acceptThread.setDaemon(true);
            acceptThread.start();
        }
        return serverSocket.getLocalPort();
    }

    private static void relay(Socket client) {
        HttpURLConnection connection = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            String requestLine = reader.readLine();
            String range = null;
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2 || !parts[1].startsWith("/http")) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                return;
            }
            connection = HttpImageFetcher.openConnectionTo(Uri.parse(parts[1].substring(1)));
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            report();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(connection.getResponseMessage() == null ? "" : connection.getResponseMessage()).append("\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = connection.getHeaderField(name);
                if (value != null) {
                    head.append(name).append(": ").append(value).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes("ISO-8859-1"));
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null && !"HEAD".equals(parts[0])) {
                byte[] buffer = new byte[16 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
            }
            out.flush();
        } catch (IOException e) {
            // 播放器中途断开或源站不可达，直接关闭连接
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                client.close();
            } catch (IOException e) {
            }
        }
    }

    /** 上报一次电信代理播放日志(需在主线程发请求) */
    private static synchronized void report() {
        if (!reportPending || !YytApplication.telecomEnabled) {
            return;
        }
        reportPending = false;
        final String phone = YytApplication.telecomPhone;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new TelecomLogger(phone, true);
            }
        });
    }
}
