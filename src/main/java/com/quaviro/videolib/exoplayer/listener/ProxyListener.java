/*
 * Turns a raw ExoPlayer playback state into one of five per-state callbacks, and declares the
 * error and size callbacks that CoreListenerImpl forwards to. A subclass implements all seven
 * abstract methods, and CoreListenerImpl routes every core player event through one instance of
 * it.
 */
package com.quaviro.videolib.exoplayer.listener;

import com.google.android.exoplayer.ExoPlayer;

public abstract class ProxyListener {
  /**
   * Each state is tested on its own, so a value matching none of the five ExoPlayer constants
   * produces no callback. The flag passes unchanged to whichever handler fires.
   */
  public void onVideoStateChange(boolean playWhenReady, int playbackState) {
    if (playbackState == ExoPlayer.STATE_IDLE) {
      onIdle(playWhenReady);
    }
    if (playbackState == ExoPlayer.STATE_PREPARING) {
      onPreparing(playWhenReady);
    }
    if (playbackState == ExoPlayer.STATE_BUFFERING) {
      onBuffer(playWhenReady);
    }
    if (playbackState == ExoPlayer.STATE_READY) {
      onPlayReady(playWhenReady);
    }
    if (playbackState == ExoPlayer.STATE_ENDED) {
      onCompletion(playWhenReady);
    }
  }

  public abstract void onIdle(boolean playWhenReady);

  public abstract void onPreparing(boolean playWhenReady);

  public abstract void onBuffer(boolean playWhenReady);

  public abstract void onCompletion(boolean playWhenReady);

  public abstract void onPlayReady(boolean playWhenReady);

  /**
   * errorString is null when CoreListenerImpl has no specific message for the exception.
   */
  public abstract void onVideoError(Exception e, String errorString);

  public abstract void onVideoSizeChanged(int width, int height,
      int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
