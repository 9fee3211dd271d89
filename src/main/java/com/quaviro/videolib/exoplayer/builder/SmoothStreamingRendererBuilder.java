package com.quaviro.videolib.exoplayer.builder;

import android.content.Context;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SmoothStreaming：下载 Manifest，取 QualityLevel 的码率和 Duration(按 TimeScale，默认 1/10000000 秒)
 */
public class SmoothStreamingRendererBuilder extends BaseRendererBuilder {

    private static final Pattern BITRATE = Pattern.compile("<QualityLevel[^>]*?\\sBitrate=\"(\\d+)\"");
    private static final Pattern DURATION = Pattern.compile("<SmoothStreamingMedia[^>]*?\\sDuration=\"(\\d+)\"");
    private static final Pattern TIME_SCALE = Pattern.compile("<SmoothStreamingMedia[^>]*?\\sTimeScale=\"(\\d+)\"");

    private final MediaDrmCallback drmCallback;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback) {
        super(context, userAgent, url.regionMatches(true, url.length() - 9, "/Manifest", 0, 9) ? url : url + "/Manifest");
        this.drmCallback = drmCallback;
    }

    @Override
    Manifest parse() throws IOException {
        String text = load(url);
        if (!text.contains("<SmoothStreamingMedia")) {
            throw new IOException("不是有效的SmoothStreaming清单: " + url);
        }
        Manifest manifest = new Manifest();
        addAll(BITRATE, text, manifest.videoBitrates);
        Matcher duration = DURATION.matcher(text);
        if (duration.find() && Long.parseLong(duration.group(1)) > 0) {
            Matcher timeScale = TIME_SCALE.matcher(text);
            long scale = timeScale.find() ? Long.parseLong(timeScale.group(1)) : 10000000L;
            manifest.durationMs = Long.parseLong(duration.group(1)) * 1000 / scale;
        }
        return manifest;
    }
}
