/*
 * Feeds each list of text cues straight to the SubtitleLayout given at construction, so what
 * SubtitleLayout.setCues does with the list decides what is shown.
 */
package com.quaviro.videolib.exoplayer.adapter;

import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.quaviro.videolib.exoplayer.listener.CuesListener;

import java.util.List;

public class SubtitleAdapter implements CuesListener {

	private SubtitleLayout subtitleLayout;
	
	public SubtitleAdapter(SubtitleLayout subtitleLayout) {
		this.subtitleLayout = subtitleLayout;
	}
	
	@Override
	public void onCues(List<Cue> cues) {
		subtitleLayout.setCues(cues);
	}

}
