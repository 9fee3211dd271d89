/*
 * Callback for the preparing state, given the current play-when-ready flag.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface OnPreparingListener {
  public void onPreparing(boolean playWhenReady);
}
