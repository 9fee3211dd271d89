package com.quaviro.videolib.exoplayer.listener;

import com.quaviro.videolib.exoplayer.VideoPlayer;

/**
 * A generator to build the renderers for ExoPlayer.
 */
public interface RendererBuilder {
	/**
	 * Builds renderers for the given player; cancel takes no player.
	 */
	void buildRenderers(VideoPlayer player);

	void cancel();
}
