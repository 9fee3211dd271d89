/*
 * Declares one callback taking the play-when-ready flag, the same shape as
 * VideoEventListener.onPlayReady.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface PlayReadyListener {

	void onPlayReady(boolean playWhenReady);

}
