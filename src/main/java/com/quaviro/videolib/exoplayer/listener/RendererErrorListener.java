/*
 * Eight callbacks for renderer, audio track, decoder, crypto, load and DRM session failures;
 * EventLoggerAdapter implements each one by passing a label and the exception to an EventLogger.
 */
package com.quaviro.videolib.exoplayer.listener;

import android.media.MediaCodec;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

import java.io.IOException;

// 错误事件和错误回调
public interface RendererErrorListener {

	public abstract void onRendererInitializationError(Exception e);

	public abstract void onAudioTrackInitializationError(
			AudioTrack.InitializationException e);

	public abstract void onAudioTrackWriteError(
			AudioTrack.WriteException e);

	/**
	 * This is the only callback with no exception; it reports three numbers instead, which
	 * EventLoggerAdapter folds into its log label.
	 */
	public abstract void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs,
			long elapsedSinceLastFeedMs);

	public abstract void onDecoderInitializationError(
			MediaCodecTrackRenderer.DecoderInitializationException e);

	public abstract void onCryptoError(MediaCodec.CryptoException e);

	public abstract void onLoadError(int sourceId, IOException e);

	public abstract void onDrmSessionManagerError(Exception e);

}
