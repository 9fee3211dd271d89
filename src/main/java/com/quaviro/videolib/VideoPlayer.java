/*
 * Public entry point to the video library. The constructor builds a PlayerProxy with the ExoPlayer
 * backend and passes it the current screen orientation. It also installs one VideoEventListener
 * that forwards each backend event to the matching optional listener field. Those fields are read
 * when an event fires, so listeners may be set or replaced at any time after construction; an
 * event with no listener is dropped, except for errors. Playback methods mostly pass straight
 * through to the proxy, and the null-checked getters return 0, -1 or false when there is no proxy.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.upstream.OnGetConnectionListener;
import com.google.android.exoplayer.YYTErrorCatchListener;
import com.quaviro.videolib.exoplayer.listener.BufferListener;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;
import com.quaviro.videolib.exoplayer.listener.PreparingListener;
import com.quaviro.videolib.exoplayer.listener.ReloadListener;
import com.quaviro.videolib.exoplayer.listener.VideoErrorListener;
import com.quaviro.videolib.exoplayer.listener.VideoEventListener;
import com.quaviro.videolib.exoplayer.listener.VideoRatioListener;
import com.quaviro.videolib.exoplayer.listener.VideoSizeListener;

public class VideoPlayer {
	Context context;
	/**
	 * Passed unchanged to the proxy on every playVideo call.
	 */
	byte[] decryptionKey;
	OnGetConnectionListener connectionListener;
	IdleListener idleListener;
	ReloadListener reloadedListener;
	BufferListener bufferingListener;
	PlayReadyListener readyListener;
	CompletionListener completionListener;
	PreparingListener preparingListener;
	VideoRatioListener videoRatioListener;
	VideoSizeListener videoSizeListener;
	PlayerProxy playerProxy;
	VideoErrorListener errorListener;

	public VideoPlayer(Context context) {
		this.context = context;
		initPlayerProxy();
	}

	private void initPlayerProxy() {
		// false selects the ExoPlayer backend, so this instance can serve only player types 0 and
		// 1.
		playerProxy = new PlayerProxy(context,false);
		// Orientation is read once here; later rotations reach the backend only through setLand.
		playerProxy.setLand(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		if (this.connectionListener != null) {
			playerProxy.setOnGetConnectionListener(connectionListener);
		}

		playerProxy.setListener(
			new VideoEventListener() {
				@Override
				public void onBuffer(boolean isBuffering) {
					if (bufferingListener != null) {
						bufferingListener.onBuffer(isBuffering);
					}
				}

				@Override
				public void onCompletion(boolean isComplation) {
					if (completionListener != null) {
						completionListener.onCompletion(isComplation);
					}
				}

				@Override
				public void onIdle(boolean isIdle) {
					if (idleListener != null) {
						idleListener.onIdle(isIdle);
					}
				}

				@Override
				public void onPlayReady(boolean isReady) {
					if (readyListener != null) {
						readyListener.onPlayReady(isReady);
					}
				}

				@Override
				public void onPreparing(boolean isPreparing) {
					if (preparingListener != null) {
						preparingListener.onPreparing(isPreparing);
					}
				}

				@Override
				public void onReloaded() {
					if (reloadedListener != null) {
						reloadedListener.onReloaded();
					}
				}

				// Errors go to the error listener; without one they show up only as a long Toast
				// with the error type text, and a null type shows nothing.
				@Override
				public void onVideoError(Exception e, String errorType) {
					if (errorListener != null) {
						errorListener.onVideoError(e, errorType);
					} else if (errorType != null) {
						Toast.makeText(context, errorType, Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
					// The ratio is width times the pixel aspect, divided by height: 1280x720 at
					// 1.0 gives about 1.78, 720x576 at about 1.42 also gives about 1.78, and a
					// height of 0 gives 1 instead of a division by zero.
					float ratio = height == 0 ? 1 : (width * pixelWidthHeightRatio / height);
					if (videoRatioListener != null) {
						videoRatioListener.onGetVideoRatio(ratio);
					}

					if (videoSizeListener != null) {
						// The two listeners get the event independently, and the size listener
						// receives the raw width and height without the pixel aspect.
						videoSizeListener.onVideoSize(width,height);
					}
				}
			}
		);
	}

	public void DestroySurface() {
		playerProxy.DestroySurface();
	}

	public float getAllBitrate() {
		return playerProxy.getAllBitrate();
	}

	public long getBufferPercentage() {
		// The proxy's int percentage is widened to long.
		return playerProxy != null ? playerProxy.getBufferedPercentage() : 0;
	}

	public long getCurrentPosition() {
		return playerProxy != null ? playerProxy.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return playerProxy != null ? playerProxy.getDuration() : 0;
	}

	public int getPlaybackState(){
		// -1 marks a missing proxy, whereas the proxy itself returns 0 for unknown player types.
		return playerProxy != null ? playerProxy.getPlaybackState(): -1;
	}

	public boolean haveTracks() {
		return playerProxy != null && playerProxy.haveTracks();
	}

	public boolean isPlaying() {
		return playerProxy != null ? playerProxy.isPlaying() : false;
	}

	public void pause() {
		if (playerProxy != null){
			playerProxy.pause();
		}
	}

	public void playVideo(int playerType, String url, int cdnId, long playPosition, boolean playWhenReady) {
		// playWhenReady goes to the proxy's last flag, which the ExoPlayer backend uses as
		// play-when-ready; decryptionKey is whatever the field holds at call time.
		playerProxy.playVideo(playerType,url,cdnId,playPosition,decryptionKey,playWhenReady);
	}

	public void releaseViews() {
		if (playerProxy != null) {
			// Releases only the backend for the current player type; the proxy stays in place for
			// later playVideo calls.
			playerProxy.releasePlayer();
		}
	}

	public void seekTo(long position) {
		if (playerProxy != null) {
			playerProxy.seekTo(position);
		}
	}

	public void setBackgrounded(boolean backgrounded) {
		if (playerProxy != null) {
			playerProxy.setBackgrounded(backgrounded);
		}
	}

	public void setErrorListener(VideoErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setLand(boolean isLand) {
		if (playerProxy != null) {
			playerProxy.setLand(isLand);
		}
	}

	public void setOnBufferingListener(BufferListener bufferingListener) {
		this.bufferingListener = bufferingListener;
	}

	public void setOnCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public void setOnGetConnectionListener(OnGetConnectionListener connectionListener1) {
		// Stored and forwarded at once; the proxy hands it to the ExoPlayer backend on the next
		// playVideo.
		this.connectionListener = connectionListener1;
		if (playerProxy != null) {
			playerProxy.setOnGetConnectionListener(connectionListener1);
		}
	}

	public void setOnGetVideoRatioListener(VideoRatioListener videoRatioListener) {
		this.videoRatioListener = videoRatioListener;
	}

	public void setOnGetVideoSizeListener(VideoSizeListener videoSizeListener) {
		this.videoSizeListener = videoSizeListener;
	}

	public void setOnIdleListener(IdleListener idleListener) {
		this.idleListener = idleListener;
	}

	public void setOnPreparingListener(PreparingListener preparingListener){
		this.preparingListener = preparingListener;
	}

	public void setOnReadyListener(PlayReadyListener readyListener) {
		this.readyListener = readyListener;
	}

	public void setOnReloadedListener(ReloadListener reloadListener) {
		this.reloadedListener = reloadListener;
	}

	public void setSurface(int playerType, Surface surface) {
		// Sets the proxy's player type as well as the surface; for type 1, setSurfaceView must
		// have run first.
		playerProxy.setSurface(playerType, surface);
	}

	public void setSurfaceView(TextureView surfaceView) {
		playerProxy.setSurfaceView(surfaceView);
	}

	public void setYYYTErrorListener(YYTErrorCatchListener errorListener) {
		// Goes through a static setter on MediaCodecUtil, so the listener is not tied to this
		// instance.
		MediaCodecUtil.setYytErrorCatchListener(errorListener);
	}

	public void start() {
		playerProxy.start();
	}
}
