/*
 * Hosts a full-screen-capable video player: it inflates a layout containing the video view, corner
 * and timed ad views, a danmaku overlay and a MediaController bar, then loads one definition of a
 * multi-definition VideoInfo and drives playback, gestures and statistics around it. The host must
 * call setVideoPlayCallback before loadMultipleVideo, because most paths call playCallback without
 * a null check. loadAndPlay starts the video view and an 800 ms Timer whose task posts
 * MSG_UPDATE_PROGRESS to the main-thread handler, which refreshes progress text and bar, danmaku
 * position, ads and play-time statistics. Player listeners switch between the loading view, the
 * failed view and playback, and the idle listener first retries at the next lower definition. Two
 * flags, pausedByUser and pausedByPreview, together with savedPlayPosition, let lifecycle pauses
 * and the share/cut preview pause and resume independently. onDestroy nulls most fields, so no
 * other method should be called after it.
 */
package com.quaviro.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.YYTErrorCatchListener;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.ad.view.CornerAdView;
import com.quaviro.ad.view.VideoTimingAdView;
import com.quaviro.download.DownloadManager;
import com.quaviro.statistics.PlayStatistics;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.UserPlayVideoActionEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.my.PlayHistoryFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.CryptoUtils.UrlDecoder;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;
import com.quaviro.videoplayer.entity.VideoUrl;
import com.quaviro.videoplayer.entity.VideoInfo;
import com.quaviro.videoplayer.entity.VideoCapture;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.settings.GestureController;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.MediaController.PageType;
import com.quaviro.videoplayer.widget.MediaController.PlayState;
import com.quaviro.videoplayer.widget.MediaController.ProgressState;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.DanmakuController;
import master.flame.danmaku.ui.widget.DanmakuView;

public class SuperVideoPlayer extends RelativeLayout {

	/**
	 * Message codes for the handler; MSG_HIDE_CONTROLLER and MSG_TOGGLE_CONTROLLER are both
	 * handled by showOrHideController, and MSG_PLAY_TURN toggles play/pause through
	 * mediaControlListener.
	 */
	private final int MSG_HIDE_CONTROLLER = 10;
	private final int MSG_UPDATE_PROGRESS = 11;
	/**
	 * Delay before the controller bar hides itself, used by resetHideTimer; 3000 ms after the last
	 * interaction.
	 */
	private final int HIDE_DELAY_MILLIS = 3000;
	private final int MSG_TOGGLE_CONTROLLER = 12;
	private final int MSG_PLAY_TURN = 13;
	private YYTVideoView videoView;
	private CornerAdView cornerAdView;
	private VideoTimingAdView timingAdView;
	private SharePreviewView sharePreview; // 分享预览视图
	private VideoCutView cutView; // 剪辑界面
	private DanmakuView danmakuView;// 弹幕
	private DanmakuController danmakuHelper;// 弹幕
	MediaController mediaController;
	/**
	 * Index into playlist.getVideoUrl() of the definition now playing; the idle listener retries
	 * at definitionIndex - 1, so it must track every change made by loadMultipleVideo and
	 * changeDefinition.
	 */
	private int definitionIndex = 0;

	private GestureDetector gestureDetector;
	private GestureController gestureHelper;

	private TextView playFastLeftText, playFastRightText;
	private ImageView playFastIcon;
	private View playFastLayout, volumeIcon, brightIcon, brightVolumeLayout;
	private LinearLayout progressLayout, loadFailedLayout;
	private ImageView loadFailedIcon;
	private TextView loadFailedText;
	private View reloadLayout;
	/**
	 * Holds all definitions plus the selected play URL; null until loadMultipleVideo succeeds, and
	 * reset to null by onDestroy.
	 */
	private VideoInfo playlist;
	/**
	 * Runs on its own thread and only posts MSG_UPDATE_PROGRESS, so all view work stays on the
	 * handler's thread; null means no tick is scheduled, which loadAndPlay checks before creating
	 * one.
	 */
	private Timer updateTimer;
	private Context context;
	/**
	 * Where the URLs came from, compared as numbers: 1 and 2 show the ad views, 3 switches the
	 * controller to the download list and hides the shop ad button, and 4 selects local-video
	 * mode.
	 */
	private int playSource = 0;
	private boolean autoHideEnabled = true;
	/** 弹幕是否已启动 */
	private boolean danmakuStarted = false;
	/** onPlayReady首次回调标记 */
	private boolean firstPlayReported = false;
	/** 保存弹幕数据 */
	private ArrayList<BarrageEntity> pendingBarrage = null;

	/** 滑动手势 */
	private float scrollDeltaX, scrollDeltaY;
	/**
	 * Last touch point of a VR drag; each ACTION_MOVE feeds the delta from this point to the video
	 * view and then moves the point forward.
	 */
	private float lastTouchX, lastTouchY;
	private float prevDeltaX, prevDeltaY;
	/**
	 * Paging touch slop in pixels; a VR touch that moves less than this between down and up counts
	 * as a tap.
	 */
	private int touchSlop;

	/**
	 * MV播放ID
	 */
	private int mvId;

	/**
	 * MV资源类型
	 */
	private int mvType;

	/**
	 * Where a VR touch started, compared with the up position to tell a tap from a drag.
	 */
	private float downX;
	private float downY;

	/**
	 * Timed-ad sizes and margins, read lazily in changeScreen; landAdWidth == 0 marks them as not
	 * loaded yet.
	 */
	private int landAdWidth, landAdHeight, adWidth, adHeight, marginRight,
			marginBottom, expandMarginRight, expandMarginBottom;

	/** 播放器容器布局 */
	private RelativeLayout overlayLayout;

	/**
	 * Hooks the host page implements; this player forwards controller actions, load state,
	 * pause/resume and finish events through them.
	 */
	public interface VideoPlayCallback {
		public void onPlayFinish();

		public void onDownload();

		public void onShare();

		public void onStartPlay();

		public void onSwitchPageType();

		public void onColloct(boolean isAddFavorite);

		public void onContinuePlay();

		public void onPausePlay(boolean isUserCtrlPause);

		public void setLoadingViewState(boolean loading);

		public void setLoadingViewBackground(int resId);

		public void onPortrait();

		public void onMore();

		public void onGrantMv();

		/** 请求片尾广告 */
		public void requestBehindAd();

		/** 显示购物浮层广告 */
		public void showShopAd(VideoShopAdEntity adEntity);

		public void onAddplaylist();

		/** 进入充值 */
		public void onRecharge();

		/** 显示和隐藏弹幕 */
		public void showDanmakuOrHide(boolean isChecked);

		/** 弹幕显示设置 */
		public void showDanmuSetting(final DanmakuController danmakuHelper);

		public void lockScreen(boolean isOrientation);

		/** 弹幕举报 */
		public void onDanmakuReport(ArrayList<BarrageEntity> barrageList);
		
		/** 结束退出播放页面 */
		public void finishActivity();

		public void startToPlay();
	}

	/** VideoPlayCallback 的空实现，按需覆盖；另含旧版页面用的 to* 回调 */
	public static class VideoPlayCallbackImpl implements VideoPlayCallback {
		/**
		 * Every method is empty, so a host subclass overrides only the events it cares about.
		 */
		public void onPlayFinish() {}
		public void onDownload() {}
		public void onShare() {}
		public void onStartPlay() {}
		public void onSwitchPageType() {}
		public void onColloct(boolean isAddFavorite) {}
		public void onContinuePlay() {}
		public void onPausePlay(boolean isUserCtrlPause) {}
		public void setLoadingViewState(boolean loading) {}
		public void setLoadingViewBackground(int resId) {}
		public void onPortrait() {}
		public void onMore() {}
		public void onGrantMv() {}
		public void requestBehindAd() {}
		public void showShopAd(VideoShopAdEntity adEntity) {}
		public void onAddplaylist() {}
		public void onRecharge() {}
		public void showDanmakuOrHide(boolean isChecked) {}
		public void showDanmuSetting(DanmakuController danmakuHelper) {}
		public void showDanmuSetting(master.flame.danmaku.DanmakuHelper danmakuHelper) {}
		public void lockScreen(boolean isOrientation) {}
		public void onDanmakuReport(ArrayList<BarrageEntity> barrageList) {}
		public void finishActivity() {}
		public void startToPlay() {}
		/**
		 * These to* methods are not part of VideoPlayCallback; the MediaControl listener below
		 * maps the controller's to* events onto the on* callbacks instead.
		 */
		public void toAddplaylist() {}
		public void toDownload() {}
		public void toColloct(boolean isCollect) {}
		public void toShare() {}
	}

