/*
 * Turns each internal error callback into one call to EventLogger.printInternalError, passing a
 * short tag that names the error together with the exception. Audio underruns carry no exception.
 * Their tag embeds the buffer size, the buffer duration in milliseconds and the milliseconds since
 * the last feed, and null is passed in place of an exception. Nothing here rethrows these errors
 * or forwards them to a ProxyListener.
 */
package com.quaviro.videolib.exoplayer.listenerimpl;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.quaviro.videolib.exoplayer.EventLogger;
import com.quaviro.videolib.exoplayer.listener.InternalErrorListener;

import java.io.IOException;

public class InternalErrorListenerImpl implements InternalErrorListener {
  /**
   * Must be non-null, because every callback dereferences it without a check.
   */
  private EventLogger eventLogger;

  public InternalErrorListenerImpl(EventLogger eventLogger) {
    this.eventLogger = eventLogger;
  }

  @Override
  public void onLoadError(int sourceId, IOException e) {
    eventLogger.printInternalError("loadError", e);
  }

  @Override
  public void onRendererInitializationError(Exception e) {
    eventLogger.printInternalError("rendererInitError", e);
  }

  @Override
  public void onDrmSessionManagerError(Exception e) {
    eventLogger.printInternalError("drmSessionManagerError", e);
  }

  @Override
  public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
    eventLogger.printInternalError("decoderInitializationError", e);
  }

  @Override
  public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
    eventLogger.printInternalError("audioTrackInitializationError", e);
  }

  @Override
  public void onAudioTrackWriteError(AudioTrack.WriteException e) {
    eventLogger.printInternalError("audioTrackWriteError", e);
  }

  @Override
  public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    // For example, bufferSize 4096, bufferSizeMs 23 and elapsedSinceLastFeedMs 150 give the tag
    // "audioTrackUnderrun [4096, 23, 150]", with null as the exception argument.
    eventLogger.printInternalError(
        "audioTrackUnderrun [" + bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs
            + "]", null);
  }

  /**
   * MediaCodec.CryptoException exists from API 16, so TargetApi tells lint this method needs Jelly
   * Bean.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void onCryptoError(MediaCodec.CryptoException e) {
    eventLogger.printInternalError("cryptoError", e);
  }

}
