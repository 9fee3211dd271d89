/*
 * Callback that receives a video's pixel width-to-height ratio.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface OnGetVideoRatioListener {
  public void onGetVideoRatio(float pixelWidthHeightRatio);
}
