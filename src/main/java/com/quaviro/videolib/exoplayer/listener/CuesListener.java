package com.quaviro.videolib.exoplayer.listener;

import com.google.android.exoplayer.text.Cue;

import java.util.List;

/**
 * Interface definition of a callback to be notified of the current text cues.
 */
public interface CuesListener {

	/**
	 * Receives the cues to show now; SubtitleAdapter hands the list straight to its layout.
	 */
	void onCues(List<Cue> cues);

}
