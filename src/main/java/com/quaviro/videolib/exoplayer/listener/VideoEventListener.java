/*
 * Abstract sink for video events: subclasses supply the eight abstract callbacks, and
 * onVideoStateChange turns a numeric playback state into a call to one of five of them.
 * ErrorAdapter feeds it errors, size changes and state changes.
 */
package com.quaviro.videolib.exoplayer.listener;

public abstract class VideoEventListener {

	public abstract void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
	
	public abstract void onVideoError(Exception e, String errorMessage);
	
	public abstract void onIdle(boolean playWhenReady);

	public abstract void onCompletion(boolean playWhenReady);

	public abstract void onBuffer(boolean playWhenReady);
	
	public abstract void onPlayReady(boolean playWhenReady);
	
	public abstract void onPreparing(boolean playWhenReady);
	
	public abstract void onReloaded();
	
	// playback states: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended
	public void onVideoStateChange(boolean playWhenReady, int playbackState) {
		// Each test is independent, but the values are distinct, so at most one callback fires;
		// for example 3 calls only onBuffer, and a state outside 1 to 5 calls nothing.
		if (playbackState == 1) {
			this.onIdle(playWhenReady);
		}
		if (playbackState == 2) {
			this.onPreparing(playWhenReady);
		}
		if (playbackState == 3) {
			this.onBuffer(playWhenReady);
		}
		if (playbackState == 4) {
			this.onPlayReady(playWhenReady);
		}
		if (playbackState == 5) {
			this.onCompletion(playWhenReady);
		}
	};
	
}
