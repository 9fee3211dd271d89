/*
 * Declares one callback receiving a single float ratio value.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface VideoRatioListener {

	void onGetVideoRatio(float ratio);

}
