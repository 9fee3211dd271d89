/*
 * Wraps a KSYMediaPlayer behind the same small set of calls the proxy uses for its ExoPlayer
 * backend. buildPlayer creates a new player for one URL and wires its callbacks to the
 * VideoEventListener given through setExoListener. It then applies the surface stored by
 * setsurface and starts asynchronous preparation, and playback begins by itself in the prepared
 * callback. Buffer percentage and video size live in fields written from player callbacks. Each
 * control and getter checks for a null player, so calls before buildPlayer or after releasePlayer
 * do nothing or return 0 or false.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.view.Surface;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.quaviro.videolib.exoplayer.listener.VideoEventListener;

import java.io.IOException;

class KsyPlayer {
	private KSYMediaPlayer player;
	private Context context;
	private VideoEventListener listener;
	private Surface surface;
	/**
	 * The size fields are set by the prepared callback and later changed only by size-change
	 * callbacks; bufferedPercentage is reset to 0 on each build.
	 */
	private int videoWidth = 0, videoHeight = 0, bufferedPercentage = 0;

	KsyPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing until buildPlayer has created a player.
	 */
	void KSYReload(String url) {
		if (player != null) {
			player.reload(url, false);
		}
	}

	void buildPlayer(String url) {
		bufferedPercentage = 0;
		// Replaces any earlier player reference without releasing it; releasePlayer is what
		// releases a player.
		player = new KSYMediaPlayer.Builder(context).build();
		player.setTimeout(30, 30);
		player.setOnBufferingUpdateListener(
			new IMediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
					bufferedPercentage = percent;
				}
			}
		);

		player.setOnCompletionListener(
			new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer iMediaPlayer) {
					// The callbacks call listener with no null check, so setExoListener has to run
					// before buildPlayer.
					listener.onCompletion(true);
				}
			}
		);

		player.setOnPreparedListener(
			new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer iMediaPlayer) {
					// Width and height are recorded here so that the size-change callback, which
					// acts only once both are above zero, ignores size reports that arrive before
					// preparation.
					videoWidth = player.getVideoWidth();
					videoHeight = player.getVideoHeight();
					player.setVideoScalingMode(2);
					// A prepared player starts right away; this backend has no separate
					// play-when-ready flag.
					player.start();
					listener.onPlayReady(true);
				}
			}
		);

		player.setOnInfoListener(
			new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
					switch (what) {
						case 50001:
							listener.onReloaded();
							break;

						case 40020:
							// the player asks for a reload of the current stream
							if (player != null) {
								player.reload(url, false);
							}
							break;
						default:
							break;
					}
					return false;
				}
			}
		);

		player.setOnVideoSizeChangedListener(
			new IMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
					if (videoWidth > 0 && videoHeight > 0) {
						// For example, if the player was prepared at 1280x720 and then reports
						// 1920x1080, the fields are refreshed from the player and scaling mode 2
						// is set again; a repeated 1280x720 report changes nothing.
						if ((width != videoWidth) || (height != videoHeight)) {
							videoWidth = mp.getVideoWidth();
							videoHeight = mp.getVideoHeight();
							if (player != null) {
								player.setVideoScalingMode(2);
							}
						}
					}
				}
			}
		);

		player.setOnErrorListener(
			new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
					String errorCode;
					// A what of 1 becomes the fixed text, and any other code becomes its decimal
					// string, so -1004 gives "-1004"; the same text serves as the exception
					// message and as the error type.
					if (what != 1) {
						errorCode = what + "";
					} else {
						errorCode = "error unknow";
					}

					listener.onVideoError(new Exception(errorCode),errorCode);
					return false;
				}
			}
		);

		player.setScreenOnWhilePlaying(true);
		player.setBufferTimeMax(3.0f);
		player.setTimeout(5, 30);
		// Uses whatever surface setsurface stored; if the field is null, null is passed.
		player.setSurface(surface);

		// An IOException from setDataSource is printed and reported to the listener. In that
		// case prepareAsync is not called.
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			listener.onVideoError(e, e.toString());
		}
	}

	void destorySurface() {
		if (surface != null) {
			// This only drops the reference; the Surface object itself is not released here.
			surface = null;
		}
	}

	float getAllBitrate() {
		// Always 0, because this backend reports no bitrate.
		return 0.00f;
	}

	int getBufferedPercentage() {
		// The last percent from the buffering callback, or 0 once the player is released.
		return player != null ? bufferedPercentage : 0;
	}

	long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	boolean getIsPlaying() {
		return player != null && player.isPlaying();
	}

	boolean isReleased() {
		return player == null;
	}

	long getPlayerPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	Surface getmSurface() {
		return surface;
	}

	void pause() {
		if (player != null) {
			player.pause();
		}
	}

	void releasePlayer() {
		if (player != null) {
			player.setDisplay(null);
			player.release();
			// Clearing the field makes isReleased true, and every getter then falls back to 0 or
			// false.
			player = null;
		}
		if (surface != null) {
			destorySurface();
		}
	}

	void seekTo(long position) {
		if (player != null) {
			player.seekTo(position);
		}
	}

	KsyPlayer setExoListener(VideoEventListener videoEventListener) {
		this.listener = videoEventListener;
		return this;
	}

	void setsurface(Surface surface) {
		this.surface = surface;
	}

	void start() {
		if (player != null) {
			player.start();
		}
	}
}
