/*
 * Callback for the idle state, given the current play-when-ready flag.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface OnIdleListener {
  public void onIdle(boolean playWhenReady);
}
