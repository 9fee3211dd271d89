// Stand-in for afinal's net.tsz.afinal.http.HttpHandler: one real HTTP download (HttpURLConnection) into a
// file on a background thread. With resume it asks for the rest of an existing file (Range) and appends.
// onStart, onLoading (every getRate() ms while the length is known), onSuccess(file) and onFailure(error,
// HTTP status or 0, message) run on the main thread; after stop() or cancel() no further callback runs.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.core.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHandler extends AsyncTask {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile HttpURLConnection connection;

    public void stop() {
        cancel(true);
    }

    @Override
    protected void onCancel() {
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public void start(final String url, final String target, final boolean resume, final AjaxCallBack<File> callBack,
            final Proxy proxy) {
        post(new Runnable() { public void run() { callBack.onStart(); } });
        POOL.execute(new Runnable() {
            public void run() {
                try {
                    final File file = download(url, target, resume, callBack, proxy);
                    post(new Runnable() { public void run() { callBack.onSuccess(file); } });
                } catch (final HttpError e) {
                    post(new Runnable() { public void run() { callBack.onFailure(e, e.status, e.getMessage()); } });
                } catch (final Exception e) {
                    post(new Runnable() { public void run() { callBack.onFailure(e, 0, String.valueOf(e.getMessage())); } });
                }
            }
        });
    }

    private File download(String url, String target, boolean resume, final AjaxCallBack<File> callBack, Proxy proxy)
            throws IOException {
        File file = new File(target);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        long have = resume && file.isFile() ? file.length() : 0;
        HttpURLConnection c = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
                : new URL(url).openConnection(proxy));
        connection = c;
        if (isCancelled()) throw new IOException("已停止");
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
        int status = c.getResponseCode();
        if (status == 416 && have > 0) return file; // 文件已下载完整
        if (status >= 300) throw new HttpError(status, c.getResponseMessage());
        boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
        if (!append) have = 0;
        long length = c.getContentLength();
        final long total = length < 0 ? -1 : length + have;
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buf = new byte[8192];
            long done = have;
            long last = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (isCancelled()) throw new IOException("已停止");
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (callBack.isProgress() && total > 0 && now - last >= callBack.getRate()) {
                    last = now;
                    final long current = done;
                    post(new Runnable() { public void run() { callBack.onLoading(total, current); } });
                }
            }
            if (callBack.isProgress() && total > 0) {
                final long current = done;
                post(new Runnable() { public void run() { callBack.onLoading(total, current); } });
            }
        } finally {
            out.close();
            in.close();
            c.disconnect();
        }
        if (isCancelled()) throw new IOException("已停止");
        return file;
    }

    private void post(final Runnable r) {
        MAIN.post(new Runnable() {
            public void run() {
                if (!isCancelled()) r.run();
            }
        });
    }

    static class HttpError extends IOException {
        final int status;

        HttpError(int status, String message) {
            super(status + " " + message);
            this.status = status;
        }
    }
}
