/*
 * A FrameLayout overlay that inflates the video controller layout and wires its buttons, seek bar
 * and room info to a YYTVideoView given through setMediaPlayer. A Handler on the creating thread
 * runs a progress refresh that reschedules itself while playing, and shows a one-off
 * download-button animation two minutes after construction. updateRoomStateUI stores the room
 * entity that the multi-seat, room-head and download clicks later read. Actions leave through a
 * Listener set with setListener. onDestroy clears messages, listeners, and the activity and
 * handler references, so it must be the last call made on this view.
 */
package com.quaviro.startv.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.view.VideoOneImageAdView;
import com.quaviro.api.ApiRequests;
import com.quaviro.startv.common.NumberUtil;
import com.quaviro.startv.common.StartvDownloadNotifier;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.startv.video.util.VideoFormatManager;
import com.quaviro.startv.video.entity.VideoInfo;
import com.quaviro.startv.video.entity.VideoUrl;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.entity.startv.VideoDetailEntity;
import com.quaviro.task.entity.startv.VideoHotInfo;
import com.quaviro.task.entity.startv.VideoRoomModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.dialog.StarTvChargeDialogs;

import java.util.ArrayList;

public class PlayerControllerView extends FrameLayout implements View.OnClickListener, TaskKey {

    /**
     * Comes from the constructor context cast to Activity; jumpStartvApp and updateRoomStateUI
     * further cast it to StarTvVideoActivity.
     */
    private Activity activity;
    /**
     * Only the three-argument constructor sets this; the XML constructors leave it null before it
     * is passed to the popups.
     */
    private View anchorView;// 弹窗的锚点view
    private LinearLayout bottomPlayController;
    LoadingDialog loadingDialog;
    private RelativeLayout mediaControllerLayout;
    private SeekBar seekBar;
    private TextView timeText;
    /**
     * While true, setProgress returns 0 and the progress loop stops rescheduling, so the thumb is
     * not moved under the user's finger.
     */
    private boolean seekTracking;// 是否有拖动

    private ImageView closeButton;
    private LinearLayout operationLayout;// 操作栏
    /**
     * Built by initVideoFormatNames; the resolution picker opens only when it holds two or more
     * names.
     */
    private ArrayList<String> formatNames;// 播放清晰度显示的名字
    private ImageView multiSeatsButton;// 多人当家按钮
    private SimpleDraweeView roomHeadView;// 房间头像

    private ImageView playOrPauseButton;// 播放暂停视频
    private VideoOneImageAdView adView;// 直播广告

    private FrameLayout resolutionLayout;
    private TextView resolutionText;// 视频清晰度

    private TextView playNumbersText;
    private TextView likeNumbersText;
    private ImageView downloadButton;
    private ImageView downloadUpButton;
    /**
     * Set only by the three-argument constructor, otherwise 0; initOperationController compares it
     * with MODE_FULL_CONTROL_VIEW.
     */
    private int layoutMode;
    /**
     * If any of the three locks is true, the root layout's touch listener consumes the touch.
     */
    private boolean touchLockD; // 是否屏蔽触摸事件
    private boolean touchLockE; // 是否屏蔽触摸事件
    private boolean touchLockF; // 是否屏蔽触摸事件
    private static final int MODE_FULL_CONTROL_VIEW = 1;// 全屏
    private YYTVideoView mediaPlayer;
    private VideoDetailEntity roomEntity;
    private static final int MESSAGE_PROGRESSBAR_UPDATE = 0x1;
    private static final int MESSAGE_DOWNLOAD_ANIM_FIRST = 0x2;
    private static final int MESSAGE_DOWNLOAD_ANIM_REPEAT = 0x3;
    private static final int WHAT_RESET_UI = 4;

    /**
     * loadAd shows nothing while this is false.
     */
    private boolean adViewEnabled = true;// 广告是否显示
    boolean popEnabled = true;

    /**
     * Sets popEnabled back to true; onDestroy removes any pending post of it and then nulls it.
     */
    private Runnable popEnableReset = new Runnable() {

        @Override
        public void run() {
            popEnabled = true;
        }

    };

    /**
     * Layout-inflation constructor: anchorView stays null and layoutMode 0.
     */
    public PlayerControllerView(Context context,AttributeSet attrs) {
        super(context,attrs); // 控制器 构造函数
        initView(context);
    }

    public PlayerControllerView(Context context,AttributeSet arrts,int defStyle){
        super(context, arrts, defStyle);
        initView(context);
    }

