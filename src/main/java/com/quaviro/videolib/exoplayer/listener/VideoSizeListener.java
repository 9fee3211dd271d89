/*
 * Declares one callback taking width and height only, without the rotation and aspect values that
 * onVideoSizeChanged carries.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface VideoSizeListener {
    public void onVideoSize(int width,int height);
}
