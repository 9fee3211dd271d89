/*
 * Logs each renderer failure through EventLogger.printInternalError, pairing a fixed label with
 * the exception. Nothing is rethrown or handled further, so these callbacks only record events.
 */
package com.quaviro.videolib.exoplayer.adapter;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.quaviro.videolib.exoplayer.EventLogger;
import com.quaviro.videolib.exoplayer.listener.RendererErrorListener;

import java.io.IOException;

public class EventLoggerAdapter implements RendererErrorListener {

	private EventLogger logger;
	
	public EventLoggerAdapter(EventLogger logger) {
		this.logger = logger;
	}
	
	@Override
	public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
		logger.printInternalError("audioTrackInitializationError", e);
	}

	@Override
	public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs,
			long elapsedSinceLastFeedMs) {
		// An underrun carries no exception, so null is passed and the three numbers go into the
		// label; for example 4096, 23 and 150 give "audioTrackUnderrun [4096, 23, 150]".
		logger.printInternalError("audioTrackUnderrun [" + bufferSize + ", "
				+ bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]", null);
	}

	@Override
	public void onAudioTrackWriteError(AudioTrack.WriteException e) {
		logger.printInternalError("audioTrackWriteError", e);
	}

	/**
	 * MediaCodec.CryptoException exists only from JELLY_BEAN, so the annotation marks this method
	 * as needing that API level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCryptoError(MediaCodec.CryptoException e) {
		logger.printInternalError("cryptoError", e);
	}

	@Override
	public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
		logger.printInternalError("decoderInitializationError", e);
	}

	@Override
	public void onDrmSessionManagerError(Exception e) {
		logger.printInternalError("drmSessionManagerError", e);
	}

	@Override
	public void onLoadError(int sourceId, IOException e) {
		// The sourceId is left out of the log entry; only the exception is recorded.
		logger.printInternalError("loadError", e);
	}

	@Override
	public void onRendererInitializationError(Exception e) {
		logger.printInternalError("rendererInitError", e);
	}

}
