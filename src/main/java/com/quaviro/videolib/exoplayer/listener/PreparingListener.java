/*
 * Declares one callback taking the play-when-ready flag, the same shape as
 * VideoEventListener.onPreparing.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface PreparingListener {

	void onPreparing(boolean playWhenReady);

}
