package com.quaviro.videolib.exoplayer.builder;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HLS：下载 m3u8 播放列表；主列表取各码率，再取第一个子列表算出点播时长(直播无结束标记时长未知)。
 * decryptionKey 为加密分片用的密钥，可为空。
 */
public class HlsRendererBuilder extends BaseRendererBuilder {

    /** 媒体播放列表加载完成的回调 */
    public interface CompletedListener {
        void onMediaPlaylistLoadCompleted(boolean success);
    }

    private static final Pattern BANDWIDTH = Pattern.compile("#EXT-X-STREAM-INF:.*?BANDWIDTH=(\\d+)");
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");

    private final byte[] decryptionKey;
    private CompletedListener completedListener;

    public HlsRendererBuilder(Context context, String userAgent, String url, byte[] decryptionKey) {
        super(context, userAgent, url);
        this.decryptionKey = decryptionKey;
    }

    public HlsRendererBuilder(Context context, String userAgent, String url, byte[] decryptionKey,
                              CompletedListener completedListener) {
        this(context, userAgent, url, decryptionKey);
        this.completedListener = completedListener;
    }

    public void setMediaPlaylistLoadCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    @Override
    Manifest parse() throws IOException {
        String playlist = load(url);
        if (!playlist.trim().startsWith("#EXTM3U")) {
            throw new IOException("不是有效的HLS播放列表: " + url);
        }
        Manifest manifest = new Manifest();
        addAll(BANDWIDTH, playlist, manifest.videoBitrates);
        if (!manifest.videoBitrates.isEmpty()) {
            for (String line : playlist.split("\n")) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    playlist = load(new URL(new URL(url), line).toString());
                    break;
                }
            }
        }
        if (playlist.contains("#EXT-X-ENDLIST")) {
            double seconds = 0;
            Matcher matcher = EXTINF.matcher(playlist);
            while (matcher.find()) {
                seconds += Double.parseDouble(matcher.group(1));
            }
            manifest.durationMs = (long) (seconds * 1000);
        }
        return manifest;
    }

    @Override
    void onManifestLoaded(boolean success) {
        if (completedListener != null) {
            completedListener.onMediaPlaylistLoadCompleted(success);
        }
    }
}
