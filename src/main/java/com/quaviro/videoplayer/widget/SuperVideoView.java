/*
 * A VideoView that runs its own MediaPlayer instead of the parent's: setVideoURI sends the URI
 * through the application's stream proxy, and openVideo builds and prepares a player
 * asynchronously once both a URI and a surface exist. Calls to start and seekTo made before
 * preparing finishes are saved in mStartWhenPrepared and mSeekWhenPrepared and applied later from
 * onPrepared or surfaceChanged. The public listener setters only store the caller's listeners; the
 * internal listeners update state first and then forward to them. The surface callbacks drive the
 * player's life: creating the surface opens the video and destroying it releases the player. Each
 * real start is reported to VideoPlayStatisticsController.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quaviro.YytApplication;
import com.quaviro.statistics.VideoPlayStatisticsController;

import java.io.File;
import java.io.IOException;

public class SuperVideoView extends VideoView implements
		MediaController.MediaPlayerControl {
	private String TAG = "VideoView";
	private Uri mUri;
	/**
	 * Cached duration in milliseconds; -1 means not known yet.
	 */
	private int mDuration;

	private SurfaceHolder ySurfaceHolder = null;
	private MediaPlayer yMediaPlayer = null;
	/**
	 * Set only when pause actually pauses a playing player; surfaceChanged will not restart
	 * playback while it is true.
	 */
	private boolean yIsPause = false;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private MediaPlayer.OnCompletionListener yOnCompletionListener;
	private MediaPlayer.OnPreparedListener yOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener yOnBufferingUpdateListener;
	private MediaPlayer.OnErrorListener yOnErrorListener;
	private int mCurrentBufferPercentage;
	/**
	 * Set on each prepare and cleared on the first completion, so the outer completion listener
	 * fires at most once per prepare.
	 */
	private boolean canCompletion = false;
	private int mSeekWhenPrepared; // recording the seek position while
									// preparing
	private boolean mStartWhenPrepared;
	/**
	 * Guards every player call that needs a prepared player; false from openVideo until
	 * onPrepared.
	 */
	private boolean mIsPrepared;
	private boolean mIsPlaybackCompleted;
	/**
	 * Remembers which start path was requested so a deferred start reports the same value to
	 * statistics.
	 */
	private boolean isContinue = false;

	private Context yContext;

	public SuperVideoView(Context context) {
		super(context);
		yContext = context;
		initVideoView();
	}

	public SuperVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		yContext = context;
		initVideoView();
	}

	public SuperVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		yContext = context;
		initVideoView();
	}

	/**
	 * Measures the view so that it keeps the video's aspect ratio within the
	 * given bounds.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// if video is ready, sizes are set
		// otherwise, use original screen by default
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		// Before the video size is known both values are 0, so the view takes the full size its
		// parent allows, or 0 when the spec is unspecified.
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Compares aspect ratios by cross-multiplying; e.g. a 1920x1080 video in a 1080x1080
			// box gives 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 = 607 (truncated)
			// and width stays 1080.
			if (mVideoWidth * height > mVideoHeight * width) {
				height = mVideoHeight * width / mVideoWidth;
			} else if (mVideoWidth * height < mVideoHeight * width) {
				width = mVideoWidth * height / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	// This function calculates the actual size for the given spec mode for width or height.
	@Override
	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		int result = desiredSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.EXACTLY:
			// Parent says we must be this wide.
			result = specSize;
			break;

		case MeasureSpec.AT_MOST:
			// Use whichever is smaller.
			result = Math.min(desiredSize, specSize);
			break;

		case MeasureSpec.UNSPECIFIED:
			// Parent says we can be as big as we want.
			result = desiredSize;
			break;
		}
		return result;
	}

	private void initVideoView() {
		yIsPause = false;
		mVideoWidth = 0;
		mVideoHeight = 0;
		// Registering the surface callback is what makes openVideo run, since it needs a surface
		// holder.
		getHolder().addCallback(mSHCallback);
		// Push-buffer surfaces are needed for video on old Android versions and ignored on newer
		// ones.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * stop throws IllegalStateException when the player was never started or prepared; it is
	 * caught so reset and release still run.
	 */
	public void onDestroy() {
		yOnCompletionListener = null;
		yOnPreparedListener = null;
		yOnBufferingUpdateListener = null;
		ySurfaceHolder = null;
		yOnErrorListener = null;

		yContext = null;

		if (yMediaPlayer != null) {
			try {
				yMediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop in invalid state", e);
			}
			yMediaPlayer.reset();
			yMediaPlayer.release();
			yMediaPlayer = null;
		}
	}

	/**
	 * Treats the string as a local file path and converts it to a file URI.
	 */
	public void setVideoPath(String path) {
		File f = new File(path);
		Uri uri = Uri.fromFile(f);
		setVideoURI(uri);
	}

	public void setVideoPath(Uri uri) {
		this.setVideoURI(uri);
	}

	@Override
	public void setVideoURI(Uri uri) {
        // The player uses the URI returned by the stream proxy, not the given one; any pending
        // start or seek is cleared, so start must be called again for the new URI.
        mUri = YytApplication.getApplication().getStreamProxyUri(uri);
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Releases the player; a later start only marks a pending start until openVideo builds a new
	 * one.
	 */
	public void stopPlayback() {
		if (yMediaPlayer != null) {
			VideoPlayStatisticsController.getInstance().statisticsVideoPlay(11);
			try {
				yMediaPlayer.stop();
				yMediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop in invalid state", e);
			}
			yMediaPlayer.reset();
			yMediaPlayer.release();
			yMediaPlayer = null;
		}
	}

	private void openVideo() {
		// Called from both setVideoURI and surfaceCreated; whichever happens second actually opens
		// the video.
		if (mUri == null || ySurfaceHolder == null) {
			// not ready for playback just yet, will try again later
			return;
		}

		// ask the music player to pause
		{
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");

			yContext.sendBroadcast(i);
		}
		if (yMediaPlayer != null) {
			// release the previous player before creating a new one
			yMediaPlayer.reset();
			yMediaPlayer.release();
			yMediaPlayer = null;
		}
		try {
			yMediaPlayer = new MediaPlayer();
			yMediaPlayer.setOnPreparedListener(mPreparedListener);
			yMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			// Cleared before prepareAsync so calls made while preparing are saved for later and
			// never reach an unprepared player.
			mIsPrepared = false;
			mDuration = -1;
			yMediaPlayer.setOnCompletionListener(mCompletionListener);
			yMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			yMediaPlayer.setOnErrorListener(mOnErrorListener);

			mCurrentBufferPercentage = 0;
			yMediaPlayer.setDataSource(yContext, mUri);
			yMediaPlayer.setDisplay(ySurfaceHolder);
			yMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			yMediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; the flow continues in mPreparedListener.
			yMediaPlayer.prepareAsync();
		} catch (IOException ex) {
			Log.w(TAG, "Unable to open content: " + mUri, ex);
			// Open failures go through the same forwarding as playback errors, so the outer error
			// listener sees MEDIA_ERROR_UNKNOWN.
			mOnErrorListener.onError(yMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + mUri, ex);
			mOnErrorListener.onError(yMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}

	/**
	 * openVideo always wires the player to the internal listeners; these setters only store the
	 * outer ones that those forward to.
	 */
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		yOnBufferingUpdateListener = l;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		yOnPreparedListener = l;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		yOnCompletionListener = l;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		yOnErrorListener = l;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys always go straight to the parent handler.
		boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU && keyCode != 5
				/* KEYCODE_CALL */&& keyCode != 6;
		/* KEYCODE_ENDCALL */
		if (mIsPrepared && isKeyCodeSupported && yMediaPlayer != null) {
			// Headset hook and play/pause toggle playback and consume the key; media stop only
			// pauses and still passes to the parent.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (yMediaPlayer.isPlaying()) {
					pause();
				} else {
					start();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
				if (yMediaPlayer.isPlaying()) {
					pause();
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Without a prepared player it only marks a pending start; onPrepared or surfaceChanged later
	 * calls back here with the stored isContinue, and only a real start is reported to statistics.
	 */
	private void startPlay(boolean isContinue) {
		this.isContinue = isContinue;
		mIsPlaybackCompleted = false;
		yIsPause = false;
		if (yMediaPlayer != null && mIsPrepared) {
			VideoPlayStatisticsController.getInstance().startPlay(yContext, isContinue);
			yMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
	}


	@Override
	public void start() {
		startPlay(false);
	}
	
	/**
	 * Same as start except that statistics receive isContinue as true.
	 */
	public void startToContinue() {
		startPlay(true);
	}

	@Override
	public void pause() {
		// A pause before preparation has nothing to pause but still cancels a pending start below.
		if (yMediaPlayer != null && mIsPrepared) {
			if (yMediaPlayer.isPlaying()) {
				yIsPause = true;
				yMediaPlayer.pause();
			}
		}
		mStartWhenPrepared = false;
	}

	// cache duration as mDuration for faster access
	@Override
	public int getDuration() {
		// The first positive duration is cached; a non-positive value is asked for again on the
		// next call, and -1 is returned while not prepared.
		if (yMediaPlayer != null && mIsPrepared) {
			if (mDuration > 0)
				return mDuration;
			mDuration = yMediaPlayer.getDuration();
			return mDuration;
		} else {
			mDuration = -1;
		}
		return mDuration;
	}

	@Override
	public int getCurrentPosition() {
		if ((yMediaPlayer != null) && mIsPrepared) {
			return yMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public void seekTo(int msec) {
		// Before preparation the position is stored and applied in onPrepared or surfaceChanged; a
		// later call overwrites an earlier one.
		if (yMediaPlayer != null && mIsPrepared) {
			try {
				yMediaPlayer.seekTo(msec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		if (yMediaPlayer != null && mIsPrepared)
			return yMediaPlayer.isPlaying();
		else
			return false;
	}

	@Override
	public int getBufferPercentage() {
		// Last value from the buffering callback, reset to 0 in openVideo.
		if (yMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		// Always 0; no session id from the player is exposed.
		return 0;
	}
	
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// Sizes are read from the player; a zero width or height means unknown and leaves the
			// holder size as it is.
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			}
		}
	};

	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Flags are set before the outer listener runs, so it already sees a prepared view.
			canCompletion = true;
			mIsPrepared = true;
			if (yOnPreparedListener != null) {
				yOnPreparedListener.onPrepared(yMediaPlayer);
			}
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();

			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				if (mSurfaceWidth == mVideoWidth
						&& mSurfaceHeight == mVideoHeight) {
					// We didn't actually change the size (it was already at the
					// size
					// we need), so we won't get a "surface changed" callback,
					// so
					// start the video here instead of in the callback.
					if (mSeekWhenPrepared != 0) {
						yMediaPlayer.seekTo(mSeekWhenPrepared);
						mSeekWhenPrepared = 0;
					}
					if (mStartWhenPrepared) {
						startPlay(isContinue);
						mStartWhenPrepared = false;
					} else if (!isPlaying() && mSeekWhenPrepared == 0
							&& getCurrentPosition() > 0) {
					}
				}
			} else {
				// We don't know the video size yet, but should start anyway.
				// The video size might be reported to us later.
				if (mSeekWhenPrepared != 0) {
					yMediaPlayer.seekTo(mSeekWhenPrepared);
					mSeekWhenPrepared = 0;
				}
				if (mStartWhenPrepared) {
					startPlay(isContinue);
					mStartWhenPrepared = false;
				}
			}

		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Marks completion so a later surfaceChanged does not restart playback.
			mIsPlaybackCompleted = true;
			if (yOnCompletionListener != null && canCompletion) {
				canCompletion = false;
				yOnCompletionListener.onCompletion(yMediaPlayer);
			}
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
			if (yOnBufferingUpdateListener != null) {
				yOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false when no outer listener is set lets MediaPlayer go on to call its
			// completion listener.
			if (yOnErrorListener == null) {
				return false;
			}
			return yOnErrorListener.onError(mp, what, extra);
		}
	};

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Recorded so onPrepared can tell when the surface already matches the video and no
			// further change callback will come.
			mSurfaceWidth = w;
			mSurfaceHeight = h;
			// Playback resumes only when the surface matches the video size set through
			// setFixedSize, and never after completion or a user pause.
			if (yMediaPlayer != null && mIsPrepared && mVideoWidth == w
					&& mVideoHeight == h) {
				if (mSeekWhenPrepared != 0) {
					yMediaPlayer.seekTo(mSeekWhenPrepared);
					mSeekWhenPrepared = 0;
				}

				if (!mIsPlaybackCompleted && !yIsPause) {
					startPlay(isContinue);
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			ySurfaceHolder = holder;
			openVideo();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player cannot outlive its surface; the next surfaceCreated reopens mUri with a
			// new player.
			ySurfaceHolder = null;
			if (yMediaPlayer != null) {
				yMediaPlayer.reset();
				yMediaPlayer.release();
				yMediaPlayer = null;
			}
		}
	};

}
