/*
 * Plays a live stream or a recorded playback on a SurfaceView through a KSYMediaPlayer, and lays
 * separate control layers over it for portrait and landscape and for live and playback modes. The
 * constructors inflate the layout and bind every control. The owning activity then calls
 * setActivity, setLivePlayerStatus and setUrl. setUrl prepares the player asynchronously, and the
 * prepared listener starts playback and begins a once-per-second progress refresh driven by
 * uiHandler. An IO error triggers up to two automatic rebuilds of the player before a dialog is
 * shown. Which layers are visible is recomputed from the orientation, isLive, controlsVisible and
 * isClearScreen, and videoPlayEnd releases the player and ends the refresh loop.
 */
package com.quaviro.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.IMediaPlayer.OnBufferingUpdateListener;
import com.ksyun.media.player.IMediaPlayer.OnCompletionListener;
import com.ksyun.media.player.IMediaPlayer.OnErrorListener;
import com.ksyun.media.player.IMediaPlayer.OnInfoListener;
import com.ksyun.media.player.IMediaPlayer.OnPreparedListener;
import com.ksyun.media.player.IMediaPlayer.OnVideoSizeChangedListener;
import com.ksyun.media.player.KSYMediaPlayer;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.gift.UiHelper;
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.live.prefs.TimeUtils;
import com.quaviro.live.view.dialog.ConfirmDialog;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;

import java.io.IOException;

/**
 * Acts as the single click listener for every button it binds, and onClick dispatches on the view
 * id; most actions are forwarded to the LiveActivity given in setActivity.
 */
public class LivePlayerView extends RelativeLayout implements View.OnClickListener {
    private static final String LOG_TAG = "LivePlayerView";

