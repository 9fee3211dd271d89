/*
 * Same signature as VideoEventListener.onVideoError, which ErrorAdapter calls with a message that
 * may be null.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface VideoErrorListener {

	public void onVideoError(Exception e, String errorMessage);

}
