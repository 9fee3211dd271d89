package com.quaviro.live.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaviro.task.ITaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件到 filePath。结果都通过 querySuccess 在主线程回调：成功时 resultCode 为
 * ITaskListener.RESULT_OK、数据为文件，失败时为 RESULT_ERROR。
 */
public class DownLoadTask {

    private final String url;
    private final String filePath;

    public DownLoadTask(Context context, String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void startDownLoad(final ITaskListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filePath);
                boolean ok = false;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            try {
                                OutputStream out = new FileOutputStream(file);
                                try {
                                    byte[] buf = new byte[8192];
                                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                                } finally {
                                    out.close();
                                }
                            } finally {
                                in.close();
                            }
                            ok = true;
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    file.delete();
                }
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.querySuccess(0, ITaskListener.RESULT_TYPE_NET,
                                success ? ITaskListener.RESULT_OK : ITaskListener.RESULT_ERROR, success ? file : null);
                    }
                });
            }
        }).start();
    }
}