    /**
     * The fields are assigned before initView, so initOperationController already sees the layout
     * mode.
     */
    public PlayerControllerView(Context context, View anchorView, int layoutMode) {
        super(context); // 控制器 构造函数
        this.anchorView = anchorView;
        this.layoutMode = layoutMode;
        initView(context);
    }

    // 更新进度条与下载动画
    private Handler handler = new Handler() {

        // The handler field is initialised before any constructor body runs, so initView can
        // already post to it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MESSAGE_PROGRESSBAR_UPDATE:
                // The next tick is aligned to the next whole second of playback: at position
                // 12,345 ms the delay is 1000 - 345 = 655 ms.
                int pos = setProgress();
                // Once paused or while dragging, the loop stops; updateProgressAndPausePlay or
                // onStopTrackingTouch restarts it.
                if (!seekTracking && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    msg = obtainMessage(MESSAGE_PROGRESSBAR_UPDATE);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
            case MESSAGE_DOWNLOAD_ANIM_FIRST:
                // The animation plays only while the ad view is gone; otherwise this one chance is
                // skipped and not retried.
                if (View.GONE == adView.getVisibility()) {
                    showDownloadAnim();
                    // Five seconds after the start animation, the end animation follows.
                    handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_ANIM_REPEAT, 5000);
                }
                break;
            case MESSAGE_DOWNLOAD_ANIM_REPEAT:
                hideDownloadAnim();
                break;
            // Swaps the static download button back in once the end animation has had a second to
            // finish.
            case WHAT_RESET_UI:
                downloadButton.setVisibility(View.VISIBLE);
                downloadUpButton.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        };
    };

    /**
     * Receives the room-detail request that showLiveRoomInfo sends.
     */
    private TaskCallback taskListener = new TaskCallback() {

        @Override
        public void onFinish() {
            loadingDialog.cancel();
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void querySuccess(int taskId, int arg1, int arg2, Object object) {
            // Only a VideoRoomModel with non-null data opens the room popup; for other results the
            // dialog stays until onFinish cancels it.
            if (object != null && object instanceof VideoRoomModel) {
                final VideoHotInfo hotInfo = ((VideoRoomModel) object).getData();
                // The handler null check keeps this from posting after onDestroy has nulled the
                // handler.
                if (hotInfo != null && handler != null) {
                    loadingDialog.cancel();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The popup opens 300 ms after the dialog is cancelled.
                            new RoomInfoPopup(activity, anchorView, true).showPop(hotInfo);
                        }
                    }, 300);
                }
            }
        }

        @Override
        public void queryFailed(int taskId, int arg1, int errorCode, Object object) {

        }
    };

    private OnClickListener playPauseListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set in code through setProgress is ignored here, so refreshes don't trigger
            // seeks.
            if (!fromUser) {
                return;
            }
            if (mediaPlayer != null && NetworkUtils.isNetValid()) {
                // Progress is in thousandths of the duration because of setMax(1000): with a
                // duration of 200,000 ms, progress 250 seeks to 50,000 ms.
                long newposition = (mediaPlayer.getDuration() * progress) / 1000;
                mediaPlayer.seekTo((int) newposition);
                updatePlayTime();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels pending refreshes so they don't overwrite the thumb during the drag.
            seekTracking = true;
            handler.removeMessages(MESSAGE_PROGRESSBAR_UPDATE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clears the flag first so setProgress reads the player again; the message sent last
            // reschedules itself only if the player is playing.
            seekTracking = false;
            setProgress();
            updatePausePlay();
            handler.sendEmptyMessage(MESSAGE_PROGRESSBAR_UPDATE);
        }
    };
    private Listener videoViewListener;
    StarTvChargeDialogs.StarTvChargeCallback chargeListener = new StarTvChargeDialogs.StarTvChargeCallback() {

        @Override
        public void continueToDo(View downloadButton) {
            // Receives the download button whose tag updateRoomStateUI set, and hands it to the
            // download notifier.
            StartvDownloadNotifier.getInstance().startvContinueToDo(activity, downloadButton);
        }
    };
    // 广告点击监听
    private VideoOneImageAdView.ContinueListener adListener = new VideoOneImageAdView.ContinueListener() {

        @Override
        public void continueToDo(AdEntity entity) {
            // Logs an analytics event, then hands the ad's click URL to the listener, which must
            // already be set.
            MobclickAgent.onEvent(activity, "2016_startv_play_ad", "点击直播广告");
            videoViewListener.onShowPopuAd(entity.getClickUrl());
        }
    };

    private static String formatPlayTime(long time) {
        return NumberUtil.millisToString(time);
    }

    /**
     * A position or duration that is zero or negative is shown as 00:00, so 0 and 0 give
     * "00:00/00:00".
     */
    public static String getPlayTime(long position, long duration) {
        String time;
        if (position > 0) {
            time = formatPlayTime(position);
        } else {
            time = "00:00";
        }
        if (duration > 0) {
            time += "/" + formatPlayTime(duration);
        } else {
            time += "/00:00";
        }
        return time;
    }

    private void hideDownloadAnim() {
        // Sends the reset message first, so the static button comes back one second after the end
        // animation starts.
        handler.sendEmptyMessageDelayed(WHAT_RESET_UI, 1000);// 动画结束后恢复下载按钮
        downloadUpButton.setImageResource(R.drawable.startv_anim_download_end);
        // The drawable resource must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) downloadUpButton.getDrawable();
        anim.setFilterBitmap(false);
        anim.setOneShot(true);
        anim.start();
    }

    private void initOperationController() {
        // The loading dialog is created here, so it does not exist until initView has run.
        loadingDialog = new LoadingDialog(activity);
        closeButton = (ImageView) this.findViewById(R.id.iv_window_close);
        operationLayout = (LinearLayout) this.findViewById(R.id.ll_operation_controller);
        multiSeatsButton = (ImageView) this.findViewById(R.id.iv_multi_seats);
        downloadButton = (ImageView) this.findViewById(R.id.iv_download_startv);
        downloadUpButton = (ImageView) this.findViewById(R.id.iv_download_startv_up);
        resolutionLayout = (FrameLayout) this.findViewById(R.id.fl_resolution);
        resolutionText = (TextView) this.findViewById(R.id.iv_resolution);
        closeButton.setOnClickListener(this);
        multiSeatsButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        downloadUpButton.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);
        // 全屏时操作栏靠右
        if (MODE_FULL_CONTROL_VIEW == this.layoutMode) {
            operationLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    private void initPlayController() {
        bottomPlayController = (LinearLayout) findViewById(R.id.bottom_play_controller);
        playOrPauseButton = (ImageView) findViewById(R.id.playOrPause);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        timeText = (TextView) findViewById(R.id.time);
        // Makes progress a 0–1000 per-mille scale, which setProgress and the seek listener both
        // rely on.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playOrPauseButton.setOnClickListener(playPauseListener);
    }

    private void initSeekBarMaxHeight() {
    }

    private void initVideoDetailView() {
        roomHeadView = (SimpleDraweeView) this.findViewById(R.id.civ_room_head);
        adView = (VideoOneImageAdView) this.findViewById(R.id.videoAdView);
        playNumbersText = (TextView) this.findViewById(R.id.tv_play_numbers);
        likeNumbersText = (TextView) this.findViewById(R.id.tv_like_numbers);
        roomHeadView.setOnClickListener(this);
        adView.setVideoOneImageListener(adListener);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initView(Context context) {
        // Order matters: the layout must be inflated before any findViewById, and
        // initOperationController must run before updateCurrentPlayFormatName, because it finds
        // resolutionText.
        this.activity = (Activity) context;
        // Equals 120,000 ms, so the download animation is first tried two minutes after
        // construction.
        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_ANIM_FIRST, 1000 * 60 * 2);
        inflate(activity, R.layout.startv_live_controller, this);
        mediaControllerLayout = (RelativeLayout) findViewById(R.id.mediaControllerLayoutRootView);
        mediaControllerLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch.
                return touchLockD || touchLockE || touchLockF; // 屏蔽点击事件
            }
        });

        initVideoDetailView();
        initPlayController();
        initOperationController();
        updateCurrentPlayFormatName();
        setSeekBarStyle();
    }

    private void jumpStartvApp(boolean isMultiSeats) {
        // Tags the download button with the host activity's entity for the current multi-seat
        // state; the notifier reads that tag.
        downloadButton.setTag(((StarTvVideoActivity) activity).getStartvLiveVideosEntity(isMultiSeats));
        StartvDownloadNotifier.getInstance().startvContinueToDo(activity, downloadButton);
    }

    private void onSelectResolution() {
        if (formatNames != null && formatNames.size() > 1) {
            new DefinitionPopup(activity, anchorView, true, videoViewListener).showPop(formatNames);
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // The views are released only while the player is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.releaseViews();
        }
    }

    private int setProgress() {
        try {
            // Returns 0 when there is no player, while dragging, or on any exception; otherwise it
            // returns the current position in milliseconds.
            if (mediaPlayer == null || seekTracking) {
                return 0;
            }
            int position = (int) mediaPlayer.getCurrentPosition();
            int duration = (int) mediaPlayer.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;// 当前进度
                    seekBar.setProgress((int) pos);
                }
                int percent = (int) mediaPlayer.getBufferPercentage();// 缓存进度
                // Buffer percentage 0–100 is multiplied by 10 to fit the 0–1000 scale.
                seekBar.setSecondaryProgress(percent * 10);
            }
            // 更新播放器时间
            updatePlayTime();
            return position;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private void setSeekBarStyle() {
        initSeekBarMaxHeight();
    }

    private void showDownloadAnim() {
        downloadUpButton.setVisibility(View.VISIBLE);
        downloadUpButton.setImageResource(R.drawable.startv_anim_download_start);
        AnimationDrawable anim = (AnimationDrawable) downloadUpButton.getDrawable();
        anim.setFilterBitmap(false);
        anim.setOneShot(true);
        anim.start();
        downloadButton.setVisibility(View.GONE);
    }

    private void showLiveRoomInfo() {
        if (roomEntity != null) {
            loadingDialog.show();
            // Passes this view as the task key; taskListener receives the result.
            ApiRequests.starTvRoomDetail(this, taskListener, 0, roomEntity.getVideoId());
        }
    }

    /**
     * 更新播放暂停状态的布局
     * <p/>
     * 如果view还没有加载成功此方法无效
     */
    private void updatePausePlay() {
        // Does nothing until the layout, button and player all exist; setMediaPlayer calls this
        // again once the player is attached.
        if (mediaControllerLayout == null || playOrPauseButton == null || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playOrPauseButton.setImageResource(R.drawable.video_control_pause_selector);
        } else {
            playOrPauseButton.setImageResource(R.drawable.video_control_play_selector);
        }
    }

    private void updatePlayTime() {
        if (timeText != null) {
            long duration = mediaPlayer.getDuration();
            long position = mediaPlayer.getCurrentPosition();
            // A duration of -1 leaves the time text unchanged.
            if (-1 != duration) {
                String time = getPlayTime(position, duration);
                timeText.setText(time);
            }
        }
    }

    public int[] getMultiLeftAndTop() {
        int[] location = new int[2];
        // Fills location with the x and y position in the window, in that order.
        multiSeatsButton.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

        return location;
    }

    /**
     * 初始化清晰度列表
     *
     * @param videoInfo
     */
    public void initVideoFormatNames(VideoInfo videoInfo) {
        // Null or empty names are skipped: formats named "HD" and "" give one name, so the
        // resolution row is hidden.
        ArrayList<String> formatNames = new ArrayList<String>();
        for (VideoUrl videoUrl : videoInfo.getVideoUrl()) {
            if (!TextUtils.isEmpty(videoUrl.getFormatName())) {
                formatNames.add(videoUrl.getFormatName());
            }
        }
        this.formatNames = formatNames;
        if (resolutionLayout != null && this.formatNames.size() > 1) {
            this.resolutionLayout.setVisibility(View.VISIBLE);
        } else {
            this.resolutionLayout.setVisibility(View.GONE);
        }
        updateCurrentPlayFormatName();
    }

    public void loadAd(long videoId, int videoType) {
        // Shows the ad only when videoType equals 1 and the flag allows it; the id is narrowed to
        // int.
        if (1 == videoType && adViewEnabled) {
            adView.show(activity.getString(R.string.startv_play_logo_id), (int) videoId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_window_close) {// 关闭按钮
            // The close button finishes the activity only after a listener has been set.
            if (videoViewListener != null) {
                activity.finish();
            }
        } else if (v.getId() == R.id.iv_multi_seats) {
            if (videoViewListener != null && roomEntity != null) {
                videoViewListener.onClickMulti(roomEntity.getVideoId(), roomEntity.getGroupId());
            }
        } else if (v.getId() == R.id.civ_room_head) {
            showLiveRoomInfo();
        } else if (v.getId() == R.id.fl_resolution) {
            onSelectResolution();
        } else if (v.getId() == R.id.iv_download_startv) {
            // Both download buttons act the same way, and only once room data has arrived.
            if (roomEntity != null) {
                jumpStartvApp(roomEntity.isMultiSeats());
                MobclickAgent.onEvent(activity, "2016_startv_play_jump", "打开star明星直播");
            }
        } else if (v.getId() == R.id.iv_download_startv_up) {
            if (roomEntity != null) {
                jumpStartvApp(roomEntity.isMultiSeats());
                MobclickAgent.onEvent(activity, "2016_startv_play_jump", "打开star明星直播");
            }
        }
    }

    public void onDestroy() {
        // After this runs, handler and activity are null, so methods that use them must not be
        // called again.
        if (handler != null && popEnableReset != null) {
            handler.removeCallbacks(popEnableReset);
            popEnableReset = null;
        }
        handler.removeMessages(MESSAGE_PROGRESSBAR_UPDATE);
        handler.removeMessages(MESSAGE_DOWNLOAD_ANIM_FIRST);
        handler.removeMessages(MESSAGE_DOWNLOAD_ANIM_REPEAT);
        handler.removeMessages(WHAT_RESET_UI);
        // Also drops the delayed room-popup runnable posted in querySuccess.
        handler.removeCallbacksAndMessages(null);
        multiSeatsButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        playOrPauseButton.setOnClickListener(null);
        seekBar.setOnSeekBarChangeListener(null);
        adView.setVideoOneImageListener(null);
        adView.onDestroy();
        loadingDialog.cancel();
        loadingDialog.onDestroy();
        activity = null;
        handler = null;

    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // Only a playing player is paused and the button redrawn; otherwise nothing changes.
            mediaPlayer.pause();
            updatePausePlay();
        }
    }

    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        // A player that is already paused is left untouched.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.releaseViews();
        }
    }

    public void setAdViewFlag(boolean flag) {
        adViewEnabled = flag;
    }

    public void setListener(Listener listener) {
        this.videoViewListener = listener;
    }

    public void setMediaPlayer(YYTVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        updatePausePlay();
    }

    public void setVideoAdview(int visibility) {
        adView.setVisibility(visibility);
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        // Without a valid network, start does nothing and the button is not updated.
        if (!NetworkUtils.isNetValid()) {
            return;
        }
        // Auto-play is switched on before start is called.
        mediaPlayer.setAutoPlay(true);
        mediaPlayer.start();
        updatePausePlay();
    }

    public void updateCurrentPlayFormatName() {// 更新当前显示的resolution格式
        // The shown name comes from the VideoFormatManager singleton, not from formatNames.
        resolutionText.setText(VideoFormatManager.getInstance().getPixelName());
    }

    /**
     * 更新播放主界面进度条和播放暂停按钮状态的流程。
     */
    public void updateProgressAndPausePlay() {
        // Starts the progress loop, which then keeps going only while the player plays.
        handler.sendEmptyMessage(MESSAGE_PROGRESSBAR_UPDATE);
        updatePausePlay();
    }


    /**
     * The entity must be non-null and have a channel; it is stored first because the later steps
     * and the click handlers read roomEntity.
     */
    public void updateRoomStateUI(VideoDetailEntity entity) {
        roomEntity = entity;
        String playNum = NumberUtil.formatNumber(entity.getVisitCount());
        String likenum = NumberUtil.formatNumber(entity.getLikeCount());
        playNumbersText.setText(playNum);
        likeNumbersText.setText(likenum);
        ViewUtils.setSimpleDraweeView(this.findViewById(R.id.civ_room_head), entity.getChannel().getPosterPic());
        ViewUtils.setTextView(this.findViewById(R.id.title_tv), entity.getVideoName());
        // The bottom controls are hidden for live entities or a live status of 1, and shown
        // otherwise.
        if (entity.isLive()) {
            bottomPlayController.setVisibility(View.INVISIBLE);
        } else if (entity.getLiveStatus() == 1) {
            bottomPlayController.setVisibility(View.INVISIBLE);
        } else {
            bottomPlayController.setVisibility(View.VISIBLE);
        }

        multiSeatsButton.setVisibility(entity.isMultiSeats() ? View.VISIBLE : View.GONE);
        downloadButton.setTag(((StarTvVideoActivity) activity).getStartvLiveVideosEntity(roomEntity.isMultiSeats()));
        // The charge dialog is shown when the room is charged or its encryption type is not 0.
        if (roomEntity.isCharge() || roomEntity.getEncryptionType() != 0) {// 收费，对内容有加密。
            StarTvChargeDialogs.starTvChargeVideoDialog(activity, chargeListener, downloadButton);
        }
    }

    /**
     * The controller calls out through this for ad clicks, multi-seat clicks and resolution
     * choices.
     */
    public interface Listener {
        void onShowPopuAd(String url);

        void onClickMulti(long videoId, long groupId);

        void onSelectResolutionPosition(int index);
    }
}
