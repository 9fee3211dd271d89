/*
 * Declares one callback taking the play-when-ready flag, the same shape as
 * VideoEventListener.onBuffer.
 */
package com.quaviro.videolib.exoplayer.listener;

/** 底层缓冲请求 */
public interface BufferListener {

	void onBuffer(boolean playWhenReady);

}
