/*
 * Draws captions by handing each cue list it receives to the SubtitleLayout given at construction.
 */
package com.quaviro.videolib.exoplayer.listenerimpl;

import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.quaviro.videolib.exoplayer.listener.CaptionListener;

import java.util.List;

public class CaptionListenerImpl implements CaptionListener {
  /**
   * Must be non-null, because onCues dereferences it without a check.
   */
  private SubtitleLayout subtitleLayout;

  public CaptionListenerImpl(SubtitleLayout subtitleLayout) {
    this.subtitleLayout = subtitleLayout;
  }

  @Override
  public void onCues(List<Cue> cues) {
    subtitleLayout.setCues(cues);
  }

}