    /**
     * 控制条显示 标志
     */
    private boolean                controlsVisible              = false;
    /**
     * True for a live stream and false for playback. It decides which control layers
     * updateVideoPlayerShowStatus shows, and whether completion does anything.
     */
    private boolean                isLive;
    /**
     * Flipped by doPlayVideo, forced true by onPause and cleared by onResume when it restarts the
     * player; when true, the pause buttons show the play icon.
     */
    private boolean                isPaused                     = false;
    /**
     * Whether onResume should start the player again, i.e. it was playing when onPause ran.
     */
    private boolean                resumeAfterPause             = true;
    /**
     * Used only in landscape. It hides every overlay except landscapeBackBtn, and doScreenRotation
     * resets it when switching to portrait.
     */
    private boolean                isClearScreen;
    /**
     * Counts automatic retries after IO errors and is reset to 0 only when a prepare succeeds.
     * Trace: first error 0→1 and retry, second 1→2 and retry, third shows retryDialog instead.
     */
    private int                    retryCount                   = 0;
    /**
     * Key under which LivePrefs stores the barrage on/off state, so each room keeps its own
     * setting.
     */
    private int                    roomId                       = 0;
    /**
     * 直播组件事件回调
     */
    private LiveActivity           liveActivity;
    /**
     * 视频 相关 View
     */
    private RelativeLayout         playerLayout;
    /**
     * Replaced by a fresh instance in retryPlayVideo and set to null by videoPlayEnd, so code that
     * reads it later sees whichever player is current.
     */
    private KSYMediaPlayer         mediaPlayer;
    /**
     * Saved by setUrl only after the url passes its non-empty check, so retryPlayVideo can prepare
     * the same source again on a new player.
     */
    private String                 videoUrl;
    private SurfaceView            surfaceView;
    private SurfaceHolder          surfaceHolder;
    /**
     * Last Surface handed to the player. surfaceChanged compares against it so setSurface runs
     * only when the surface object really changed.
     */
    private Surface                surface;
    /**
     * Shown by the error listener on every error, hidden while an automatic or manual retry is
     * under way.
     */
    private ImageView              replayBtn;
    /**
     * 直播 播放控制器
     */
    private LinearLayout           landscapePlaybackLayout;
    private ImageView              landscapePlaybackPauseBtn;
    private ImageView              landscapePlaybackRotateBtn;
    private ImageView              landscapePlaybackBarrageBtn;
    private SeekBar                landscapeSeekBar;
    private TextView               landscapeCurrentTime;
    private TextView               landscapeTotalTime;
    private RelativeLayout         portraitLiveLayout;
    private ImageView              portraitLiveRotateBtn;
    private ImageView              portraitLiveBarrageBtn;
    private LinearLayout           portraitPlaybackLayout;
    private SeekBar                portraitSeekBar;
    private ImageView              portraitPlaybackPauseBtn;
    private ImageView              portraitPlaybackRotateBtn;
    private ImageView              portraitPlaybackBarrageBtn;
    /**
     * 全屏 直播控制器
     */
    private RelativeLayout         landscapeLiveLayout;
    private ImageView              landscapeSendBarrageBtn;
    private ImageView              landscapeGiftBtn;
    private ImageView              landscapeLiveRotateBtn;
    private ImageView              landscapeLiveBarrageBtn;
    private ImageView              landscapeClearBtn;
    /**
     * 点赞 层
     */
    protected ConfirmDialog        retryDialog;
    private FrameLayout            pushLayout;
    private ImageView              pushAnimView;
    /**
     * Created on first use by startPushSuccessAnim and reused afterwards.
     */
    private ObjectAnimator  pushSuccessAnim;
    /**
     * 标题栏
     */
    private LinearLayout           landscapeTitleLayout;
    private ImageView              floatLandscapeTitleBackBtn;
    private TextView               floatLandscapeTitleText;
    private ImageView              landscapeLikeBtn;
    private ImageView              landscapeBackBtn;
    private LivePropsView          landscapePropsView;
    /**
     * 进度刷新 与 控制器隐藏
     */
    @SuppressLint("HandlerLeak")
    private Handler         uiHandler                    = new Handler() {
                                                             @Override
                                                             public void handleMessage(Message msg) {
                                                                 // Message 0 refreshes the seek bars, and because
                                                                 // setVideoProgress posts another message 0 each
                                                                 // time, this keeps a one-second refresh cycle going.
                                                                 // Message 1 hides the landscape controls once the
                                                                 // delay set in touchListener ends.
                                                                 switch (msg.what) {
                                                                     case 0:
                                                                         // An argument of 0 makes setVideoProgress read the
                                                                         // player's current position instead of using a given
                                                                         // time.
                                                                         setVideoProgress(0);
                                                                         break;
                                                                     case 1:
                                                                         // Posted 3 seconds after a tap showed the controls,
                                                                         // so they hide on their own unless a second tap
                                                                         // removed this message first.
                                                                         controlsVisible = false;
                                                                         updateVideoPlayerShowStatus();
                                                                         break;
                                                                 }
                                                             }
                                                         };
    private OnVideoSizeChangedListener videoSizeListener         = new OnVideoSizeChangedListener() {

                                                                     @Override
                                                                     public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                                                                         // Only logs the new size; the view is resized from
                                                                         // the display metrics in scaleVideoView, not from
                                                                         // these values.
                                                                         Log.d(LOG_TAG, "onInfo, width:" + width + ",height:" + height);
                                                                     }
                                                                 };
    public OnInfoListener   onInfoListener               = new OnInfoListener() {
                                                             @Override
                                                             public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                                                                 Log.d(LOG_TAG, "onInfo, what:" + what + ",extra:" + extra);
                                                                 // Returning false reports the info event as not
                                                                 // handled.
                                                                 return false;
                                                             }
                                                         };
    private OnPreparedListener preparedListener          = new OnPreparedListener() {
                                                             @Override
                                                             public void onPrepared(IMediaPlayer mp) {
                                                                 // Runs after prepareAsync from setUrl finishes: it
                                                                 // closes the loading dialog, starts playback, clears
                                                                 // the retry count, starts the progress loop and
                                                                 // sizes the view for the current orientation.
                                                                 if (liveActivity != null) {
                                                                     liveActivity.dismissLoadingDialog();
                                                                 }
                                                                 if (mediaPlayer != null) {
                                                                     mediaPlayer.start();
                                                                     // The only place retryCount goes back to 0, so the
                                                                     // two-retry limit counts consecutive failures until
                                                                     // a prepare succeeds.
                                                                     retryCount = 0;
                                                                 }
                                                                 // Starts the progress refresh; each call also queues
                                                                 // one follow-up message 0.
                                                                 setVideoProgress(0);
                                                                 // scaleVideoView ends with
                                                                 // updateVideoPlayerShowStatus, so the control layers
                                                                 // also match the mode once playback begins.
                                                                 scaleVideoView();
                                                             }
                                                         };
    private OnCompletionListener completionListener      = new OnCompletionListener() {
                                                             @Override
                                                             public void onCompletion(IMediaPlayer mp) {
                                                                 // For playback only, completion goes through
                                                                 // doPlayVideo, which flips isPaused. If playback was
                                                                 // running, it ends in the paused state with the play
                                                                 // icon and danmaku stopped. A live stream does
                                                                 // nothing here.
                                                                 if (!isLive) {
                                                                     doPlayVideo();
                                                                 }
                                                             }
                                                         };
    private OnErrorListener      errorListener           = new OnErrorListener() {
                                                             @Override
                                                             public boolean onError(IMediaPlayer mp, int what, int extra) {
                                                                 // The network warning is only a toast; the retry
                                                                 // handling below runs either way.
                                                                 if (!NetworkUtils.isNetValid()) {
                                                                     ToastUtils.showWarnToast(YytApplication.getApplication().getResources().getString(R.string.net_no_connection));
                                                                 }
                                                                 if (liveActivity != null) {
                                                                     liveActivity.dismissLoadingDialog();
                                                                 }
                                                                 // The replay button is made visible first for every
                                                                 // error code. Only the IO branch may hide it again,
                                                                 // so other codes leave it on screen and make no
                                                                 // retry.
                                                                 replayBtn.setVisibility(VISIBLE);
                                                                 switch (what) {
                                                                     case MediaPlayer.MEDIA_ERROR_IO:
                                                                         // With retryCount at 0 or 1 the player is rebuilt
                                                                         // automatically; at 2 the user is asked through the
                                                                         // dialog instead.
                                                                         if (retryCount < 2) {
                                                                             replayBtn.setVisibility(GONE);
                                                                             retryCount++;
                                                                             retryPlayVideo();
                                                                         } else {
                                                                             // The dialog takes liveActivity as its context. The
                                                                             // first listener only dismisses it; the second also
                                                                             // calls backRoom to leave the room.
                                                                             if (null == retryDialog) {
                                                                                 retryDialog = new ConfirmDialog(liveActivity, R.style.LiveInputDialogStyle, "视频貌似开小差了……", new OnClickListener() {
                                                                                     @Override
                                                                                     public void onClick(View view) {
                                                                                         retryDialog.dismiss();
                                                                                     }
                                                                                 }, new OnClickListener() {
                                                                                     @Override
                                                                                     public void onClick(View view) {
                                                                                         retryDialog.dismiss();
                                                                                         liveActivity.backRoom();
                                                                                     }
                                                                                 });
                                                                             }
                                                                             // The isShowing check keeps a repeated error from
                                                                             // calling show again, and turning off cancel means
                                                                             // the back key cannot close it.
                                                                             if (!retryDialog.isShowing()) {
                                                                                 retryDialog.setCancelable(false);
                                                                                 retryDialog.show();
                                                                             }
                                                                         }
                                                                         break;
                                                                 }
                                                                 // Returning true marks every error as handled by
                                                                 // this listener.
                                                                 return true;
                                                             }
                                                         };
    private OnBufferingUpdateListener bufferingListener  = new OnBufferingUpdateListener() {
                                                             @Override
                                                             public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                                                                 // Turns the buffered percentage into milliseconds,
                                                                 // the unit that setVideoProgress uses for the seek
                                                                 // bar max. Example: duration 120000 and percent 25
                                                                 // give 120000*25/100 = 30000. Multiplying before
                                                                 // dividing keeps whole-percent precision.
                                                                 long secondaryProgress = (mediaPlayer.getDuration() * percent / 100);
                                                                 landscapeSeekBar.setSecondaryProgress((int) secondaryProgress);
                                                                 portraitSeekBar.setSecondaryProgress((int) secondaryProgress);
                                                             }
                                                         };
    private OnTouchListener      touchListener           = new OnTouchListener() {
                                                             @Override
                                                             public boolean onTouch(View view, MotionEvent event) {
                                                                 // Taps toggle the controls only when the activity's
                                                                 // orientation field is landscape; in portrait the
                                                                 // layers are fixed by mode and taps change nothing.
                                                                 if (liveActivity != null && liveActivity.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                                                     controlsVisible = !controlsVisible;
                                                                     if (controlsVisible) {
                                                                         // 开启消息 去掉控制器
                                                                         Message msg = new Message();
                                                                         msg.what = 1;
                                                                         if (uiHandler != null) {
                                                                             // Queues the auto-hide 3 seconds after the controls
                                                                             // appear.
                                                                             uiHandler.sendMessageDelayed(msg, 3 * 1000);
                                                                         }
                                                                         updateVideoPlayerShowStatus();
                                                                     } else {
                                                                         // 取消消息 去掉控制器
                                                                         if (uiHandler != null) {
                                                                             // Drops the pending auto-hide, so a message from an
                                                                             // earlier tap cannot hide controls that a later tap
                                                                             // showed again.
                                                                             uiHandler.removeMessages(1);
                                                                         }
                                                                         updateVideoPlayerShowStatus();
                                                                     }
                                                                 }
                                                                 // Returning false leaves the touch unconsumed.
                                                                 return false;
                                                             }
                                                         };

    /**
     * Each constructor inflates live_player directly into this layout before initView, because
     * initView finds every child by id.
     */
    public LivePlayerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.live_player, this, true);
        initView(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_player, this, true);
        initView(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_player, this, true);
        initView(context);
    }

    /**
     * Keeps the player bound to whatever surface the SurfaceView currently has.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                // Clearing the stored surface makes the next surfaceChanged see a different object
                // and call setSurface again.
                surface = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // This holder is what setUrl passes to setDisplay, so a source set after creation uses
            // the live holder.
            surfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mediaPlayer != null) {
                Surface surface = holder.getSurface();
                // setDisplay runs on every change, but setSurface runs only when the Surface
                // object differs from the one stored.
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                if (LivePlayerView.this.surface != surface) {
                    LivePlayerView.this.surface = surface;
                    mediaPlayer.setSurface(LivePlayerView.this.surface);
                }
            }
        }
    };
    /**
     * Shared by the landscape and portrait seek bars, so dragging either one seeks the same
     * player.
     */
    private OnSeekBarChangeListener seekBarListener    = new OnSeekBarChangeListener() {
                                                           // -1 means the user has not moved the thumb since
                                                           // the current touch began.
                                                           private int trackingProgress = -1;

                                                           @Override
                                                           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                               Log.d("dev_trace", "progress=[" + progress + "] duration=[" + mediaPlayer.getDuration() + "] fromUser=[" + fromUser + "]");
                                                               // Only user drags are acted on; the setProgress
                                                               // calls from setVideoProgress arrive with fromUser
                                                               // false and are ignored.
                                                               if (fromUser) {
                                                                   trackingProgress = progress;
                                                                   // A drag to 0 falls back to the current position, so
                                                                   // the activity is told the actual playing time
                                                                   // rather than 0.
                                                                   long current = progress > 0 ? progress : mediaPlayer.getCurrentPosition();
                                                                   liveActivity.seekTo(current);
                                                                   // Moves both bars to the dragged value at once; this
                                                                   // also queues one more refresh message.
                                                                   setVideoProgress(progress);
                                                               }
                                                           }

                                                           @Override
                                                           public void onStartTrackingTouch(SeekBar seekBar) {
                                                               Log.d("dev_trace", "onStartTrackingTouch");
                                                               // Reset on touch so a tap without a drag does not
                                                               // repeat the previous seek when released.
                                                               trackingProgress = -1;
                                                           }

                                                           @Override
                                                           public void onStopTrackingTouch(SeekBar seekBar) {
                                                               Log.d("dev_trace", "onStopTrackingTouch");
                                                               if (trackingProgress != -1) {
                                                                   // The player seeks only on release, to the last
                                                                   // dragged value, and not on every progress step.
                                                                   mediaPlayer.seekTo(trackingProgress);
                                                               }
                                                           }
                                                       };

    /**
     * 清屏 之前状态 返回
     */
    private void doBeforeStatusBackClearScrren() {
        // Leaves clear-screen mode: the overlays come back in their current state and the activity
        // restores its own views.
        isClearScreen = false;
        updateVideoPlayerShowStatus();
        liveActivity.unClearScreen();
    }

    /**
     * 清屏
     */
    private void doClearScrren() {
        // Enters clear-screen mode, in which updateVideoPlayerShowStatus shows only the landscape
        // back button, and tells the activity to clear its views too.
        isClearScreen = true;
        updateVideoPlayerShowStatus();
        liveActivity.onClearScreen();
    }

    /**
     * 点赞
     */
    private void doLike() {
        // The like action belongs to the activity; this view only runs the success animation when
        // startPushSuccessAnim is called.
        liveActivity.doLikePush();
    }

    /**
     * 弹幕 开启关闭按钮
     */
    private void doOffOnBarrage() {
        // Flips the barrage setting stored for roomId. When it was on, all four buttons get the
        // stop icon, false is stored and onHideDanmaku(false) is called. When it was off, the
        // reverse happens, so the argument always equals the newly stored state.
        if (liveActivity != null) {
            // * 更新按钮图标
            if (LivePrefs.getBarrageStatus(roomId)) {
                portraitLiveBarrageBtn.setImageResource(R.mipmap.live_stop_barrage_btn_normal);
                portraitPlaybackBarrageBtn.setImageResource(R.mipmap.live_stop_barrage_btn_normal);
                landscapeLiveBarrageBtn.setImageResource(R.mipmap.live_stop_barrage_btn_normal);
                landscapePlaybackBarrageBtn.setImageResource(R.mipmap.live_stop_barrage_btn_normal);
                LivePrefs.setBarrageStatus(roomId, false);
                liveActivity.onHideDanmaku(false);
            } else {
                landscapeLiveBarrageBtn.setImageResource(R.mipmap.live_barrage_btn_normal);
                landscapePlaybackBarrageBtn.setImageResource(R.mipmap.live_barrage_btn_normal);
                portraitLiveBarrageBtn.setImageResource(R.mipmap.live_barrage_btn_normal);
                portraitPlaybackBarrageBtn.setImageResource(R.mipmap.live_barrage_btn_normal);
                LivePrefs.setBarrageStatus(roomId, true);
                liveActivity.onHideDanmaku(true);
            }
        }

    }

    /**
     * 视频 播放与暂停
     */
    private void doPlayVideo() {
        // Flips isPaused and then makes the player, both pause buttons and the danmaku match the
        // new value; the paused state shows the play icon.
        isPaused = !isPaused;
        if (isPaused) {
            portraitPlaybackPauseBtn.setImageResource(R.drawable.live_portrait_playback_play_btn_selector);
            landscapePlaybackPauseBtn.setImageResource(R.drawable.live_landscape_playback_play_btn_selector);
            mediaPlayer.pause();
            // Danmaku is stopped and resumed together with the video, so comments do not keep
            // scrolling over a frozen frame.
            liveActivity.stopDanmaku(true);

        } else {
            portraitPlaybackPauseBtn.setImageResource(R.drawable.live_portrait_playback_pause_btn_selector);
            landscapePlaybackPauseBtn.setImageResource(R.drawable.live_landscape_playback_pause_btn_selector);
            mediaPlayer.start();
            liveActivity.stopDanmaku(false);
        }
    }

    /**
     * 人气 推送
     */
    private void doPush() {
        // Forwards the popularity push to the activity; it is reached only through the login check
        // in onClick.
        liveActivity.doPopularityPush();
    }

    /**
     * 屏幕旋转
     */
    private void doScreenRotation() {
        // Chooses the target from the current configuration and requests the other orientation.
        // Going to portrait also leaves clear-screen mode. Only the rotate icons of the target
        // orientation change here; resizing happens later in onConfigurationChanged through
        // scaleVideoView.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isClearScreen = false;
            liveActivity.setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            portraitPlaybackRotateBtn.setImageResource(R.drawable.live_full_screen_btn_selector);
            portraitLiveRotateBtn.setImageResource(R.drawable.live_full_screen_btn_selector);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            liveActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscapeLiveRotateBtn.setImageResource(R.drawable.live_small_screen_btn_selector);
            landscapePlaybackRotateBtn.setImageResource(R.drawable.live_small_screen_btn_selector);
        }

    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // Sets up the player first and then binds each control group. All of these fields must be
        // bound before setActivity or setLivePlayerStatus, which change them.
        initViewVideo();
        initViewPortraitLiveController();
        initViewPortraitPlayBackController();
        initViewLandscapeTitle();
        initViewLandscapeLiveController();
        initViewLandscapePlayBackController();
    }

    /**
     * 全屏 状态 下 直播 的 播放控制器
     */
    private void initViewLandscapeLiveController() {
        // Of the buttons bound here, send-barrage, gift, push and like fall into onClick's default
        // branch and need a logged-in user; rotate, barrage toggle, clear and back do not.
        landscapeLiveLayout = (RelativeLayout) findViewById(R.id.rl_landscape_live);
        landscapeSendBarrageBtn = (ImageView) findViewById(R.id.iv_landscape_live_send_barrage);
        landscapeGiftBtn = (ImageView) findViewById(R.id.iv_landscape_live_gift);
        landscapeLiveRotateBtn = (ImageView) findViewById(R.id.iv_landscape_live_request_screen_rotation);
        landscapeLiveBarrageBtn = (ImageView) findViewById(R.id.iv_landscape_live_barrage_off_on);
        landscapeClearBtn = (ImageView) findViewById(R.id.iv_landscape_live_clear);
        landscapeSendBarrageBtn.setOnClickListener(this);
        landscapeGiftBtn.setOnClickListener(this);
        landscapeLiveRotateBtn.setOnClickListener(this);
        landscapeLiveBarrageBtn.setOnClickListener(this);
        landscapeClearBtn.setOnClickListener(this);
        // The push area, like button and back button sit in the landscape overlay;
        // updateVideoPlayerShowStatus hides them in portrait.
        pushLayout = (FrameLayout) findViewById(R.id.fl_push);
        pushAnimView = (ImageView) findViewById(R.id.iv_push_anim);
        landscapeLikeBtn = (ImageView) findViewById(R.id.iv_landscape_like);
        landscapeBackBtn = (ImageView) findViewById(R.id.iv_landscape_back);
        pushLayout.setOnClickListener(this);
        landscapeLikeBtn.setOnClickListener(this);
        landscapeBackBtn.setOnClickListener(this);
        landscapePropsView = (LivePropsView) findViewById(R.id.live_props_view_land);
    }

    /**
     * 全屏 状态 下 回放 的 播放控制器
     */
    private void initViewLandscapePlayBackController() {
        // Landscape playback bar: progress, current and total time, pause, rotate and barrage
        // toggle.
        landscapePlaybackLayout = (LinearLayout) findViewById(R.id.ll_landscape_playback);
        landscapeSeekBar = (SeekBar) findViewById(R.id.sb_landscape_progress);
        landscapeCurrentTime = (TextView) findViewById(R.id.tv_landscape_current_player_time);
        landscapeTotalTime = (TextView) findViewById(R.id.tv_landscape_player_total_time);
        // Uses the same listener as portraitSeekBar, so both bars drive one seek.
        landscapeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        landscapeSeekBar.setEnabled(true);
        landscapePlaybackPauseBtn = (ImageView) findViewById(R.id.iv_landscape_playback_pause);
        landscapePlaybackRotateBtn = (ImageView) findViewById(R.id.iv_landscape_playback_request_screen_rotation);
        landscapePlaybackBarrageBtn = (ImageView) findViewById(R.id.iv_landscape_playback_barrage_off_on);
        landscapePlaybackPauseBtn.setOnClickListener(this);
        landscapePlaybackBarrageBtn.setOnClickListener(this);
        landscapePlaybackRotateBtn.setOnClickListener(this);
    }

    /**
     * 标题栏
     */
    private void initViewLandscapeTitle() {
        // The floating landscape title is shown and hidden together with the landscape controls.
        landscapeTitleLayout = (LinearLayout) findViewById(R.id.rl_landscape_float_title);
        floatLandscapeTitleBackBtn = (ImageView) findViewById(R.id.iv_float_landscape_title_back);
        floatLandscapeTitleText = (TextView) findViewById(R.id.tv_float_landscape_title);
        // The title back button asks the activity to go back to portrait or leave the room.
        floatLandscapeTitleBackBtn.setOnClickListener(this);
    }

    /**
     * 非全屏 状态 下 直播 的 播放控制器
     */
    private void initViewPortraitLiveController() {
        // Portrait live bar: only rotate and barrage toggle, with no progress.
        portraitLiveLayout = (RelativeLayout) findViewById(R.id.rl_portrait_live);
        portraitLiveRotateBtn = (ImageView) findViewById(R.id.iv_portrait_live_request_screen_rotation);
        portraitLiveBarrageBtn = (ImageView) findViewById(R.id.iv_portrait_live_barrage_off_on);
        portraitLiveRotateBtn.setOnClickListener(this);
        portraitLiveBarrageBtn.setOnClickListener(this);
    }

    /**
     * 非全屏 状态 下 回放 的 播放控制器
     */
    private void initViewPortraitPlayBackController() {
        // Portrait playback bar: it has a seek bar but no time labels, so setVideoProgress updates
        // text only in landscape.
        portraitPlaybackLayout = (LinearLayout) findViewById(R.id.ll_portrait_playback);
        portraitSeekBar = (SeekBar) findViewById(R.id.sb_portrait_progress);
        portraitSeekBar.setOnSeekBarChangeListener(seekBarListener);
        portraitSeekBar.setEnabled(true);
        portraitPlaybackPauseBtn = (ImageView) findViewById(R.id.iv_portrait_playback_pause);
        portraitPlaybackRotateBtn = (ImageView) findViewById(R.id.iv_portrait_playback_request_screen_rotation);
        portraitPlaybackBarrageBtn = (ImageView) findViewById(R.id.iv_portrait_playback_barrage_off_on);
        portraitPlaybackBarrageBtn.setOnClickListener(this);
        portraitPlaybackRotateBtn.setOnClickListener(this);
        portraitPlaybackPauseBtn.setOnClickListener(this);
    }

    /**
     * 更新弹幕状态
     */
    private void updateBarrageOffOnStatus() {
        // Sets all four toggle icons from the stored state: on shows the barrage icon and off
        // shows the stop icon, matching what doOffOnBarrage sets after a flip.
        portraitLiveBarrageBtn.setImageResource(LivePrefs.getBarrageStatus(roomId) ? R.mipmap.live_barrage_btn_normal : R.mipmap.live_stop_barrage_btn_normal);
        portraitPlaybackBarrageBtn.setImageResource(LivePrefs.getBarrageStatus(roomId) ? R.mipmap.live_barrage_btn_normal : R.mipmap.live_stop_barrage_btn_normal);
        landscapeLiveBarrageBtn.setImageResource(LivePrefs.getBarrageStatus(roomId) ? R.mipmap.live_barrage_btn_normal : R.mipmap.live_stop_barrage_btn_normal);
        landscapePlaybackBarrageBtn.setImageResource(LivePrefs.getBarrageStatus(roomId) ? R.mipmap.live_barrage_btn_normal : R.mipmap.live_stop_barrage_btn_normal);
    }

    /**
     * 更新 视频播放控制器 显示状态
     */
    private void updateVideoPlayerShowStatus() {
        // Both flags come from the current configuration; when neither is set, no visibility
        // changes.
        boolean isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isLandscape) {
            if (!isClearScreen) {
                landscapeBackBtn.setVisibility(GONE);
                // Landscape without clear screen: the live layer shows only when the controls are
                // visible and isLive, the playback layer only when they are visible and not
                // isLive, and the title whenever they are visible. Push and like depend only on
                // isLive. Example: isLive false and controlsVisible true show playback and title
                // and hide live, push and like.
                landscapeLiveLayout.setVisibility(controlsVisible ? (isLive ? VISIBLE : GONE) : GONE);
                landscapePlaybackLayout.setVisibility(controlsVisible ? (isLive ? GONE : VISIBLE) : GONE);
                landscapeTitleLayout.setVisibility(controlsVisible ? VISIBLE : GONE);
                pushLayout.setVisibility(isLive ? VISIBLE : GONE);
                landscapeLikeBtn.setVisibility(isLive ? VISIBLE : GONE);
            } else {
                // In clear-screen mode every landscape overlay is hidden except the back button
                // that leaves this mode.
                landscapeBackBtn.setVisibility(VISIBLE);
                landscapePlaybackLayout.setVisibility(GONE);
                landscapeLiveLayout.setVisibility(GONE);
                landscapeTitleLayout.setVisibility(GONE);
                pushLayout.setVisibility(GONE);
                landscapeLikeBtn.setVisibility(GONE);
            }

            // The portrait bars are always hidden in landscape.
            portraitLiveLayout.setVisibility(GONE);
            portraitPlaybackLayout.setVisibility(GONE);

        } else if (isPortrait) {
            // Portrait ignores controlsVisible: exactly one of the live and playback bars is
            // always shown, chosen by isLive, and every landscape overlay is hidden.
            portraitLiveLayout.setVisibility(isLive ? VISIBLE : GONE);
            portraitPlaybackLayout.setVisibility(isLive ? GONE : VISIBLE);
            landscapeLiveLayout.setVisibility(GONE);
            landscapePlaybackLayout.setVisibility(GONE);
            landscapeLiveLayout.setVisibility(GONE);
            pushLayout.setVisibility(GONE);
            landscapeLikeBtn.setVisibility(GONE);
            landscapeBackBtn.setVisibility(GONE);
            landscapeTitleLayout.setVisibility(GONE);
        }
    }

    /**
     * 视频播放组件 初始化 并且设置监听
     */
    public void initViewVideo() {
        playerLayout = (RelativeLayout) findViewById(R.id.rl_player);
        // Both the container and the surface get a height of screen width times the same factor.
        // Example: a width of 1080 gives (int)(1080*0.53333336) = 576.
        playerLayout.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth() * 0.53333336f);
        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        surfaceView.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth() * 0.53333336f);
        surfaceHolder = surfaceView.getHolder();
        // Registering the callback lets surfaceChanged bind the player to the surface once it
        // exists.
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(touchListener);
        surfaceView.setKeepScreenOn(true);
        // retryPlayVideo repeats this same listener and buffer setup on its new player, so any
        // change here must be made there as well.
        mediaPlayer = new KSYMediaPlayer.Builder(getContext()).build();
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferTimeMax(5.0f);
        mediaPlayer.setBufferSize(30);
        mediaPlayer.setTimeout(30, 30);
        replayBtn = (ImageView) findViewById(R.id.iv_replay);
        replayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Replay, back, rotation, barrage toggle, clear, leave-clear and pause work without a
        // login. Every other id reaches the default branch: a logged-out user is sent to
        // LoginFragment with request code 0, and a logged-in user gets push, like, send barrage or
        // gift.
        switch (view.getId()) {
            case R.id.iv_replay:
                replayBtn.setVisibility(GONE);
                retryPlayVideo();
                break;
            case R.id.iv_float_landscape_title_back:
                liveActivity.backPortraitOrBackRoom();
                break;
            case R.id.iv_landscape_live_request_screen_rotation:
            case R.id.iv_portrait_live_request_screen_rotation:
            case R.id.iv_landscape_playback_request_screen_rotation:
            case R.id.iv_portrait_playback_request_screen_rotation:
                doScreenRotation();
                break;
            case R.id.iv_landscape_live_barrage_off_on:
            case R.id.iv_portrait_live_barrage_off_on:
            case R.id.iv_landscape_playback_barrage_off_on:
            case R.id.iv_portrait_playback_barrage_off_on:
                doOffOnBarrage();
                break;
            case R.id.iv_landscape_live_clear:
                doClearScrren();
                break;
            case R.id.iv_landscape_back:
                doBeforeStatusBackClearScrren();
                break;
            case R.id.iv_landscape_playback_pause:
            case R.id.iv_portrait_playback_pause:
                doPlayVideo();
                break;
            default:
                if (!UserSession.isLogin()) {
                    // The login screen opens over the activity and passes its class so the result
                    // returns there; the tapped action itself is not carried out.
                    LoginFragment.launchForResult(liveActivity, liveActivity.getClass(), 0);
                } else {
                    switch (view.getId()) {
                        case R.id.fl_push:
                            doPush();
                            break;
                        case R.id.iv_landscape_like:
                            doLike();
                            break;
                        case R.id.iv_landscape_live_send_barrage:
                            liveActivity.doPreSendBarrage();
                            break;
                        case R.id.iv_landscape_live_gift:
                            liveActivity.doProp();
                            break;
                    }
                }

                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation resizes the video and then recomputes the control layers through
        // scaleVideoView.
        scaleVideoView();
    }

    public void onPause() {
        if (mediaPlayer != null) {
            // Records whether playback was running before this pause. Example: a user-paused video
            // has isPaused true, so resumeAfterPause becomes false and onResume leaves it paused.
            resumeAfterPause = !isPaused;
            mediaPlayer.pause();
            // Marked paused so that a doPlayVideo toggle afterwards starts playback instead of
            // pausing again.
            isPaused = true;
        }
    }

    public void onResume() {
        // Restarts only when the video was playing at onPause; the pause button icons are not
        // changed here.
        if (mediaPlayer != null && resumeAfterPause) {
            mediaPlayer.start();
            isPaused = false;
        }
    }

    /**
     * 礼物队列回收
     */
    public void recyclePropsView() {
        // Forwards the gift-queue cleanup to the landscape props view.
        landscapePropsView.recyclePropsView();
    }

    /**
     * 视频 重播
     */
    public void retryPlayVideo() {
        // Shows the loading dialog, then tears down the old player and builds a new one with the
        // same listeners and buffer settings. setUrl with the saved videoUrl starts a fresh
        // prepare, whose success or failure comes back through the same listeners.
        if (liveActivity != null) {
            liveActivity.showLoadingDialog();
        }
        if (mediaPlayer != null) {
            // The old player is reset and then released before the reference is dropped, so only
            // one native player exists at a time.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new KSYMediaPlayer.Builder(getContext()).build();
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferTimeMax(5.0f);
        mediaPlayer.setBufferSize(30);
        mediaPlayer.setTimeout(30, 30);
        // Reuses the last url that setUrl accepted; the new player gets its display from the
        // current surfaceHolder.
        setUrl(videoUrl);
    }

    /**
     * 屏幕 旋转后 更新 视频界面
     */
    public void scaleVideoView() {
        // Landscape adds the fullscreen window flag and sizes the player to the full display;
        // portrait clears the flag and uses the width-based height. Both only act once
        // liveActivity is set, while the layer update at the end always runs.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (liveActivity != null) {
                liveActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                float screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                float screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                if (surfaceView != null) {
                    surfaceView.getLayoutParams().height = (int) screenHeight;
                    surfaceView.getLayoutParams().width = (int) screenWidth;
                }
                playerLayout.getLayoutParams().height = (int) screenHeight;
                playerLayout.getLayoutParams().width = (int) screenWidth;
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (liveActivity != null) {
                liveActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                float screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                // Same factor as initViewVideo; a width of 720 gives (int)(720*0.53333336) = 384.
                float height = (int) (screenWidth * 0.53333336f);
                if (surfaceView != null) {
                    surfaceView.getLayoutParams().height = (int) height;
                    surfaceView.getLayoutParams().width = (int) screenWidth;
                }
                playerLayout.getLayoutParams().height = (int) height;
                playerLayout.getLayoutParams().width = (int) screenWidth;
            }
        }
        // Runs after the resize so the overlays match the new orientation even when liveActivity
        // is not yet set.
        updateVideoPlayerShowStatus();
    }

    /**
     * 直播组件事件回调
     */
    public void setActivity(LiveActivity activity, int currentRoomId) {
        // Stores the activity that the click and player handlers forward to, and the room id that
        // keys the barrage prefs. The activity must not be null, because its barrage status is
        // read right away.
        this.liveActivity = activity;
        this.roomId = currentRoomId;
        Log.d("dev_trace", "activity.getBarrageStatus() = " + activity.getBarrageStatus());
        // A barrage status of 0 hides only the two playback barrage toggles; the live toggles
        // stay.
        if (activity.getBarrageStatus() == 0) {
            // 回放弹幕开关 隐藏
            landscapePlaybackBarrageBtn.setVisibility(GONE);
            portraitPlaybackBarrageBtn.setVisibility(GONE);

        }
    }

    /**
     * 设置 标题 和 状态
     */
    public void setLivePlayerStatus(String title, boolean isLive) {
        // Sets the landscape title and the mode, then refreshes the barrage icons for roomId and
        // the layer visibility, so it should follow setActivity.
        floatLandscapeTitleText.setText(title);
        this.isLive = isLive;
        // 初始化 弹幕状态
        updateBarrageOffOnStatus();
        updateVideoPlayerShowStatus();
    }

    /**
     * 设置 视频来源
     */
    public void setUrl(String url) {
        // A null or empty url, or no player, does nothing and leaves videoUrl unchanged. On
        // IOException the trace is printed and prepareAsync is skipped, so no prepared or error
        // callback follows.
        if (!TextUtils.isEmpty(url) && mediaPlayer != null) {
            try {
                this.videoUrl = url;
                mediaPlayer.setDataSource(url);
                mediaPlayer.setDisplay(surfaceHolder);
                // Completion is reported to preparedListener, which starts playback; failures go
                // to errorListener.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频播放 控制器进度
     */
    public int setVideoProgress(int time) {
        // Returns -1 without a player, which also ends the refresh loop once videoPlayEnd has run.
        if (mediaPlayer == null) {
            return -1;
        }

        // A positive time is shown as is, for example the value being dragged; 0 or less means the
        // player's current position. Example: time 0, position 65000 and duration 300000 set both
        // bars to max 300000 and progress 65000.
        long position = time > 0 ? time : mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();

        landscapeSeekBar.setMax((int) duration);
        landscapeSeekBar.setProgress((int) position);

        portraitSeekBar.setMax((int) duration);
        portraitSeekBar.setProgress((int) position);

        // The time labels exist only in landscape and are left unchanged while the position is 0.
        if (position > 0) {
            landscapeCurrentTime.setText(TimeUtils.millisToString(position));
            landscapeTotalTime.setText(TimeUtils.millisToString(duration));
        }

        Message msg = new Message();
        msg.what = 0;
        if (uiHandler != null) {
            // Each call queues one message 0 a second later, whose handler calls this method
            // again; that is how the bars keep moving during playback.
            uiHandler.sendMessageDelayed(msg, 1000);
        }

        // The position is returned as an int in milliseconds.
        return (int) position;
    }

    /**
     * 显示礼物
     */
    public void showGift(int giftId, boolean isFree) {
        // Forwards to the landscape props view, which handles the queue and display.
        landscapePropsView.showGift(giftId, isFree);
    }

    /**
     * 显示礼物列表
     */
    public void showPropsView() {
        // Opens the gift list in the landscape props view.
        landscapePropsView.showPropsView();
    }

    /**
     * 点赞 动画
     */
    public void startPushSuccessAnim() {
        // The animation is built once for pushAnimView. If it is still running it is cancelled
        // first, so a new success restarts it from the beginning.
        if (pushSuccessAnim == null) {
            pushSuccessAnim = UiHelper.getInstance().createPushSuccessAnim(pushAnimView);
        } else if (pushSuccessAnim.isRunning()) {
            pushSuccessAnim.cancel();
        }
        pushSuccessAnim.start();
    }

    /**
     * 播放结束 释放资源
     */
    public void videoPlayEnd() {
        // Releases the player and drops the surface and handler references. A message 0 that is
        // already queued still reaches its handler, but setVideoProgress then returns -1 with no
        // player and posts nothing more, so the refresh loop stops.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        surface = null;
        surfaceView = null;
        surfaceHolder = null;
        uiHandler = null;
    }

}
