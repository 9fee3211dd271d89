/*
 * Callback that receives the list of subtitle cues to display.
 */
package com.quaviro.videolib.exoplayer.listener;

import com.google.android.exoplayer.text.Cue;

import java.util.List;

public interface CaptionListener extends CuesListener {
  public void onCues(List<Cue> cues);
}
