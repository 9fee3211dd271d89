package com.quaviro.videolib.exoplayer.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.upstream.OnGetConnectionListener;
import com.quaviro.videolib.exoplayer.VideoPlayer;
import com.quaviro.videolib.exoplayer.listener.RendererBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各 RendererBuilder 的公共部分：在后台线程下载并解析清单，得到各清晰度码率和时长后在主线程交给播放器。
 */
abstract class BaseRendererBuilder implements RendererBuilder {

    private static final int MAX_MANIFEST_BYTES = 2 * 1024 * 1024;

    protected final Context context;
    protected final String userAgent;
    protected final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;
    private volatile int generation;
    private OnGetConnectionListener connectionListener;

    /** 解析结果：视频各码率和时长(毫秒，未知为 UNKNOWN_TIME) */
    static class Manifest {
        final List<Integer> videoBitrates = new ArrayList<Integer>();
        long durationMs = VideoPlayer.UNKNOWN_TIME;
    }

    BaseRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    public void setOnGetConnectionListener(OnGetConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /** 在后台线程解析清单；没有清单的格式返回空的结果 */
    abstract Manifest parse() throws IOException;

    /** 清单加载结束(成功或失败)，在主线程调用 */
    void onManifestLoaded(boolean success) {
    }

    @Override
    public void buildRenderers(final VideoPlayer player) {
        canceled = false;
        final int build = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long start = SystemClock.elapsedRealtime();
                try {
                    final Manifest manifest = parse();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (build != generation) {
                                return;
                            }
                            onManifestLoaded(true);
                            player.onLoadCompleted(url, 0, SystemClock.elapsedRealtime() - start);
                            MediaFormat[] video = new MediaFormat[Math.max(1, manifest.videoBitrates.size())];
                            for (int i = 0; i < video.length; i++) {
                                video[i] = new MediaFormat(i < manifest.videoBitrates.size() ? manifest.videoBitrates.get(i) : -1);
                            }
                            player.onRenderers(new MediaFormat[][]{video, {new MediaFormat(-1)}, {}}, manifest.durationMs);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (build != generation) {
                                return;
                            }
                            onManifestLoaded(false);
                            player.onLoadError(0, e);
                            player.onRenderersError(e);
                        }
                    });
                }
            }
        }, getClass().getSimpleName()).start();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    runnable.run();
                }
            }
        });
    }

    /** 下载文本清单 */
    String load(String manifestUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(manifestUrl).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", userAgent);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("清单加载失败: HTTP " + connection.getResponseCode() + " " + manifestUrl);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1 && out.size() < MAX_MANIFEST_BYTES) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** 把 regex 第一个分组的所有匹配按整数加入 list */
    static void addAll(Pattern regex, String text, List<Integer> list) {
        Matcher matcher = regex.matcher(text);
        while (matcher.find()) {
            list.add((int) Math.min(Integer.MAX_VALUE, Long.parseLong(matcher.group(1))));
        }
    }
}
