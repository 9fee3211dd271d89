/*
 * Routes each playback call to one of two backends according to playerType: an ExoPlayerProxy for
 * types 0 and 1, or a KsyPlayer for type 2. The constructor builds only the backend its flag
 * picks, so type 2 calls need a proxy built with the flag true, and types 0 and 1 need one built
 * with it false. playerType is set by setSurface and by the six-argument playVideo, and every
 * other method, including the four-argument playVideo, reads the value left by the last of those
 * calls. The listener, media controller, subtitle layout and surface view are only stored by their
 * setters; they reach the backend when playVideo or setSurface runs.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.upstream.OnGetConnectionListener;
import com.quaviro.videolib.bf.cloud.vr.BFVRConst;
import com.quaviro.videolib.exoplayer.builder.HlsRendererBuilder.CompletedListener;
import com.quaviro.videolib.exoplayer.listener.VideoEventListener;

public class PlayerProxy {
	private ExoPlayerProxy exoPlayer;
	private VideoEventListener listener;
	// 0: normal (ExoPlayer), 1: VR (ExoPlayer), 2: KSY player
	private int playerType;
	private OnGetConnectionListener connectionListener;
	private CompletedListener completedListener;
	private KsyPlayer ksyPlayer;
	private MediaController mediaController;
	private SubtitleLayout subtitleLayout;
	/**
	 * Read only by setSurface for type 1.
	 */
	private TextureView surfaceView;

	PlayerProxy(Context context,boolean isKsyPlayer) {
		if (isKsyPlayer){
			ksyPlayer = new KsyPlayer(context);
		} else {
			exoPlayer = new ExoPlayerProxy(context);
		}
	}

	void DestroySurface() {
		// Types outside 0 to 2 leave both backends untouched.
		switch (playerType) {
			case 0:
			case 1:
				exoPlayer.destorySurface();
				break;

			case 2:
				ksyPlayer.destorySurface();
				break;

			default:
				break;
		}
	}

	void KSYReload(String url){
		if (playerType == 2) {
			ksyPlayer.KSYReload(url);
		}
	}

	/**
	 * Types outside 0 to 2 give 0, and the KSY backend always gives 0 as well.
	 */
	float getAllBitrate() {
		float bitrate = 0.00f;
		switch (playerType) {
			case 0:
			case 1:
				bitrate = exoPlayer.getAllBitrate();
				break;

			case 2:
				bitrate = ksyPlayer.getAllBitrate();
				break;

			default:
				break;
		}
		return bitrate;
	}

	int getBufferedPercentage() {
		// Unlike the switch-based methods, any type other than 2, unknown ones included, goes to
		// the ExoPlayer backend.
		return playerType == 2 ? ksyPlayer.getBufferedPercentage() : exoPlayer.getBufferedPercentage();
	}

	long getCurrentPosition() {
		long position = 0;
		switch (playerType) {
			case 0:
			case 1:
				position = exoPlayer.getPlayerPosition();
				break;

			case 2:
				position = ksyPlayer.getPlayerPosition();
				break;

			default:
				break;
		}
		return position;
	}

	long getDuration() {
		// Routed the same way as getBufferedPercentage.
		return playerType == 2 ? ksyPlayer.getDuration() : exoPlayer.getDuration();
	}

	int getPlaybackState() {
		int playbackState = 0;
		switch (playerType) {
			case 0:
			case 1:
				playbackState = exoPlayer.getPlaybackState();
				break;

			case 2:
				// The KSY player reports no state: a released one maps to idle, a built one to ready.
				playbackState = ksyPlayer.isReleased() ? ExoPlayer.STATE_IDLE : ExoPlayer.STATE_READY;
				break;

			default:
				break;
		}
		return playbackState;
	}

	void getString() {
		if (ksyPlayer != null) {
			ksyPlayer.getAllBitrate();
		}
	}

	Surface getSurface() {
		Surface surface = null;
		// For types 0 and 1, a null ExoPlayer backend yields null instead of a call.
		if (exoPlayer != null || playerType == 2) {
			switch (playerType) {
				case 0:
				case 1:
					surface = exoPlayer.getmSurface();
					break;

				case 2:
					surface = ksyPlayer.getmSurface();
					break;

				default:
					break;
			}
		}
		return surface;
	}

	boolean haveTracks() {
		boolean haveTracks = false;
		// Only the ExoPlayer types can report tracks; type 2 and unknown types give false.
		switch (playerType) {
			case 0:
			case 1:
				haveTracks = exoPlayer.haveTracks(0);
				break;

			default:
				break;
		}
		return haveTracks;
	}

	boolean isPlaying() {
		boolean isPlaying = false;
		switch (playerType) {
			case 0:
			case 1:
				isPlaying = exoPlayer.getIsPlaying();
				break;

			case 2:
				isPlaying = ksyPlayer.getIsPlaying();
				break;

			default:
				break;
		}
		return isPlaying;
	}

	/**
	 * Same as haveTracks: the KSY type and unknown types give false.
	 */
	boolean isVideoInit() {
		return haveTracks();
	}

	void pause() {
		switch (playerType) {
			case 0:
			case 1:
				exoPlayer.pause();
				break;

			case 2:
				ksyPlayer.pause();
				break;

			default:
				break;
		}
	}

	void playVideo(int type, String url, int cdnId, long playPosition, byte[] decryptionKey, boolean isExit) {
		// Stored before building so that later calls route to the backend chosen here.
		playerType = type;
		switch (type) {
			case 0:
			case 1:
				// isExit becomes the ExoPlayer backend's play-when-ready flag; the KSY backend
				// starts on prepare whatever its value.
				exoPlayer
					.setExoListener(listener)
					.setMediaController(mediaController)
					.setPlayWhenReady(isExit)
					.setSubtitleLayout(subtitleLayout)
					.setPlayPosition(playPosition)
					.setDecryptionKey(decryptionKey);

				// Null listeners are not passed on, so whatever the backend already holds stays in
				// place.
				if (completedListener != null) {
					exoPlayer.setCompletedListener(completedListener);
				}
				if (connectionListener != null) {
					exoPlayer.setOnGetConnectionListener(connectionListener);
				}
				exoPlayer.buildPlayer(url, cdnId);
				break;

			case 2:
				// Only the event listener reaches the KSY backend; cdnId, playPosition and
				// decryptionKey are not used for type 2.
				ksyPlayer
					.setExoListener(listener)
					.buildPlayer(url);
				break;

			default:
				break;
		}
	}

	/**
	 * Replays with the type from the last setSurface or six-argument playVideo call and always
	 * plays when ready.
	 */
	void playVideo(String url, int cdnId, long playPosition, byte[] decryptionKey) {
		switch (playerType) {
			case 0:
			case 1:
				exoPlayer
					.setExoListener(listener)
					.setMediaController(mediaController)
					.setPlayWhenReady(true)
					.setSubtitleLayout(subtitleLayout)
					.setPlayPosition(playPosition)
					.setDecryptionKey(decryptionKey);

				if (completedListener != null) {
					exoPlayer.setCompletedListener(completedListener);
				}
				if (connectionListener != null) {
					exoPlayer.setOnGetConnectionListener(connectionListener);
				}
				exoPlayer.buildPlayer(url, cdnId);
				break;

			case 2:
				ksyPlayer
					.setExoListener(listener)
					.buildPlayer(url);
				break;

			default:
				break;
		}
	}

	void releasePlayer() {
		switch (playerType) {
			case 0:
			case 1:
				if (exoPlayer != null) {
					exoPlayer.releasePlayer();
				}
				break;

			case 2:
				ksyPlayer.releasePlayer();
				break;

			default:
				break;
		}
	}

	void resetSurfaceSize(int width, int height) {
		// Only the VR type resizes its surface; other types ignore the call.
		if (playerType == 1 && exoPlayer != null) {
			exoPlayer.resetVRSurfaceSize(width, height);
		}
	}

	void seekTo(long position) {
		switch (playerType) {
			case 0:
			case 1:
				exoPlayer.seekTo(position);
				break;

			case 2:
				ksyPlayer.seekTo(position);
				break;

			default:
				break;
		}
	}

	void setBackgrounded(boolean backgrounded) {
		// Only the ExoPlayer types take a background state; type 2 ignores it.
		switch (playerType) {
			case 0:
			case 1:
				if (exoPlayer != null) {
					exoPlayer.setBackgrounded(backgrounded);
				}
				break;

			default:
				break;
		}
	}

	void setCompletedListener(CompletedListener completedListener) {
		this.completedListener = completedListener;
	}

	void setLand(boolean isLand) {
		// Forwarded whenever an ExoPlayer backend exists, whatever the current type.
		if (exoPlayer != null) {
			exoPlayer.setLand(isLand);
		}
	}

	void setListener(VideoEventListener videoEventListener) {
		this.listener = videoEventListener;
	}

	void setMediaController(MediaController mediaController) {
		this.mediaController = mediaController;
	}

	public void setOnGetConnectionListener(OnGetConnectionListener connectionListener1) {
		this.connectionListener = connectionListener1;
	}

	void setSubtitleLayout(SubtitleLayout subtitleLayout) {
		this.subtitleLayout = subtitleLayout;
	}

	void setSurface(int playerType, Surface surface) {
		// Also sets playerType, which the four-argument playVideo and all controls then use.
		this.playerType = playerType;
		switch (playerType) {
			case 0:
				exoPlayer.setsurface(surface);
				break;

			case 1:
				// The VR path ignores the surface argument and uses the TextureView stored by
				// setSurfaceView, so that setter has to run first.
				exoPlayer.setSurfaceForVr(surfaceView);
				break;

			case 2:
				ksyPlayer.setsurface(surface);
				break;

			default:
				break;
		}
	}

	void setSurfaceView(TextureView surfaceView) {
		this.surfaceView = surfaceView;
	}

	void setVRControlModel(BFVRConst.ControlMode controlMode) {
		// VR settings go to the ExoPlayer backend whatever the current type.
		exoPlayer.setControlMode(controlMode);
	}

	void setVRRenderMode(BFVRConst.RenderMode renderMode) {
		exoPlayer.setRenderMode(renderMode);
	}

	void setVRX(float x) {
		if (exoPlayer != null) {
			exoPlayer.setVRX(x);
		}
	}

	void setVRY(float y) {
		if (exoPlayer != null) {
			exoPlayer.setVRY(y);
		}
	}

	void start() {
		switch (playerType) {
			case 0:
			case 1:
				exoPlayer.start();
				break;

			case 2:
				ksyPlayer.start();
				break;

			default:
				break;
		}
	}

}
