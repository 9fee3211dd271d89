/*
 * Adapts player callbacks to a VideoEventListener: errors get a fixed message chosen from the
 * exception type and its fields, state changes are fanned out by
 * VideoEventListener.onVideoStateChange, and size changes pass straight through. The listener is
 * set once in the constructor, and every callback goes to it.
 */
package com.quaviro.videolib.exoplayer.adapter;

import android.os.Build;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;
import com.quaviro.videolib.exoplayer.listener.PlayerEventListener;
import com.quaviro.videolib.exoplayer.listener.VideoEventListener;

public class ErrorAdapter implements PlayerEventListener {

	private VideoEventListener videoListener;

	public ErrorAdapter(VideoEventListener videoLiestener) {
		videoListener = videoLiestener;
	}

	/** 错误推送 */
	@Override
	public void onError(Exception e) {
		// Stays null for any exception not matched below, so the listener then receives null as
		// its message.
		String errorString = null;
		if (e instanceof UnsupportedDrmException) {
			UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
			// An API level below JELLY_BEAN_MR2 selects the first message whatever the reason;
			// otherwise REASON_UNSUPPORTED_SCHEME selects the second message and any other reason
			// the third.
			errorString = Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u8be5\u53d7\u4fdd\u62a4\u7684\u5185\u5bb9"
					: unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? "\u6b64\u8bbe\u5907\u4e0d\u652f\u6301\u6240\u9700\u7684DRM\u65b9\u6848"
							: "\u53d1\u751f\u4e86\u672a\u77e5\u7684DRM\u9519\u8bef";
		} else if (e instanceof ExoPlaybackException
				&& e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
			MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecTrackRenderer.DecoderInitializationException) e
					.getCause();
			// A null decoderName picks among three messages: a DecoderQueryException cause gives
			// the first, otherwise secureDecoderRequired gives the second, otherwise the third; a
			// decoder that has a name but failed gets the fourth.
			errorString = decoderInitializationException.decoderName == null ? (decoderInitializationException
					.getCause() instanceof MediaCodecUtil.DecoderQueryException ? "\u627e\u4e0d\u5230\u8bbe\u5907\u89e3\u7801\u5668"
					: decoderInitializationException.secureDecoderRequired ? "\u8bbe\u5907\u6ca1\u6709\u4e3a\u8be5\u79cd\u89c6\u9891\u63d0\u4f9b\u5b89\u5168\u89e3\u7801\u5668"
							: "\u8bbe\u5907\u6ca1\u6709\u4e3a\u8be5\u79cd\u89c6\u5c4f\u63d0\u4f9b\u89e3\u7801\u5668")
					: "\u65e0\u6cd5\u5b9e\u4f8b\u5316\u89e3\u7801\u5668";
		}
		// Reached for every exception, including those with a null message.
		videoListener.onVideoError(e, errorString);
	}

	/** 状态改变推送 */
	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		videoListener.onVideoStateChange(playWhenReady, playbackState);
	}

	@Override
	public void onVideoSizeChanged(int width, int height,
			int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		videoListener.onVideoSizeChanged(width, height,
				unappliedRotationDegrees,pixelWidthHeightRatio);
	}

}
