package com.quaviro.videolib.exoplayer.builder;

import android.content.Context;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DASH：下载 MPD 清单，取非音频 AdaptationSet 中各 Representation 的码率和 mediaPresentationDuration 时长
 */
public class DashRendererBuilder extends BaseRendererBuilder {

    private static final Pattern BANDWIDTH = Pattern.compile("<Representation[^>]*?\\sbandwidth=\"(\\d+)\"");
    private static final Pattern ADAPTATION_SET = Pattern.compile("<AdaptationSet[\\s>][\\s\\S]*?</AdaptationSet>");
    private static final Pattern AUDIO = Pattern.compile("<(?:AdaptationSet|Representation)[^>]*?\\s(?:mimeType|contentType)=\"audio");
    private static final Pattern DURATION = Pattern.compile(
            "mediaPresentationDuration=\"P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?\"");

    private final MediaDrmCallback drmCallback;

    public DashRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback) {
        super(context, userAgent, url);
        this.drmCallback = drmCallback;
    }

    @Override
    Manifest parse() throws IOException {
        String mpd = load(url);
        if (!mpd.contains("<MPD")) {
            throw new IOException("不是有效的DASH清单: " + url);
        }
        Manifest manifest = new Manifest();
        StringBuilder videoSets = new StringBuilder();
        Matcher set = ADAPTATION_SET.matcher(mpd);
        while (set.find()) {
            if (!AUDIO.matcher(set.group()).find()) {
                videoSets.append(set.group());
            }
        }
        addAll(BANDWIDTH, videoSets.toString(), manifest.videoBitrates);
        Matcher matcher = DURATION.matcher(mpd);
        if (matcher.find()) {
            double seconds = 0;
            double[] units = {86400, 3600, 60, 1};
            for (int i = 0; i < units.length; i++) {
                if (matcher.group(i + 1) != null) {
                    seconds += Double.parseDouble(matcher.group(i + 1)) * units[i];
                }
            }
            manifest.durationMs = (long) (seconds * 1000);
        }
        return manifest;
    }
}
