/*
 * Declares one callback taking the play-when-ready flag, the same shape as
 * VideoEventListener.onIdle.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface IdleListener {

	void onIdle(boolean playWhenReady);

}
