/*
 * Callback set for internal player failures: media load errors, renderer, DRM session and decoder
 * initialization errors, audio track setup and write errors, audio underruns, and codec crypto
 * errors. InternalErrorListenerImpl implements each one by passing a short tag and the exception
 * to an event logger.
 */
package com.quaviro.videolib.exoplayer.listener;

import android.media.MediaCodec;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

import java.io.IOException;

public interface InternalErrorListener extends RendererErrorListener {
  public void onLoadError(int sourceId, IOException e);

  public void onRendererInitializationError(Exception e);

  public void onDrmSessionManagerError(Exception e);

  public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

  public void onAudioTrackInitializationError(AudioTrack.InitializationException e);

  public void onAudioTrackWriteError(AudioTrack.WriteException e);

  public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs,
      long elapsedSinceLastFeedMs);

  public void onCryptoError(MediaCodec.CryptoException e);
}
