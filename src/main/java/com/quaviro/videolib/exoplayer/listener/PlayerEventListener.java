/*
 * Three callbacks for player state, errors and video size; ErrorAdapter implements all three by
 * forwarding them to a VideoEventListener.
 */
package com.quaviro.videolib.exoplayer.listener;

/** player 播放事件回调 */
public interface PlayerEventListener {

	public abstract void onStateChanged(boolean playWhenReady, int playbackState);

	public abstract void onError(Exception e);

	public abstract void onVideoSizeChanged(int width, int height,
			int unappliedRotationDegrees, float pixelWidthHeightRatio);

}
