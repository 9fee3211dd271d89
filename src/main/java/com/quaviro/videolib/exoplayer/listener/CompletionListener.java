/*
 * Declares one callback whose only argument, playWhenReadystatus, mirrors
 * VideoEventListener.onCompletion.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface CompletionListener {

	void onCompletion(boolean playWhenReadystatus);

}
