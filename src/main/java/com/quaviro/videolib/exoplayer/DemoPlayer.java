package com.quaviro.videolib.exoplayer;

import com.quaviro.videolib.exoplayer.listener.RendererBuilder;

/**
 * 旧版播放器入口，与 VideoPlayer 相同
 */
public class DemoPlayer extends VideoPlayer {

    public DemoPlayer(RendererBuilder rendererBuilder) {
        super(rendererBuilder);
    }
}
