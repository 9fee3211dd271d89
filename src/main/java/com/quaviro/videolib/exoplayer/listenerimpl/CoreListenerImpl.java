/*
 * Adapts core player events to a ProxyListener. State and size changes pass straight through.
 * Errors are first matched against DRM and decoder-initialization failures to pick a user-facing
 * message. Any other exception reaches onVideoError with a null message, so receivers must handle
 * null.
 */
package com.quaviro.videolib.exoplayer.listenerimpl;

import android.os.Build;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;
import com.quaviro.videolib.exoplayer.listener.CoreListener;
import com.quaviro.videolib.exoplayer.listener.ProxyListener;

public class CoreListenerImpl implements CoreListener {
  private ProxyListener listener;

  public CoreListenerImpl(ProxyListener listener) {
    this.listener = listener;
  }

  @Override
  public void onStateChanged(boolean playWhenReady, int playbackState) {
    listener.onVideoStateChange(playWhenReady, playbackState);
  }

  @Override
  public void onError(final Exception e) {
    // Stays null unless one of the two special cases below matches.
    String errorString = null;
    if (e instanceof UnsupportedDrmException) {
      // Special case DRM failures.
      UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
      // The SDK check runs first, so below API 18 every DRM failure gets the generic
      // unsupported-protected-content message whatever its reason. For example, SDK_INT 17 with
      // REASON_UNSUPPORTED_SCHEME still takes this branch.
      if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        errorString = "您的设备不支持该受保护的内容";
      } else if (unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
        errorString = "此设备不支持所需的DRM方案";
      } else {
        errorString = "发生了未知的DRM错误";
      }
    } else if (e instanceof ExoPlaybackException
        && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
      // Special case for decoder initialization failures.
      MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecTrackRenderer.DecoderInitializationException) e
          .getCause();
      // A null decoderName means no decoder was chosen. The three messages then tell apart a
      // failed codec query, a missing secure decoder and a missing decoder of any kind. A named
      // decoder that failed to start takes the else branch.
      if (decoderInitializationException.decoderName == null) {
        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
          errorString = "找不到设备解码器";
        } else if (decoderInitializationException.secureDecoderRequired) {
          errorString = "设备没有为该种视频提供安全解码器";
        } else {
          errorString = "设备没有为该种视屏提供解码器";
        }
      } else {
        errorString = "无法实例化解码器";
      }
    }
    listener.onVideoError(e, errorString);
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {
    listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
  }

}
