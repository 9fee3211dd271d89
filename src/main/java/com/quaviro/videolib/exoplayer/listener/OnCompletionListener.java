/*
 * Callback for the ended state, given the current play-when-ready flag.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface OnCompletionListener {
  public void onCompletion(boolean playWhenReady);
}
