/*
 * Declares one callback with no arguments, the same shape as VideoEventListener.onReloaded.
 */
package com.quaviro.videolib.exoplayer.listener;

public interface ReloadListener {

	void onReloaded();

}
