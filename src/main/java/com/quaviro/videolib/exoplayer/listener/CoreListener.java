/*
 * Callback for player state changes, playback errors and video size changes, extending
 * PlayerEventListener.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface CoreListener extends PlayerEventListener {
  public void onStateChanged(boolean playWhenReady, int playbackState);

  public void onError(final Exception e);

  public void onVideoSizeChanged(int width, int height,
      int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
