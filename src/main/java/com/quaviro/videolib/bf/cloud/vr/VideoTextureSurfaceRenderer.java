package com.quaviro.videolib.bf.cloud.vr;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * 旧版播放器用的 VR 渲染器，与 VRRenderer 相同
 */
public class VideoTextureSurfaceRenderer extends VRRenderer {

    public VideoTextureSurfaceRenderer(Context context, SurfaceTexture outputTexture, int width, int height) {
        super(context, outputTexture, width, height);
    }
}
