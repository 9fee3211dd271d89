package com.quaviro.videolib.exoplayer.builder;

import android.content.Context;
import android.net.Uri;

/**
 * 普通文件(mp4、flv 等，本地或网络)：没有清单，直接建一个视频轨和一个音频轨，时长未知
 */
public class ExtractorRendererBuilder extends BaseRendererBuilder {

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        super(context, userAgent, uri.toString());
    }

    @Override
    Manifest parse() {
        return new Manifest();
    }
}
