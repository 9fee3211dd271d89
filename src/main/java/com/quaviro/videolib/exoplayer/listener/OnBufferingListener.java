/*
 * Callback for the buffering state, given the current play-when-ready flag.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface OnBufferingListener {
  public void onBuffer(boolean playWhenReady);
}
