/*
 * Callback for the ready state, given the current play-when-ready flag.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface OnReadyListener {
  public void onPlayReady(boolean playWhenReady);
}