	private VideoPlayCallback playCallback;

	/**
	 * Seek-gesture state: seekStartPosition and seekDuration are captured when the fast-seek
	 * overlay first appears, and seekOffset is the whole seconds moved relative to that start.
	 */
	private int seekOffset;
	private long seekDuration;
	private long seekStartPosition;
	/**
	 * 消息接收, 更新播放时间和进度，或者隐藏控制栏等
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		// Created on the constructing thread, normally the UI thread, so messages posted from the
		// Timer thread run their view updates there.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Position-dependent work (manager time, stuck-recording, danmaku sync, cut view) runs
			// only while playing, but the statistics and on-screen time and bar are refreshed on
			// every tick.
			case MSG_UPDATE_PROGRESS:
				if (null != videoView) {
					long position = videoView.getCurrentPosition();
					if (videoView.isPlaying()) {
						VideoPlayManager.getInstance().setPlayCurrentTime(
								position);
						// 记录播放卡顿的当前时间
						PlayStatistics.getInstance().recordStuck(position);
						if (null != danmakuHelper) {
							danmakuHelper.videoPosition(position);
						}
						if (null != cutView) {
							cutView.setPlayPostion(position,
									videoView.getDuration());
						}
					}
					// Adds the wall time since the previous tick to the running total, so ticks
					// are what accumulate watch time.
					staticPlayTime();// 播放时长统计
					statisticsVrankPlay();// Vrank播放里程数回调
					updatePlayTime();
					updatePlayProgress();
					if (null != timingAdView) {
						// The timed ad receives whole seconds as text, e.g. position 65400 ms
						// gives "65".
						timingAdView.show(position / 1000 + "");
					}
				}
				break;
			case MSG_HIDE_CONTROLLER:
				showOrHideController();
				break;
			case MSG_TOGGLE_CONTROLLER:
				showOrHideController();
				break;
			case MSG_PLAY_TURN:
				mediaControlListener.onPlayTurn();
				break;
			}
			// Returning false lets the Handler fall through to its own handleMessage after this
			// callback.
			return false;
		}
	});

	private PlayReadyListener readyListener = new PlayReadyListener() {
		@Override
		public void onPlayReady(boolean isPlaying) {
			// Only the playing state matters; a ready-but-paused callback changes nothing here.
			if (isPlaying) {
				// The start statistic with the video duration is sent once per load cycle;
				// stopPlayback clears the flag so the next video reports again.
				if (!firstPlayReported) {
					PlayStatistics.getInstance().setFirstBufferUseTime();
					VideoPlayManager.getInstance().statisticVideoPlay(2, null,
							videoView.getDuration());
				}
				// Must be set before startDanmu, which refuses to start until the first ready
				// callback has been seen.
				firstPlayReported = true;
				playCallback.setLoadingViewState(false);
				playCallback.onStartPlay();
				// The play-time baseline restarts on every ready callback, including after seeks
				// or reloads.
				initPlayTime();
				startDanmu();
				if (null != danmakuHelper) {
					danmakuHelper.resumeDanmaku();
				}
				ViewUtils.setViewState(loadFailedLayout, View.GONE);
			}
		}
	};

	private CompletionListener completionListener = new CompletionListener() {
		@Override
		public void onCompletion(boolean isCompletion) {
			// Only a true completion triggers playComplete; false is ignored.
			if (isCompletion)
				playComplete();
		}
	};

	/**
	 * Turns touches on the player into taps, double taps and scroll gestures; onTouchEvent feeds
	 * it and handles ACTION_UP cleanup itself.
	 */
	private class PlayerGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Clearing both mode flags here lets each new gesture choose seek or volume/brightness
			// afresh; returning true is required for the detector to deliver the later scroll and
			// tap events.
			seekControl = false;
			volumeControl = false;
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (danmakuHelper != null) {
				danmakuHelper.setSingleTapUp(true);
			}
			// A single tap toggles the controller bar, after telling the danmaku controller a tap
			// happened.
			showOrHideController();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mediaControlListener != null) {
				mediaControlListener.onPlayTurn();
			}
			// Double tap toggles play and pause through the same path as the play button.
			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		// distanceX, Y 为相邻两次滑动事件之间的距离
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Scroll gestures work only when gestureEnabled is set and the page is not SHRINK.
			// Here y holds e2's x and x holds e2's y, so (x - mOldY) is vertical travel and (y -
			// mOldX) is horizontal travel since the gesture began.
			if (gestureEnabled && pageType != PageType.SHRINK) {
				float mOldX = e1.getX(), mOldY = e1.getY();
				int y = (int) e2.getX(), x = (int) e2.getY();
				// screenWidth is the extent split into left and right halves and deltaXColumn is
				// the extent vertical distances are divided by; by default they are the
				// application's screenHeight and screenWidth, and EXPAND_VERTICAL swaps them.
				int screenWidth = YytApplication.screenHeight;
				int deltaXColumn = YytApplication.screenWidth;
				if (pageType == PageType.EXPAND_VERTICAL) {
					screenWidth = YytApplication.screenWidth;
					deltaXColumn = YytApplication.screenHeight;
				}
				// The seek branch is entered when no volume gesture is active and either
				// horizontal travel is at least the vertical travel or a seek is already running.
				// The inner test then needs seekControl or strictly greater horizontal travel, so
				// equal travel with no mode set does nothing. Example: 100 px across and 30 px
				// down starts a seek, and once seekControl is set, later vertical movement keeps
				// seeking instead of changing volume.
				if (!volumeControl
						&& (!(Math.abs(x - mOldY) > Math.abs(y - mOldX)) || seekControl)) {
					if (seekControl || (Math.abs(x - mOldY) < Math.abs(y
							- mOldX) && !volumeControl)) {
						// 前后滑动进行快进快退! 加入 seekControl 标记 对快进快退进行上下滑动 则不做任何处理!
						seekControl = true;
						// Only the first seek event of a gesture snapshots duration and start
						// position and shows the overlay, so every later offset is measured from
						// the gesture start rather than adding up.
						if (playFastLayout.getVisibility() == View.GONE) {
							playFastLayout.setVisibility(View.VISIBLE);
							seekDuration = videoView.getDuration();
							seekStartPosition = videoView.getCurrentPosition();
							seekOffset = 0;
							String duration = formatPlayTime(seekDuration);
							playFastRightText.setText("/" + duration);
						}
						brightIcon.setVisibility(View.GONE);
						volumeIcon.setVisibility(View.GONE);
						brightVolumeLayout.setVisibility(View.GONE);
						// 20 px of horizontal travel is one second: 250 px right gives offset 12
						// and a target of start + 12000 ms, clamped to [0, duration]; -45 px gives
						// (int) -2.25 = -2, since the cast truncates toward zero.
						seekOffset = (int) ((y - mOldX) / 20.0F);
						if (seekOffset >= 0) {
							playFastIcon
									.setImageResource(R.mipmap.play_forward_arrow);
						} else {
							playFastIcon
									.setImageResource(R.mipmap.play_faster_back_rect);
						}
						long startPos = seekStartPosition + (seekOffset * 1000);
						if (startPos <= 0) {
							startPos = 0;
						}
						if (startPos >= seekDuration) {
							startPos = seekDuration;
						}
						String start = formatPlayTime(startPos);
						playFastLeftText.setText(start);
						// Seeks on every scroll event and moves the danmaku along; vrankProgress
						// is then set to the controller's progress so statisticsVrankPlay starts
						// measuring from here.
						videoView.seekTo((int) startPos);
						danmakuHelper.seekToDanmaku(startPos);
						updatePlayTime();
						vrankProgress = mediaController.getProgress();
					}
				} else {
					// 上下滑动调节音量或亮度
					volumeControl = true;
					// A touch that started on the right half adjusts volume, one on the left
					// adjusts brightness, and a touch exactly at the centre does neither.
					if (mOldX > screenWidth / 2.0) {
						brightIcon.setVisibility(View.GONE);
						volumeIcon.setVisibility(View.VISIBLE);
						brightVolumeLayout.setVisibility(View.VISIBLE);
						// GestureDetector's distanceY is previous minus current, so moving the
						// finger up gives a positive fraction: 108 px up against 1080 gives 0.1.
						float percent = distanceY / deltaXColumn;
						float volumePercent = gestureHelper
								.onVolumeSlide(percent);
						setBrightOrVolumeProgress(volumePercent);
					} else if (mOldX < screenWidth / 2.0) {
						brightIcon.setVisibility(View.VISIBLE);
						brightVolumeLayout.setVisibility(View.VISIBLE);
						volumeIcon.setVisibility(View.GONE);
						float percent = distanceY / deltaXColumn;
						float brightPercent = gestureHelper
								.onBrightnessSlide(percent);
						setBrightOrVolumeProgress(brightPercent);
					}
				}
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	}

	/**
	 * Empty animation listener so callers override only the method they need, as
	 * showOrHideController does with onAnimationEnd.
	 */
	public class NoOpAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private IdleListener idleListener = new IdleListener() {
		@Override
		public void onIdle(boolean isGetError) {
			// Without a network a warning is shown and the failure logged, and the code falls
			// through to the failed view.
			if (!NetworkUtils.isNetValid()) {
				// 判断网络状态
				ToastUtils.showWarnToast(context
						.getString(R.string.comm_error_not_network));
				AppLogger.LogMessage("net_no_connection",
						"\n onGetError:" + isGetError + "url:"
								+ PlayStatistics.getInstance().getVideoUrl());
			} else if (playlist != null && playlist.getVideoUrl() != null
					&& definitionIndex > 0 && playlist.getVideoUrl().size() > definitionIndex) {
				// 降一级清晰度重试
				changeDefinition(definitionIndex - 1);
				return;
			}
			// loadFailed = true makes the retry click reload at the last position instead of
			// asking for the MV data again.
			loadFailed = true;
			playCallback.setLoadingViewState(false);
			viewStubInflateFailedView();
			ViewUtils.setViewState(loadFailedLayout, View.VISIBLE);
		}
	};

	private YYTErrorCatchListener errorListener = new YYTErrorCatchListener() {

		@Override
		public void onGetError(String message) {
			// Player errors are only logged; recovery is left to the idle listener.
			AppLogger.error(message);
		}
	};

	/**
	 * Registers all four player listeners; removeSharePreView calls it again after the share
	 * preview has been handed this same videoView.
	 */
	public void setVideoListener() {
		videoView.setYYYTErrorListener(errorListener);
		videoView.setOnIdleListener(idleListener);
		videoView.setOnReadyListener(readyListener);
		videoView.setOnCompletionListener(completionListener);
	}

	/**
	 * Binds the failed-state views on first use only, keyed on loadFailedLayout being null. Both
	 * the icon and the reload row share one click listener: after a playback failure (loadFailed
	 * true) it shows loading and reloads at the last position, otherwise it asks the manager for
	 * the MV again using the mvId and mvType stored by setPageState.
	 */
	private void viewStubInflateFailedView() {
		if (loadFailedLayout == null) {
			loadFailedLayout = (LinearLayout) findViewById(R.id.layoutLoadFailed);
			loadFailedIcon = (ImageView) loadFailedLayout.findViewById(R.id.ivLoadFailed);
			loadFailedText = (TextView) loadFailedLayout.findViewById(R.id.txtLoadFailed);
			loadFailedIcon.setImageResource(R.drawable.video_player_refresh_btn);
			reloadLayout = loadFailedLayout.findViewById(R.id.layoutReload);
			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (loadFailed) {
						playCallback.setLoadingViewState(true);
						ViewUtils.setViewState(loadFailedLayout,
								View.GONE);
						playVideoAtLastPos();
					} else {
						VideoPlayManager.getInstance().getPlayMV(mvId, mvType);
					}
				}
			};
			loadFailedIcon.setOnClickListener(clickListener);
			reloadLayout.setOnClickListener(clickListener);
		}
	}

	/**
	 * Every constructor ends in initView, so the layout and listeners are set up however the view
	 * is created.
	 */
	public SuperVideoPlayer(Context context) {
		super(context);
		initView(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The context is cast to Activity for GestureController, so this view must be created with an
	 * Activity context. The layout is inflated with this view as root, which is why the following
	 * findViewById calls find its children. initData comes last because it needs videoView and
	 * danmakuView.
	 */
	private void initView(final Context context) {
		this.context = context;
		gestureHelper = new GestureController((Activity) this.context);
		danmakuHelper = new DanmakuController(this.context);
		overlayLayout = (RelativeLayout) View.inflate(context, R.layout.video_player_super_layout, this);
		videoView = (YYTVideoView) findViewById(R.id.video_view);
		cornerAdView = (CornerAdView) findViewById(R.id.corner_ad_view);
		timingAdView = (VideoTimingAdView) findViewById(R.id.ad_timing_videoview);
		danmakuView = (DanmakuView) findViewById(R.id.video_danmaku_view);
		mediaController = (MediaController) findViewById(R.id.controller);
		playFastLeftText = (TextView) findViewById(R.id.video_playfast_ltv);
		playFastRightText = (TextView) findViewById(R.id.video_playfast_rtv);
		playFastIcon = (ImageView) findViewById(R.id.video_playfast_iv);
		playFastLayout = findViewById(R.id.video_playfast_rl);
		volumeIcon = findViewById(R.id.video_volume_iv);
		brightIcon = findViewById(R.id.video_bright_iv);
		brightVolumeLayout = findViewById(R.id.rl_video_b_v);
		cutImageContainer = (FrameLayout) findViewById(R.id.fl_for_cut_video_img);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		// Controller button and seek-bar events come back through mediaControlListener.
		mediaController.setMediaControl(mediaControlListener);
		showProgressView(false);
		initData();
	}

	/**
	 * 滑动设置音量和亮度之后
	 * 
	 * @param percent
	 */
	private void setBrightOrVolumeProgress(float percent) {
		// Draws the volume/brightness level as ten segments and shows the first percent*10 of
		// them: 0.55 gives 5 visible. The segments are built once, 10x5 dp with 1 dp gaps except
		// after the last; later calls only change the visibility of the first ten children.
		int count = (int) (percent * 10);
		if (progressLayout.getChildCount() < 9) {
			int heiht = DisplayUtils.dip2px(context, 5.0f);
			int width = DisplayUtils.dip2px(context, 10.0f);
			int jianju = DisplayUtils.dip2px(context, 1.0f);
			for (int i = 0; i < 10; i++) {
				View subView = new View(context);
				subView.setBackgroundColor(getResources().getColor(
						R.color.CFFFFFF));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						width, heiht);
				if (i != 9) {
					layoutParams.rightMargin = jianju;
				}
				progressLayout.addView(subView, layoutParams);
				if (i < count) {
					subView.setVisibility(View.VISIBLE);
				} else {
					subView.setVisibility(View.GONE);
				}
			}
		} else {
			for (int i = 0; i < 10; i++) {
				View subView = progressLayout.getChildAt(i);
				if (i < count) {
					subView.setVisibility(View.VISIBLE);
				} else {
					subView.setVisibility(View.GONE);
				}
			}
		}
	}

	/** 当前页面类型 */
	private PageType pageType = PageType.SHRINK;

	/** Vrank 累计播放进度 */
	private int vrankPlayed = 0;

	/** 累计播放时长 */
	private long totalPlayTime = 0;

	/** VRank播放中上报进度值 */
	private int vrankProgress = 0;

	/** 这次播放的开始时间 */
	private long startPlayTime = 0;

	/**
	 * 弹幕长按回调
	 */
	private DanmakuController.DanmakuLongClickListener danmakuLongClickListener = new DanmakuController.DanmakuLongClickListener() {
		@Override
		public void onDanmakuLongClick(ArrayList<BarrageEntity> danmakus) {
			// A long press on danmaku hands the pressed items to the host for reporting.
			playCallback.onDanmakuReport(danmakus);
		}
	};

	/**
	 * 是否处于音量/亮度手势
	 */
	private boolean volumeControl = false;

	/**
	 * 是否处于快进快退手势
	 */
	private boolean seekControl = false;

	/**
	 * 加载错误
	 */
	private boolean loadFailed = false;
	/**
	 * 当前播放的视频地址
	 */
	private VideoUrl currentUrl;

	/**
	 * 控制栏操作回调
	 */
	private MediaController.MediaControl mediaControlListener = new MediaController.MediaControl() {

		/**
		 * 进入观看记录页面
		 */
		@Override
		public void launchPlayHistory() {
			MobclickAgent.onEvent(context, "2016_play_history", "播放历史");
			// Launching play history casts the context to BaseActivity.
			PlayHistoryFragment.launch((BaseActivity) context);
		}

		@Override
		public void resetHideTimer() {
			SuperVideoPlayer.this.resetHideTimer();
		}

		@Override
		public void onPlayTurn() {
			if (videoView.isPlaying()) {
				// Pausing from the controller keeps the controller visible and reports a
				// user-controlled pause.
				pausePlay(true, true);
			} else {
				goOnPlay(true);
			}
		}

		@Override
		public void onPageTurn() {
			playCallback.onSwitchPageType();
		}

		@Override
		public void onSelectFormat(int position) {
			changeDefinition(position);
		}

		@Override
		public void vrankChangeProgress(int progress) {
			vrankProgress = progress;
		}

		@Override
		public void onProgressTurn(ProgressState type, int pro) {
			// START cancels auto-hide while the user drags the bar, STOP restarts it, and any
			// other state seeks. pro is in thousandths of the duration, the same scale
			// updatePlayProgress uses: 200000 ms with pro 250 seeks to 50000 ms, computed in long.
			if (type.equals(ProgressState.START)) {
				handler.removeMessages(MSG_HIDE_CONTROLLER);
			} else if (type.equals(ProgressState.STOP)) {
				SuperVideoPlayer.this.resetHideTimer();
			} else {
				long position = videoView.getDuration() * pro / 1000L;
				videoView.seekTo((int) position);
				danmakuHelper.seekToDanmaku(position);// 跳转弹幕
				updatePlayTime();
			}
		}

		@Override
		public void finishActivity() {
			playCallback.finishActivity();
		}

		@Override
		public void lockScreen(boolean lockScreen) {
			if (playCallback != null) {
				playCallback.lockScreen(lockScreen);
			}
		}

		@Override
		public void toColloct(boolean isCollect) {
			playCallback.onColloct(isCollect);
		}

		@Override
		public void toAddplaylist() {
			playCallback.onAddplaylist();
		}

		@Override
		public void toDownload() {
			playCallback.onDownload();
		}

		@Override
		public void toShare() {
			playCallback.onShare();
		}

		@Override
		public void toGrantMv() {
			playCallback.onGrantMv();
		}

		@Override
		public void alwaysShowController() {
			SuperVideoPlayer.this.alwaysShowController();
		}

		@Override
		public void closeMediaConrtoller() {
			showOrHideController();
		}

		/**
		 * 显示和隐藏弹幕
		 */
		@Override
		public void showDanmakuOrHide(boolean isChecked) {
			if (isChecked) {
				danmakuHelper.showDanmaku();
			} else {
				danmakuHelper.hideDanmaku();
			}
			if (null != playCallback) {
				playCallback.showDanmakuOrHide(isChecked);
			}
		}

		/**
		 * 弹幕设置
		 */
		@Override
		public void showDanmuSetting() {
			MobclickAgent.onEvent(context,
					"2016_play_danmaku_displaysetting", "弹幕显示设置");
			if (null != playCallback) {
				playCallback.showDanmuSetting(danmakuHelper);
			}
		}

		/**
		 * 分享预览回调
		 */
		@Override
		public void showSharePreview(boolean isGrantMv, Bitmap currentViewBmp,
				final VideoCapture videoCapture) {
			// The playing state is captured before onPauseToStop(false) pauses, and that pause
			// sets pausedByUser so a later onResumeToPlay(false) can resume.
			boolean isVideoPlaying = isPlaying();
			onPauseToStop(false);
			if (playCallback != null) {
				// Within this listener, lockScreen is its own method, which forwards to
				// playCallback.
				lockScreen(true);
			}
			ViewUtils.setViewState(danmakuView, View.GONE);
			// The preview frame comes from the TextureView when there is one, otherwise from the
			// bitmap the controller passed in.
			TextureView vView = videoView.getSurfaceView();
			Bitmap bitmap = null;
			if (null != vView) {
				bitmap = vView.getBitmap();
			} else {
				bitmap = currentViewBmp;
			}

			if (!isGrantMv) {
				// Outside grant mode, the capture ends at the current position, in whole seconds.
				videoCapture
						.setEndSeconds(videoView.getCurrentPosition() / 1000);
			}
			// The preview view is created once and added over the player; the third flag to
			// showSharePreviewView is true unless the page is portrait full-screen.
			if (sharePreview == null) {
				sharePreview = new SharePreviewView(context);
				overlayLayout.addView(sharePreview);
			}
			if (sharePreview != null) {
				sharePreview.setVideoMediaControl(mediaControlListener);
				if (!isGrantMv) {
					sharePreview.setVideoView(videoView);
				}
				sharePreview.showSharePreviewView(isGrantMv, isVideoPlaying,
						inPortraitFull() ? false : true, bitmap, videoCapture);
			}
			removeCutView();
			if (!isGrantMv) {

				// Outside grant mode, the captured frame plus an 80% dark cover fill
				// cutImageContainer behind the preview; removeSharePreView clears them.
				cutPreviewImage = new ImageView(context);
				ImageView alphaCoverImage = new ImageView(context);
				alphaCoverImage.setBackgroundColor(context.getResources().getColor(R.color.C000000_80));
				FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				cutImageContainer.addView(cutPreviewImage, imgLayoutParams);
				cutImageContainer.addView(alphaCoverImage,  imgLayoutParams);

				cutPreviewImage.setImageBitmap(bitmap);
			}

		}

		@Override
		public void removeCutView() {
			// Destroys and detaches the cut view and nulls the field, so the next cutVideo builds
			// a fresh one.
			if (cutView != null) {
				cutView.onDestroy();
				overlayLayout.removeView(cutView);
				cutView = null;
			}
		}

		@Override
		public void removeSharePreView(boolean isGrantMv,
				final boolean startToPlay) {
			// Tearing down the preview also drops the captured frame and clears the container that
			// showSharePreview filled.
			if (sharePreview != null) {
				sharePreview.onDestroy();
				overlayLayout.removeView(sharePreview);
				sharePreview = null;
				if (null != cutPreviewImage) {
					cutPreviewImage.setImageBitmap(null);
				}
				cutPreviewImage = null;
				cutImageContainer.removeAllViews();
			}
			ViewUtils.setViewState(danmakuView, View.VISIBLE);
			// onResumeToPlay(false) reloads only if pausedByUser is set and a saved position
			// exists, so a video that was already paused stays paused.
			if (startToPlay) {
				onResumeToPlay(false);
			}
			if (!isGrantMv) {
				videoView.clearAnimation();
				setVideoListener();
			}
		}

		@Override
		public void cutVideo() {
			// Cutting needs more than 3 s left: at 57500 ms of 60000 ms only 2500 ms remain, so a
			// toast is shown and nothing opens.
			cutPosition = getCurrentPosition();
			long dur = videoView.getDuration();
			if (dur - cutPosition <= 3000) {

				ToastUtils.showWarnToast(context
						.getString(R.string.video_cut_time_not_enough));
				return;
			}
			if(playCallback!=null){
				lockScreen(true);
			}
			if (sharePreview == null) {
				sharePreview = new SharePreviewView(context);
				overlayLayout.addView(sharePreview);
			}
			if (cutView == null) {
				cutView = new VideoCutView(context);
				overlayLayout.addView(cutView);
			}
			if (cutView != null) {
				// The cut view expects playback running, so a paused video is resumed without
				// restarting the timers, and the hidden share preview starts the same URL from the
				// same position.
				if (!isPlaying()) {
					goOnPlay(false);
				}
				cutView.setVideoMediaControl(mediaControlListener);
				cutView.showCutVideo(null, getCurVideoId(),
						getCurrentPosition(), getCurDefinition(), inPortraitFull() ? false : true);
				if (sharePreview != null)
					sharePreview.playPreviewVideo(currentUrl,getCurrentPosition());
			}
		}

		@Override
		public void showShopAd(VideoShopAdEntity adEntity) {
			playCallback.showShopAd(adEntity);
		}

		@Override
		public void showMore() {
			playCallback.onMore();
		}
	};

	/** 当前播放的视频id */
	public int getCurVideoId() {
		// Returns 0 or null when no URL has been loaded or after stopPlayback.
		return null != currentUrl ? currentUrl.getVideoIdOnline() : 0;
	}

	/** 当前播放的视频分辨率 */
	public String getCurDefinition() {
		return null != currentUrl ? currentUrl.getFormatName() : null;
	}

	/**
	 * Resets the per-video state, the Vrank counters, the danmaku start flags and the first-ready
	 * flag, so the next load reports its start and restarts danmaku. It also releases the player
	 * views and hides the video view.
	 */
	public void stopPlayback() {
		currentUrl = null;
		PlayStatistics.getInstance().statisticsVideoPlay(11);
		// 播放里程数上报统计 初始化
		vrankPlayed = 0;
		vrankProgress = 0;
		danmakuStarted = false;
		pendingBarrage = null;
		firstPlayReported = false;
		if (null != videoView) {
			videoView.releaseViews();
			if (danmakuHelper != null) {
				danmakuHelper.pauseDanmaku();
			}
			videoView.setVisibility(View.GONE);
		}
		VideoPlayManager.getInstance().setPlayCurrentTime(0);
	}

	public boolean inPortraitFull() {
		return pageType.equals(PageType.EXPAND_VERTICAL);
	}

	/**
	 * Reports the switch, then reloads only if the chosen URL differs from the current one,
	 * resuming at the current position; playlist must be loaded and definitionIdx must be in range
	 * for get().
	 */
	private void changeDefinition(int definitionIdx) {
		PlayStatistics.getInstance().statisticsVideoPlay(2);
		VideoUrl videoUrl = playlist.getVideoUrl().get(definitionIdx);
		if (!playlist.getPlayUrl().equal(videoUrl)) {
			definitionIndex = definitionIdx;
			playlist.setPlayUrl(definitionIdx);
			playVideoAtLastPos();
		}
	}

	/**
	 * 根据页面类型调整定时广告的尺寸和边距
	 */
	private void changeScreen(PageType type) {
		// Ad sizes are read once; after that, EXPAND uses the landscape sizes and margins and
		// every other page type uses the portrait ones.
		if (landAdWidth == 0) {
			landAdWidth = (int) context.getResources().getDimension(R.dimen.video_ad_width_land);
			landAdHeight = (int) context.getResources().getDimension(R.dimen.video_ad_height_land);
			adWidth = (int) context.getResources().getDimension(R.dimen.video_ad_width);
			adHeight = (int) context.getResources().getDimension(R.dimen.video_ad_height);
			marginRight = DisplayUtils.dip2px(11);
			marginBottom = DisplayUtils.dip2px(38);
			expandMarginRight = DisplayUtils.dip2px(90);
			expandMarginBottom = DisplayUtils.dip2px(70);
		}
		if (PageType.EXPAND == type) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timingAdView.getLayoutParams();
			layoutParams.width = landAdWidth;
			layoutParams.height = landAdHeight;
			layoutParams.setMargins(0, 0, expandMarginRight, expandMarginBottom);
			timingAdView.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timingAdView.getLayoutParams();
			layoutParams.width = adWidth;
			layoutParams.height = adHeight;
			layoutParams.setMargins(0, 0, marginRight, marginBottom);
			timingAdView.setLayoutParams(layoutParams);
		}
	}

	private void initData() {
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this.context));
		initDanmaku();
		setVideoListener();
		// Shared buffer and formatter for formatPlayTime; they must exist before the first seek or
		// tick formats a time.
		mBuffer = new StringBuilder();
		mFormatter = new Formatter(mBuffer, Locale.getDefault());
		gestureDetector = new GestureDetector(this.context, new PlayerGestureListener());
		videoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX(), y = event.getY(); //手指触摸屏幕的x/y坐标
				// VR dragging applies only with landscape controls, a VR video and the controller
				// hidden. In that case every event is consumed, and otherwise returning false lets
				// the video view handle the touch normally.
				if (!portraitControls && vrMode == 1 && mediaController.getVisibility() != View.VISIBLE) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downX = event.getX();
							downY = event.getY();
							lastTouchX = event.getX();
							lastTouchY = event.getY();
							break;
						case MotionEvent.ACTION_MOVE:
							// Per-event deltas, not totals from the down point, are fed to the VR
							// view so the camera turns step by step with the finger.
							scrollDeltaX = event.getX() - lastTouchX;
							scrollDeltaY = event.getY() - lastTouchY;
							lastTouchX = event.getX();
							lastTouchY = event.getY();
							videoView.setVRX(scrollDeltaX);
							videoView.setVRY(scrollDeltaY);
							break;
						case MotionEvent.ACTION_UP:
							/** 最近一次滑动的X轴偏移量(全景view的滑动) **/
							prevDeltaX = scrollDeltaX;
							/** 最近一次滑动的Y轴偏移量(全景view的滑动) **/
							prevDeltaY = scrollDeltaY;
							float deltaX = x - downX, deltaY = y - downY;
							// Compares squared distances to avoid a square root: with slop 16 px,
							// a move of (10, 10) gives 200 < 256 and counts as a tap that toggles
							// the controller.
							if (deltaX * deltaX + deltaY * deltaY < touchSlop * touchSlop) {
								showOrHideController();
								return true;
							}
							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});
	}

	public void openLockScreen() {
		if (mediaController != null) {
			mediaController.setLockStatus(false);
		}
	}

	/**
	 * 分享预览视图
	 */
	public View getSharePreView() {
		return sharePreview;
	}

	public void setDanmakuReport(boolean canReport) {
		if (danmakuHelper != null) {
			danmakuHelper.setCanLongClick(canReport);
		}
	}

	/**
	 * 设置是否自动隐藏控制栏
	 * 
	 * @param autoHide
	 */
	public void setAutoHideController(boolean autoHide) {
		this.autoHideEnabled = autoHide;
	}

	public boolean isAutoHideController() {
		return autoHideEnabled;
	}

	public void setVrLand(boolean isLand) {
		videoView.setLand(isLand);
	}

	/** 进入横屏模式 */
	public void landscapeDanmaku() {
		if (danmakuHelper != null) {
			danmakuHelper.landscapeDanmaku();
		}
	}

	/** 进入竖屏模式 */
	public void portraitDanmaku() {
		if (danmakuHelper != null) {
			danmakuHelper.portraitDanmaku();
		}
	}

	private void initDanmaku() {
		danmakuHelper.setDanmakuView(danmakuView);
		danmakuHelper.setDanmakuListener(danmakuLongClickListener);
	}

	/**
	 * 隐藏控制栏
	 */
	public void hideController() {
		// Cancels any pending auto-hide first so the bar is not toggled back later, then hides it
		// without animation.
		if (mediaController != null) {
			handler.removeMessages(MSG_HIDE_CONTROLLER);
			mediaController.setVisibility(View.GONE);// 隐藏
		}
	}

	/**
	 * 设置回调(如全屏回调，等等)
	 * 
	 * @param callback
	 */
	public void setVideoPlayCallback(VideoPlayCallback callback) {
		this.playCallback = callback;
	}

	/**
	 * 显示加载提示, isShow 为 true 时背景透明, 否则为黑色
	 * 
	 * @param isShow
	 */
	private void showProgressView(Boolean isShow) {
		// Always shows the loading view; loadAndPlay passes savedPlayPosition > 0, so a fresh
		// start gets a black background and a resume at a position gets a transparent one.
		if (playCallback != null) {
			playCallback.setLoadingViewState(true);
			if (!isShow) {
				playCallback.setLoadingViewBackground(android.R.color.black);
			} else {
				playCallback.setLoadingViewBackground(android.R.color.transparent);
			}
		}
	}

	/**
	 * 添加弹幕
	 */
	public void refreshBarrage(final ArrayList<BarrageEntity> danmakuList) {
		// The list is stored and started only if the first ready callback has already happened;
		// otherwise readyListener starts it later. Once danmakuStarted is true a new list is only
		// stored, and stopPlayback clears both the flag and the stored list.
		pendingBarrage = danmakuList;
		startDanmu();
	}

	/** 动态更新收藏按钮 */
	public void refreshCollect(boolean favorite) {
		if (mediaController != null) {
			mediaController.refreshCollect(favorite);
		}
	}

	/** 是否是Vr视频 */
	private int vrMode;

	/**
	 * 外部调用 动态载入多分辨率的播放视频信息
	 * 
	 * @param videoUrls
	 *            视频地址信息组
	 * @param playSource
	 *            播放URL来源
	 */
	public void loadMultipleVideo(VideoInfo videoUrls, String jsonString,
			int playSource, int adChannelId) {
		// playSource is stored even when the list is null and loading stops at the toast.
		this.playSource = playSource;
		if (videoUrls == null) {
			Toast.makeText(context, "视频列表为空", Toast.LENGTH_SHORT).show();
			return;
		}
		/**
		 * 根据默认清晰度设置选择播放源
		 */
		int formatPosition = 0;
		int formatsCount = videoUrls.getVideoUrl().size();
		int defaultPosition = AppPreferences.getPlayDefinition();
		switch (defaultPosition) {
		// With formats present, case 1 breaks with 0; with none it falls through to default, which
		// also gives 0.
		case 1:
			if (formatsCount > 0) {
				formatPosition = 0;
				break;
			}
		default:
			formatPosition = 0;
			break;
		case 2:
			if (formatsCount > 1) {
				formatPosition = 1;
				break;
			}
			formatPosition = formatsCount - 1;
			break;
		case 3:
			if (formatsCount > 2) {
				formatPosition = 2;
				break;
			}

			formatPosition = formatsCount - 1;
			break;
		case 4:
			if (formatsCount > 3) {
				formatPosition = 3;
				break;
			}
			formatPosition = formatsCount - 1;
			break;
		}
		// Cases 2 to 4 give -1 when there are no formats; this clamps that to 0.
		if (formatPosition < 0) {
			formatPosition = 0;
		}
		playlist = videoUrls;
		playlist.setPlayUrl(formatPosition);
		definitionIndex = formatPosition;
		mediaController.initPlayVideo(playlist, jsonString, formatPosition);
		
		// The manager gets the selected format URL before the start statistic is sent: code 1
		// normally, or 5 for download-list playback.
		VideoPlayManager.getInstance().videoUrl=playlist.getPlayUrl().getFormatUrl();
		if (playSource != 3) {
			VideoPlayManager.getInstance().statisticVideoPlay(1, null, 0);
		} else {
			VideoPlayManager.getInstance().statisticVideoPlay(5, null, 0);
		}
		if (AppLogger.isShowLog && AppLogger.isShowLog) {
			if (null != playlist) {
				AppLogger.LogMessage(Uri.decode(DeviceInfo.getDeviceInfo()), "\n" + jsonString + ":"
						+ playlist.getPlayUrl().getFormatUrl());
			}
		}
		// Starts from position 0 as a user-initiated play, so the controller auto-hide timer runs.
		loadAndPlay(playlist.getPlayUrl(), 0, true);
		if (playSource == 3) {
			mediaController.setPlayDownloadList();
		} else if (playSource == 4) {// 本地手机视频
			mediaController.setLocalViewMode();
		}
		// Corner and timed ads are shown only for sources 1 and 2.
		if (playSource == 1 || playSource == 2) {
			if (null != cornerAdView) {
				cornerAdView.show(context.getString(R.string.corner_id),
						adChannelId, "play");
			}
			if (null != timingAdView) {
				timingAdView.init(context.getString(R.string.play_id),
						adChannelId, "play");
			}
		}
		setPageState(0);// 刚开始进入视频页面
	}

	/**
	 * 设置播放页面状态 0:刚开始进入 资源加载中，表示正在加载视频中 1:视频文件加载失败，点击重新加载 2:视频文件加载成功，
	 * 视频开始进入开始播放状态，此时页面显示控制播放视频及主动隐藏
	 */
	public void setPageState(int state) {
		setPageState(state, mvId, mvType, null);
	}

	/**
	 * Always stores mvId and mvType first for the retry click. State 0 shows loading and hides the
	 * failed view only if it was already bound; state 1 shows the failed view with loadFailed
	 * false, so retry refetches the MV data, and a default text when msg is empty; state 2 only
	 * hides loading. Other values change nothing else.
	 */
	public void setPageState(int state, int mvId, int mvType, String msg) {
		this.mvId = mvId;
		this.mvType = mvType;
		if (state == 0) {
			playCallback.setLoadingViewState(true);
			if (null != loadFailedLayout) {
				viewStubInflateFailedView();
				ViewUtils.setViewState(loadFailedLayout, View.GONE);
			}
		} else if (1 == state) {
			loadFailed = false;
			playCallback.setLoadingViewState(false);
			viewStubInflateFailedView();
			ViewUtils.setViewState(loadFailedLayout, View.VISIBLE);
			if (TextUtils.isEmpty(msg)) {
				ViewUtils.setTextView(loadFailedText, "加载失败，请点击重试");
			} else {
				ViewUtils.setTextView(loadFailedText, msg);
			}
		} else if (2 == state) {
			// 开始播放准备工作资源加载隐藏
			playCallback.setLoadingViewState(false);
		}
	}
	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	/**
	* 功  能：设置panel的播放按钮状态
	*/
	public void refreshPlayBtns(boolean release, boolean collect) {
		mediaController.refreshPlayBtns(release, collect);
	}

	/**
	 * 功  能：刷新随享播按钮状态
	 */
	public void refreshGrantMv(boolean isGrant) {
		if (mediaController != null) {
			mediaController.refreshGrantMv(isGrant);
		}
	}

	/**
	 * Each tick adds the change in controller progress (thousandths) to vrankPlayed. The manager's
	 * list holds thresholds as fractions, and when vrankPlayed passes the first one times 1000
	 * that entry is removed and reported. Example: list [0.3, 0.6] with vrankPlayed 301 reports
	 * 0.3 and leaves [0.6]. At most one threshold is passed per tick, and emptying the list sends
	 * statistic 4.
	 */
	private void statisticsVrankPlay() {
		List<Float> listVrank = VideoPlayManager.getInstance()
				.getVrankPlayProgress();
		if (mediaController != null && listVrank != null) {
			vrankPlayed += mediaController.getProgress() - vrankProgress;
			vrankProgress = mediaController.getProgress();
			if (listVrank != null && listVrank.size() > 0 && vrankPlayed != 0) {
				if (vrankPlayed > ((int) (listVrank.get(0) * 1000))) {
					VideoPlayManager.getInstance().vrankPlayStatistic(
							listVrank.remove(0));
					if (listVrank.size() == 0) {
						// 播放完 最后一个 奖励数
						VideoPlayManager.getInstance().statisticVideoPlay(4,
								null, 0);
					}
				}
			}
		}
	}

	/**
	 * 功  能：重置播放时长信息
	 */
	private void initPlayTime() {
		// Restarts the watch-time totals; called on every ready callback.
		startPlayTime = System.currentTimeMillis();
		totalPlayTime = 0;
		watchPercent = 0.0f;
	}

	// 播放时间格式化缓冲
	private StringBuilder mBuffer;
	private Formatter mFormatter;
	private long cutPosition;// 剪辑，截图视频播放时间位置（用于做衔接）
	private FrameLayout cutImageContainer;
	private ImageView cutPreviewImage;

	private String formatPlayTime(long millis) {
		// Truncates to whole seconds, then formats H:MM:SS from one hour up and MM:SS below:
		// 3725000 ms gives 1:02:05 and 65000 ms gives 01:05. The shared buffer is cleared first
		// because the formatter appends to it.
		int msc = (int) millis / 1000;
		int seconds = msc % 60;
		int minutes = (msc / 60) % 60;
		int hours = msc / 3600;
		mBuffer.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	private float watchPercent = 0;// 播放至内容百分比

	private void staticPlayTime() {
		// startPlayTime is first turned into the elapsed time since the last tick, then reset to
		// now for the next tick.
		startPlayTime = System.currentTimeMillis() - startPlayTime;
		totalPlayTime += startPlayTime;
		startPlayTime = System.currentTimeMillis();
		long duration = videoView.getDuration();
		if (0 != duration) {
			// A zero duration leaves the previous percentage in place; otherwise 30000 ms watched
			// of 200000 ms gives 0.15.
			watchPercent = (float) totalPlayTime / duration;
		}
		UserPlayVideoActionEntity entity = VideoPlayManager.getInstance()
				.getUserPlayVideoActionEntity();
		if (null != entity) {
			// The action entity receives whole seconds watched and the fraction as a string.
			entity.setPlayTime(totalPlayTime / 1000);
			entity.setPercent(watchPercent + "");
		}
	}

	
	private void updatePlayTime() {
		long duration = videoView.getDuration();
		long position = videoView.getCurrentPosition();
		int type = VideoPlayManager.getInstance().getyPlayByType();
		// The end ad is requested while strictly between 1 and 4 s remain and the play type is
		// neither 0 nor 1; with 800 ms ticks this can fire on several consecutive ticks.
		if ((duration - position) < 4000 && (duration - position) > 1000
				&& type != 0 && type != 1) {
			playCallback.requestBehindAd();
		}
		mediaController.setPlayProgressTxt(position, duration);
	}

	/**
	 * 更新播放和缓冲进度条
	 */
	private void updatePlayProgress() {
		long duration = videoView.getDuration();
		long position = videoView.getCurrentPosition();
		long buffer = videoView.getBufferPercentage();
		long pos = 0;
		if (0 < duration) {
			// The bar is in thousandths, e.g. 50000 of 200000 ms gives 250; with an unknown (zero)
			// duration it stays at 0, and the buffer percentage is passed through as is.
			pos = 1000L * position / duration;
		}
		mediaController.setProgressBar((int) pos, (int) buffer);
	}

	/** 在当前播放位置重新加载播放 */
	public void playVideoAtLastPos() {
		// The position is read before pausing and then used as the start point of the reload,
		// which also picks the transparent loading background.
		long position = videoView.getCurrentPosition();
		videoView.pause();
		if (null != danmakuHelper) {
			danmakuHelper.pauseDanmaku();
		}
		VideoPlayManager.getInstance().statisticVideoPlay(3, null, 0);
		loadAndPlay(playlist.getPlayUrl(), position, true);
	}

	/**
	 * 消息回调进行启动更新时间任务
	 */
	private void resetUpdateTimer() {
		// Cancels any earlier timer so only one ticks, then posts a tick at once and every 800 ms;
		// the null check covers ticks that arrive after onDestroy.
		stopUpdateTimer();
		updateTimer = new Timer();
		updateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				}
			}
		}, 0, 800);
	}

	/**
	 * 播放或重新加载启动弹幕(onPlayready和弹幕get回来之后进行开始)
	 */
	private void startDanmu() {
		// Starts at most once per load cycle, and only after both the first ready callback and a
		// danmaku list have arrived, in either order.
		if (firstPlayReported && pendingBarrage != null && !danmakuStarted) {
			if (danmakuHelper != null) {
				danmakuStarted = true;
				danmakuHelper.setBarrage(pendingBarrage);
				pendingBarrage = null;
				// The danmaku starts at the current video position and pauses at once if the video
				// is paused, so it does not run ahead.
				danmakuHelper.startDanmaku(videoView.getCurrentPosition());
				if (!videoView.isPlaying())
					danmakuHelper.pauseDanmaku();
			}
		}
	}

	private void stopUpdateTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
	}

	public String getCurPlayOnlineUrl() {
		return null != currentUrl ? currentUrl.getDownloadOnlineUrl() : null;
	}

	public long getCurrentPosition() {
		return videoView == null ? 0 : videoView.getCurrentPosition();
	}

	public void setControlPortrait() {
		// portraitControls false is what enables VR drag handling in the touch listener.
		this.portraitControls = true;
		mediaController.setPortraitMode();
	}

	public void setControlPortraitFull() {
		this.portraitControls = true;
		mediaController.setPortraitFullMode();
	}

	public void setControlLandscape() {
		this.portraitControls = false;
		mediaController.setLandspaceMode();
	}

	/**
	 * 停止取消隐藏的倒计时
	 */
	private void stopHideTimer(boolean showController) {
		// Cancels the pending auto-hide and any running controller animation, then sets visibility
		// directly.
		handler.removeMessages(MSG_HIDE_CONTROLLER);
		mediaController.clearAnimation();
		mediaController.setVisibility(showController ? View.VISIBLE : View.GONE);
	}

	private void resetHideTimer() {
		// With auto-hide off, no countdown is scheduled and the bar stays until toggled.
		if (isAutoHideController()) {
			handler.removeMessages(MSG_HIDE_CONTROLLER);
			handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
					HIDE_DELAY_MILLIS);
		}
	}

	/**
	 * 功 能：设置界面状态为竖屏或者全屏模式
	 */
	public void setPageType(PageType type) {
		// pageType is read by the scroll gesture and changeScreen resizes the timed ad, so all
		// three are updated together.
		this.mediaController.setPageType(type);
		this.pageType = type;
		changeScreen(type);
	}

	private void alwaysShowController() {
		handler.removeMessages(MSG_HIDE_CONTROLLER);
		mediaController.setVisibility(View.VISIBLE);
	}

	private void showOrHideController() {
		// Open switch lists close even when touches are locked; after that, a lock stops the
		// toggle.
		mediaController.closeAllSwitchList();
		if (touchLocked) {
			return;
		}
		if (mediaController.getVisibility() == View.VISIBLE) {
			// A visible bar animates out and turns GONE only when the animation ends; a hidden one
			// is shown, animated in, and gets a new hide countdown.
			mediaController.hideControllerAnim(new NoOpAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (mediaController != null) {
						mediaController.setVisibility(View.GONE);
					}
				}
			});
			handler.removeMessages(MSG_HIDE_CONTROLLER);
		} else {
			mediaController.setVisibility(View.VISIBLE);
			mediaController.showControllerAnim();
			resetHideTimer();
		}
	}

	public void onPauseToStop(boolean isGrantMv) {
		// Two callers pause independently: isGrantMv true is the share/cut preview, false is the
		// user or lifecycle. Each pauses only if it has not already paused, and the preview also
		// defers to an existing user pause.
		if (isGrantMv && cutView != null) {
			cutView.gotoSharePreview();
		}
		if ((isGrantMv && !pausedByPreview && !pausedByUser) || (!isGrantMv && !pausedByUser)) {
			if (videoView.isPlaying()) {
				if (isGrantMv) {
					pausedByPreview = true;
				} else {
					pausedByUser = true;
				}
				// The saved position is what onResumeToPlay reloads from; if the video was not
				// playing it is set to -1, so resume will not restart it.
				savedPlayPosition = videoView.getCurrentPosition();
				videoView.pause();
				if (null != danmakuHelper) {
					danmakuHelper.pauseDanmaku();
				}
				mediaController.setPlayState(PlayState.PAUSE);
				stopHideTimer(false);
				playCallback.onPausePlay(false);
			} else {
				savedPlayPosition = -1;
			}
		}
		if (sharePreview != null && isGrantMv) {
			sharePreview.onPauseToStop();
		}
	}

	/**
	 * 恢复播放
	 */
	public void onResumeToPlay(boolean isGrantMv) {
		// Only the side that paused resumes: user resume needs pausedByUser and preview resume
		// needs pausedByPreview. loadAndPlay clears both flags and the saved position, and false
		// keeps the hide timer off.
		if ((!isGrantMv && pausedByUser) || (isGrantMv && pausedByPreview)) {
			if (!isGrantMv) {
				pausedByPreview = false;
			}
			if (-1 != savedPlayPosition) {
				PlayStatistics.getInstance().statisticsVideoPlay(12);
				playCallback.onContinuePlay();
				VideoPlayManager.getInstance().statisticVideoPlay(3, null, 0);
				loadAndPlay(playlist.getPlayUrl(), savedPlayPosition, false);
			} else {
				savedPlayPosition = -1;
			}
		}
		// In grant mode the preview's own video restarts from cutPosition, recorded when cutting
		// began, if its video view is showing.
		if (isGrantMv && sharePreview != null && sharePreview.getVideoViewVisible() == View.VISIBLE) {
			sharePreview.playPreviewVideoTwo(currentUrl,cutPosition);
		}
		if (isGrantMv) {
			pausedByPreview = false;
		}
		if (sharePreview != null && isGrantMv) {
			sharePreview.onResumeToPlay(playlist);
		}
	}

	private boolean gestureEnabled = true;

	/** 横竖屏播放切换后 组件信息需要跟之对应做调整 */
	private boolean portraitControls = true;

	/**
	 * 触摸事件!
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touchLocked hands all touches to other views. Otherwise the detector runs first, and
		// since onDown and onScroll return true only an unrecognised event reaches the switch,
		// such as the UP ending a scroll.
		if (touchLocked) {
			return false;
		}
		boolean handled = false;
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			handled = true;
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// Ending a gesture clears both mode flags, lets the gesture helper finish, and
				// hides the seek and volume/brightness overlays.
				seekControl = false;
				volumeControl = false;
				if (gestureHelper != null) {
					gestureHelper.endGesture();
				}
				if (playFastLayout != null) {
					if (playFastLayout.getVisibility() == View.VISIBLE) {
						playFastLayout.setVisibility(View.GONE);
					}
				}
				ViewUtils.setViewState(brightIcon, View.GONE);
				ViewUtils.setViewState(volumeIcon, View.GONE);
				ViewUtils.setViewState(brightVolumeLayout, View.GONE);
				handled = super.onTouchEvent(event);
				break;
			default:
				// Outside SHRINK, unrecognised events are consumed so the player keeps the
				// gesture.
				if (pageType != PageType.SHRINK) {
					handled = true;
				}
				break;
			}
		}
		return handled;
	}

	/**
	 * 继续播放
	 */
	public void goOnPlay(boolean isHandPlay) {
		// Clears both pause owners, so a later onResumeToPlay does nothing until another pause.
		// Only user-initiated plays restart the hide and update timers, and a NullPointerException
		// from start is ignored.
		this.pausedByPreview = false;
		this.pausedByUser = false;
		try {
			videoView.start();
		} catch (NullPointerException e) {
		}
		if (danmakuHelper != null) {
			danmakuHelper.resumeDanmaku();
		}
		mediaController.setPlayState(PlayState.PLAY);
		if (isHandPlay) {
			resetHideTimer();
			resetUpdateTimer();
		}
		playCallback.onContinuePlay();
	}

	private boolean pausedByPreview = false;
	private boolean pausedByUser = false;

	// 暂停播放，保存当前播放进度和播放状态
	private long savedPlayPosition = -1;

	/**
	 * Clears all pause bookkeeping so the next onResumeToPlay does nothing.
	 */
	public void resetVideoPlayer() {
		this.savedPlayPosition = -1;
		this.pausedByPreview = false;
		this.pausedByUser = false;
	}

	/**
	 * 播放完成逻辑处理
	 */
	private void playComplete() {
		// Stops ticks, pins the controller visible, rewinds to 0 and pauses, so pressing play
		// afterwards starts from the beginning.
		stopUpdateTimer();
		stopHideTimer(true);
		mediaController.playFinish(videoView.getDuration());
		videoView.seekTo(0);
		videoView.pause();
		playCallback.onPlayFinish();
	}

	/**
	 * The parameter savedPlayPosition shadows the field: the field is cleared to -1 together with
	 * both pause flags, while the parameter carries the start position.
	 */
	private void loadAndPlay(VideoUrl playJson, long savedPlayPosition,
			boolean isHandPlay) {
		currentUrl = playJson;
		this.savedPlayPosition = -1;
		pausedByPreview = false;
		pausedByUser = false;
		videoView.setVisibility(View.VISIBLE);
		showProgressView(savedPlayPosition > 0);
		// A special type of "vr" switches on VR mode and locks the controller.
		vrMode = "vr".equals(playJson.getSpecialType()) ? 1 : 0;
		if (vrMode == 1) {
			mediaController.setLockStatus(true);
		}
		PlayStatistics.getInstance().startPlay();// 播放统计
		// Online URLs are decoded with the helper's key first. A downloaded copy is played from
		// its file when its path exists on disk; otherwise, or when the path is empty, the stream
		// goes through the application's stream proxy. An empty format URL returns early, before
		// the timers start and the play state is set.
		if (playJson.isOnlineVideo()) {
			if (TextUtils.isEmpty(playJson.getFormatUrl())) {
				return;
			}
			String videoUrl = UrlDecoder.decoderUrl(playJson.getFormatUrl(),
					VideoPlayHelper.securityPrivateKey);
			AppLogger.error("res playurl:" + videoUrl);
			Uri uri = Uri.parse(videoUrl);
			String finshPath = DownloadManager.getInstance().getLoadFinishVideoPath(playJson.getVideoDownloadId() + "");
			if (TextUtils.isEmpty(finshPath)) {
				Uri proxyURlParam = YytApplication.getApplication().getStreamProxyUri(uri);
				videoView.playVideo(vrMode, proxyURlParam.toString(), 3, savedPlayPosition, true, true);
				// 统计播放视频为网络流
				PlayStatistics.getInstance().setVideoType_s(0);
				PlayStatistics.getInstance().setVideoUrl(proxyURlParam.toString());
			} else if (new File(finshPath).exists()) {
				Uri uri1 = Uri.fromFile(new File(finshPath));
				videoView.playVideo(vrMode, uri1.toString(), 3, savedPlayPosition, true, true);
				// 统计播放视频为本地文件
				PlayStatistics.getInstance().setVideoType_s(2);
			} else {
				Uri proxyURlParam = YytApplication.getApplication().getStreamProxyUri(uri);
				videoView.playVideo(vrMode, proxyURlParam.toString(), 3, savedPlayPosition, true, true);
				// 统计播放视频为网络流
				PlayStatistics.getInstance().setVideoType_s(0);
				PlayStatistics.getInstance().setVideoUrl(proxyURlParam.toString());
			}

		} else if (playJson.getmVideoUri() == null) {
			if (TextUtils.isEmpty(playJson.getFormatUrl())) {
				return;
			}
			Uri uri = Uri.fromFile(new File(playJson.getFormatUrl()));
			videoView.playVideo(vrMode, uri.toString(), 3, savedPlayPosition, true, true);
			// 统计播放视频为本地文件
			PlayStatistics.getInstance().setVideoType_s(2);
		} else {
			Uri proxyURlParam = YytApplication.getApplication().getStreamProxyUri(playJson.getmVideoUri());
			videoView.playVideo(vrMode, proxyURlParam.toString(), 3, savedPlayPosition, true, true);
			// 统计播放视频为网络流
			PlayStatistics.getInstance().setVideoType_s(0);
		}
		// An existing timer is kept, so ticks continue across reloads without being doubled.
		if (updateTimer == null) {
			resetUpdateTimer();
		}
		if (isHandPlay) {
			resetHideTimer();
		}
		mediaController.setPlayState(PlayState.PLAY);
	}

	/**
	 * isAnimation decides whether the controller stays visible and isRegistEvent is forwarded to
	 * the host. The pause flags are not set, so onResumeToPlay will not resume a pause made here.
	 */
	public void pausePlay(boolean isAnimation, boolean isRegistEvent) {
		videoView.pause();
		if (null != danmakuHelper) {
			danmakuHelper.pauseDanmaku();
		}
		mediaController.setPlayState(PlayState.PAUSE);
		stopHideTimer(isAnimation);
		playCallback.onPausePlay(isRegistEvent);
	}

	public void setShowOrHideTitleView() {
		if (mediaController != null) {
			mediaController.hideTitlePlayInItem();
		}
	}

	private boolean touchLocked = false;

	/**
	 * While true, onTouchEvent returns false and showOrHideController does not toggle, leaving
	 * touches to a dragged view.
	 */
	public void setTouchEventToDragView(boolean isCanTouch) {
		touchLocked = isCanTouch;
	}

	public void onDestroy() {
		PlayStatistics.getInstance().statisticsVideoPlay(11);

		// Pending messages are removed before the handler is nulled, and the timer task checks for
		// null, so a tick arriving before stopUpdateTimer does nothing.
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		handler.removeMessages(MSG_HIDE_CONTROLLER);
		handler.removeMessages(MSG_TOGGLE_CONTROLLER);
		handler.removeMessages(MSG_PLAY_TURN);
		this.handler = null;
		context = null;
		if (gestureHelper != null) {
			gestureHelper.onDestroy();
		}
		gestureHelper = null;
		// Listeners are detached before the views are released, so player callbacks do not reach
		// this view afterwards.
		if (null != videoView) {
			videoView.setYYYTErrorListener(null);
			videoView.setOnReadyListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnIdleListener(null);
			videoView.setOnPreparingListener(null);
			videoView.releaseViews();
		}
		if (null != danmakuHelper) {
			danmakuHelper.destroyDanmaku();
		}
		danmakuHelper = null;
		danmakuLongClickListener = null;
		this.videoView = null;
		if (null != mediaController) {
			mediaController.onDestory();
		}
		mediaController = null;
		this.context = null;
		stopUpdateTimer();
		this.playCallback = null;
		this.loadFailedLayout = null;
		this.reloadLayout = null;
		this.playlist = null;
		this.gestureDetector = null;
		if (cornerAdView != null) {
			cornerAdView.onDestroy();
		}
		if (sharePreview != null) {
			sharePreview.onDestroy();
		}
		if (timingAdView != null) {
			timingAdView.onDestroy();
		}
		if (cutView != null) {
			cutView.onDestroy();
		}
	}

	public void closeAllSwitchList() {
		mediaController.closeAllSwitchList();
	}

	public DanmakuController getDanmakuHelper() {
		return danmakuHelper;
	}

	public boolean isCollect() {
		return mediaController != null ? mediaController.isCollcet() : false;
	}

	public boolean isGrantMv() {
		return mediaController != null ? mediaController.isGrantMv() : false;
	}

	public void refreshControlHList(boolean hasReport, List<PlayEntity> info, int position, String danmuReportWord) {
		if (mediaController != null) {
			mediaController.refreshHListData(hasReport, info, position, danmuReportWord);
		}
	}

	public void refreshShopAdBtn(VideoShopAdEntity adEntity) {
		// Download-list playback (source 3) never gets the shop ad button.
		if (mediaController != null && playSource != 3) {
			mediaController.refreshShopAdBtn(adEntity);
		}
	}

	public void setDanmuSendView(DanmuSendView sendView) {
		mediaController.setDanmuSendView(sendView);
	}

	public void setDanmuSendViewLand(DanmuSendViewLand sendViewLand) {
		mediaController.setDanmuSendViewLand(sendViewLand);
	}

	public void cancelCutVideo() {
		if (cutView != null) {
			cutView.cancelCutVideo();
		}
	}

	public void removeSharePreView() {
		// Public form for a non-grant close that also resumes a user-paused video.
		mediaControlListener.removeSharePreView(false, true);
	}
}
