/*
 * Plays a single on-demand video or live stream, reading the intent extras written by launch.
 * onCreate builds the views, then creates the presenter, which calls back through Contract.View
 * methods such as onLoadVideo, onPreparePlay and processLiveStatus. loadAndPlay registers this
 * activity as the player's listeners and chooses a playback path from the URL and the stream type.
 * Player events (preparing, buffering, ready, idle, completion, errors) then toggle the loading
 * animation, the warning layout and the controller. The live flag, set in updateRoomStateUI,
 * decides whether finished or idle playback restarts, shows a network warning or ends the stream.
 */
package com.quaviro.startv.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.YYTErrorCatchListener;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.startv.video.adapter.ViewPagerAdapter;
import com.quaviro.startv.video.contract.Contract;
import com.quaviro.startv.video.entity.VideoInfo;
import com.quaviro.startv.video.entity.VideoUrl;
import com.quaviro.startv.video.util.SystemBarHelper;
import com.quaviro.startv.video.util.VideoFormatManager;
import com.quaviro.startv.video.view.NoticeView;
import com.quaviro.startv.video.view.PlayerControllerView;
import com.quaviro.startv.video.view.ScrollbleViewPager;
import com.quaviro.startv.video.view.MultiSeatDialog;
import com.quaviro.startv.video.view.MultiSeatDialog.OnSelectMultiSeatListener;
import com.quaviro.startv.video.view.popuad.PopAdLayout;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;
import com.quaviro.task.entity.startv.VideoDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videolib.exoplayer.listener.BufferListener;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;
import com.quaviro.videolib.exoplayer.listener.PreparingListener;
import com.quaviro.videolib.exoplayer.listener.VideoErrorListener;
import com.quaviro.videolib.exoplayer.builder.HlsRendererBuilder;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;

public class StarTvVideoActivity extends BaseActivity implements YYTErrorCatchListener, Contract.View,
        PlayerControllerView.Listener, PopAdLayout.OnCloseListener, HlsRendererBuilder.CompletedListener, BufferListener,
        CompletionListener, IdleListener, PreparingListener, PlayReadyListener, VideoErrorListener {

    private PopAdLayout     popAdLayout;
    private Contract.Presenter presenter;
    private ImageView       loadingView;
    private TextView        waitPlayTimeText;
    private TextView        warnText;
    private ImageView       warnImage;
    private LinearLayout    warnLayout;
    private YYTVideoView    videoView;
    private VideoInfo       currentVideo;
    private int             playMode = 1;
    private boolean         live;
    private boolean         ready;// 标识视频已经准备好
    private int             liveInterruptWarnShown    = 0;// 直播视频中断提示,0:未提示,1:已提示
    private int             networkTimeoutWarnShown   = 0;// 网络接口提示,与上同
    private boolean         playRequested             = false;
    /**
     * Start position handed to playVideo in loadAndPlay: captured in playVideoAtLastPos, zeroed in
     * onLoadVideo, and set to -1 in onPause when nothing is playing.
     */
    private long            playPosition;
    private boolean         multiSeat;
    /**
     * Raw SCREEN_ORIENTAION extra, compared only against SCREEN_ORIENTATION_PORTRAIT to decide
     * which orientation to request.
     */
    private int             screenOrientation;
    /**
     * realHeight and screenMinWidth are read once in onCreate and used to size the popup ad in
     * onShowPopuAd.
     */
    private int             realHeight;
    private int             screenMinWidth;
    /**
     * Created during field initialisation, so it posts to the thread that constructed the
     * activity; used for the delayed return to the controller page.
     */
    private Handler         handler2                  = new Handler();
    private View            topView;
    private ScrollbleViewPager viewPager;
    private View            bottomView;
    private PlayerControllerView playerControllerView;
    private String          videoType;
    private NoticeView      liveNoticeView;
    /**
     * Memento taken from liveNoticeView in onStop and replayed in onStart.
     */
    private NoticeView.NoticeMemento savedNoticeView;
    private Context         context;

    /**
     * The null check matters because onDestroy nulls loadingView while player callbacks may still
     * arrive.
     */
    private void hideProgressBar() {
        if (loadingView != null) {
            stopLoadingAnim();
            loadingView.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        presenter = new VideoPresenter(this);
        presenter.create();
    }

    /**
     * Only the suffix is checked, so "a.m3u8?x=1" returns false and takes the proxied or RTMP path
     * instead.
     */
    private boolean isHlsType(String type) {
        return type != null && type.endsWith(".m3u8");
    }

    private boolean isIsReady() {
        return ready;
    }

    /**
     * Requires currentVideo to hold a play URL; reports play statistic code 1 and re-registers
     * every listener before each start, so a reload after onDestroy cleared them still works.
     */
    private void loadAndPlay() {
        presenter.statisticsPlay(1, 0);
        playRequested = true;
        playerControllerView.setMediaPlayer(videoView);
        videoView.setOnPreparingListener(this);
        videoView.setOnBufferingListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnReadyListener(this);
        videoView.setOnIdleListener(this);
        videoView.setYYYTErrorListener(this);
        videoView.setErrorListener(this);
        videoView.setCompletedListener(this);

        String url = currentVideo.getPlayUrl().getFormatUrl();
        // HLS URLs are passed straight to the player together with playPosition.
        if (isHlsType(url)) {
            try {
                videoView.playVideo(0, url, playPosition, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty stream type or any type other than RTMP (compared case-insensitively) is
            // routed through the application's stream proxy URI; RTMP plays the raw URL with no
            // start position.
            if (TextUtils.isEmpty(currentVideo.getStreamType())
                    || !currentVideo.getStreamType().equalsIgnoreCase("RTMP")) {
                Uri playUri = Uri.parse(url);
                playUri = YytApplication.getApplication().getStreamProxyUri(playUri);
                videoView.playVideo(0, playUri.toString(), 3, playPosition, true);

            } else {// rtmp协议
                videoView.playVideo(url);
            }

        }
    }

    /**
     * Reports statistic code 3 and captures the current position, so a format switch or a restart
     * from idle resumes where playback was.
     */
    private void playVideoAtLastPos() {
        presenter.statisticsPlay(3, 0);
        playPosition = videoView.getCurrentPosition();
        loadAndPlay();
    }

    private void processPlayFinish() {
        if(!live){
            onResetPlayVideo();
        }
    }

    /**
     * The loading view's background must be an AnimationDrawable, otherwise the cast throws.
     */
    private void startLoadingAnim() {
        if (loadingView != null) {
            AnimationDrawable animation = (AnimationDrawable) loadingView.getBackground();
            animation.start();
        }
    }

    private void stopLoadingAnim() {
        if (loadingView != null) {
            AnimationDrawable animation = (AnimationDrawable) loadingView.getBackground();
            animation.stop();
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public TaskKey getTaskHolder() {
        return this;
    }

    /**
     * Builds the request entity from the intent; a missing VIDEO_ID or SCREEN_ORIENTAION extra
     * becomes 0.
     */
    public StartvLiveVideosEntity getStartvLiveVideosEntity(boolean mutiSeats) {

        StartvLiveVideosEntity entity = new StartvLiveVideosEntity();
        if (getIntent() != null) {
            entity.setVideoId(getIntent().getLongExtra("VIDEO_ID", 0));
            entity.setMultiSeats(mutiSeats);
            entity.setScreenOrientation(getIntent().getIntExtra("SCREEN_ORIENTAION", 0));
        }
        return entity;
    }

    @Override
    public TaskCallback getTaskListener() {
        return taskListener;
    }


    /**
     * Forwards task results to this activity's own queryFailed and querySuccess, which hand them
     * to the presenter.
     */
    private TaskCallback taskListener = new TaskListenerAdapter();

    protected class TaskListenerAdapter implements TaskCallback {

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void queryFailed(final int task, final int errorCode, final int responseCode, final Object extras) {
            StarTvVideoActivity.this.queryFailed(task, errorCode, responseCode, extras);
        }

        @Override
        public void querySuccess(final int task, final int resultCount, final int totalCount, final Object results) {
            StarTvVideoActivity.this.querySuccess(task, resultCount, totalCount, results);
        }
    }

    @Override
    public void onGetError(String errorInfo) {
    }

    @Override
    public void dismissPayWarnDialog() {

    }

    /**
     * Clearing the click listener keeps the hidden refresh button from triggering a reload.
     */
    @Override
    public void onHideNetworkWarn() {
        warnImage.setOnClickListener(null);
        ViewUtils.setViewState(warnLayout, View.GONE);
        ViewUtils.setViewState(warnText, View.GONE);
    }

    /**
     * Hides the spinner and shows the refresh button; tapping it asks the presenter to load the
     * data again.
     */
    @Override
    public void onShowNetworkWarn() {
        hideProgressBar();
        ViewUtils.setViewState(warnLayout, View.VISIBLE);
        ViewUtils.setViewState(warnImage, View.VISIBLE);
        ViewUtils.setViewState(warnText, View.VISIBLE);
        warnImage.setImageResource(R.drawable.refresh_btn_selector);
        warnImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.tryLoadData();
            }
        });
    }

    /**
     * While the popup ad is visible, Back closes the ad instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        if (View.GONE == popAdLayout.getVisibility()) {
            super.onBackPressed();
        } else {
            popAdLayout.onDownToClose();
        }
    }

    @Override
    public void onBuffer(boolean isShow) {
        showProgressBar();
        if (ready) {
        }
    }

    /**
     * Choosing a seat reloads the presenter with that seat's id and logs an analytics event.
     */
    @Override
    public void onClickMulti(final long currentVideoId, final long subVideoId) {
        new MultiSeatDialog.Builder(getBaseActivity()).setVideoId(currentVideoId).setMultiSeatId(subVideoId)
                .setOnSelectMultiSeatListener(new OnSelectMultiSeatListener() {
                    @Override
                    public void onSelectMultiSeat(long multiSeatsId) {
                        presenter.reload(multiSeatsId);
                        MobclickAgent.onEvent(StarTvVideoActivity.this.context,
                                "2016_startv_play_seat", "\u5207\u6362\u591a\u673a\u4f4d");
                    }
                }).show();
    }

    @Override
    public void onCompletion(boolean playWhenReady) {
        ready = false;
        processPlayFinish();
    }

    /**
     * initView runs before initPresenter so the views exist when the presenter starts calling back
     * into this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startv_land_activity_live);
        DisplayUtils.initDip2px(this);
        realHeight = DisplayUtils.getRealHeight();
        screenMinWidth = DisplayUtils.getScreenMinWidth();
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        multiSeat = getIntent().getBooleanExtra("MULTI_SETA", false);
        screenOrientation = getIntent().getIntExtra("SCREEN_ORIENTAION", 0);
        videoType = getIntent().getStringExtra("VIDEO_TYPE");
        bottomView = findViewById(R.id.bottom_view);
        // A non-portrait extra requests portrait and hides the bottom view, and a portrait extra
        // requests landscape and shows it; a missing extra reads as 0
        // (SCREEN_ORIENTATION_LANDSCAPE), so portrait is requested.
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomView.setVisibility(View.GONE);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomView.setVisibility(View.VISIBLE);
        }
        initView();
        initPresenter();
    }

    /**
     * The pager holds an empty page at 0 and the controller at 1; it starts on page 1,
     * onShowPopuAd moves to page 0 and onDownToClose moves back.
     */
    protected void initView() {
        videoView = (YYTVideoView) findViewById(R.id.player);
        topView = findViewById(R.id.top_view);
        viewPager = (ScrollbleViewPager) findViewById(R.id.viewpager);
        popAdLayout = (PopAdLayout) findViewById(R.id.popu_ad);
        if (getIntent() != null) {
            playerControllerView = new PlayerControllerView(this, topView, getIntent().getIntExtra("SCREEN_ORIENTAION", 0));
        }else{
            playerControllerView = new PlayerControllerView(this, topView, 0);
        }

        playerControllerView.setListener(this);
        View[] pagerViews = new View[2];
        pagerViews[0] = View.inflate(this, R.layout.view_empty, null);
        pagerViews[1] = playerControllerView;
        viewPager.setAdapter(new ViewPagerAdapter(pagerViews));
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadingView = (ImageView) findViewById(R.id.loading);
        waitPlayTimeText = (TextView) findViewById(R.id.wait_play_time);
        warnText = (TextView) findViewById(R.id.warn_txt);
        warnLayout = (LinearLayout) findViewById(R.id.warn_layout);
        warnImage = (ImageView) findViewById(R.id.warn_image);
        // The spinner stays up until onPlayReady, a warning or the idle handling hides it.
        showProgressBar();
    }

    @Override
    public void loadAd(long startTime, int adType) {        
        if(playerControllerView!=null){
            playerControllerView.loadAd(startTime,adType);
        }
        
    }

    /**
     * Detaches the controller and the player listeners before nulling the view fields, so later
     * player events find no listener to call.
     */
    @Override
    protected void onDestroy() {
        popAdLayout.onDestroy();
        presenter.destroy();
        playerControllerView.onDestroy();
        playerControllerView.setListener(null);
        playerControllerView.setMediaPlayer(null);
        videoView.setOnPreparingListener(null);
        videoView.setOnBufferingListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnReadyListener(null);
        videoView.setOnIdleListener(null);
        videoView.setYYYTErrorListener(null);
        videoView.setCompletedListener(null);
        loadingView = null;
        popAdLayout = null;
        currentVideo = null;
        playerControllerView = null;
        waitPlayTimeText = null;
        warnImage = null;
        warnLayout = null;
        warnText = null;
        videoView = null;
        liveNoticeView = null;
        savedNoticeView = null;
        // The format index lives in a process-wide singleton set by onSelectResolutionPosition;
        // restoring the default here keeps a selection from carrying over to the next playback
        // screen.
        VideoFormatManager.getInstance().onRestoreDefault();
        super.onDestroy();
    }

    /**
     * Called when the popup ad closes; landscape is requested again only when the original extra
     * was portrait, and 300 ms later the pager returns to the controller page.
     */
    @Override
    public void onDownToClose() {
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomView.setVisibility(View.VISIBLE);
        }

        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(1);
            }
        }, 300);
    }


    /**
     * Reacts only when playback was meant to run: live streams restart through onResetPlayVideo,
     * on-demand videos show the retry warning.
     */
    @Override
    public void onIdle(boolean playWhenReady) {
        if (playWhenReady) {
            if (live) {
                onResetPlayVideo();
            } else {
                onShowNetworkWarn();
                hideProgressBar();
            }
        }
        ready = false;
    }


    /**
     * Shows the status image without text and turns off the controller's ad view and ad flag.
     */
    @Override
    public void onLiveStreamEnd() {
        ViewUtils.setViewState(warnLayout, View.VISIBLE);
        ViewUtils.setViewState(warnImage, View.VISIBLE);
        ViewUtils.setViewState(warnText, View.GONE);
        warnImage.setImageResource(R.mipmap.startv_converting);
        playerControllerView.setVideoAdview(View.GONE);
        playerControllerView.setAdViewFlag(false);
    }

    /**
     * playPosition ends up 0 before loadAndPlay, so a newly loaded video always starts from the
     * beginning in the format chosen by oldPlayFormat.
     */
    @Override
    public void onLoadVideo(VideoInfo video, int oldPlayFormat) {
        playPosition = videoView.getCurrentPosition();
        playPosition=0;
        currentVideo = video;
        currentVideo.setCurrentPlayUrl(oldPlayFormat);
        playerControllerView.initVideoFormatNames(currentVideo);
        loadAndPlay();
    }

    /**
     * Only a failed playlist load on a live stream counts as the stream ending; it reports
     * statistic code 4 and releases the player views.
     */
    @Override
    public void onMediaPlaylistLoadCompleted(boolean success) {
        if (live && !success) {
            presenter.statisticsPlay(4, 0);
            videoView.releaseViews();
            onLiveStreamEnd();
        }
    }

    /**
     * A paused video keeps its position for resuming; otherwise playPosition becomes -1.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
            pausePlay();
        } else {
            playPosition = -1;
        }
    }

    /**
     * Reports statistic code 2 with the duration; ready is set only after the controller has
     * refreshed its progress.
     */
    @Override
    public void onPlayReady(boolean playWhenReady) {
        presenter.statisticsPlay(2, videoView.getDuration());
        if (playWhenReady) {
            hideProgressBar();
            onHideNetworkWarn();
        }
        this.playerControllerView.updateProgressAndPausePlay();
        ready = true;

    }

    /**
     * A non-empty openTime means playback has not started yet: the wait time is shown and ads are
     * off. Otherwise the ad view is shown, and its flag is enabled only when no warning is
     * visible.
     */
    @Override
    public void onPreparePlay(String openTime) {
        if (!TextUtils.isEmpty(openTime)) {
            waitPlayTimeText.setText(openTime);
            ViewUtils.setViewState(waitPlayTimeText, View.VISIBLE);

            playerControllerView.setVideoAdview(View.GONE);
            playerControllerView.setAdViewFlag(false);
        } else {
            ViewUtils.setViewState(waitPlayTimeText, View.GONE);
            playerControllerView.setVideoAdview(View.VISIBLE);

            if (warnLayout.getVisibility() == View.VISIBLE) {
                playerControllerView.setAdViewFlag(false);
            } else {
                playerControllerView.setAdViewFlag(true);
            }
        }
    }

    @Override
    public void onPreparing(boolean playWhenReady) {
        showProgressBar();
        onHideNetworkWarn();
    }


    /**
     * Reports statistic code 3, then: with no video the end view is shown; with playback state 1
     * or a live stream the video is reloaded at the current format index; otherwise an on-demand
     * video seeks to 0 and starts again.
     */
    @Override
    public void onResetPlayVideo() {
        presenter.statisticsPlay(3, 0);
        if (currentVideo == null) {
            onLiveStreamEnd();
        } else if (videoView.getPlaybackState() == 1) {// idle
            onLoadVideo(currentVideo, VideoFormatManager.getInstance().getCurrentIndex());
        }else if(live){

            onLoadVideo(currentVideo, VideoFormatManager.getInstance().getCurrentIndex());
        }
         else {
            videoView.seekTo(0);
            playerControllerView.start();
            presenter.onstart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The index is stored even when it is out of range. Example: with 2 URLs, selecting 3 stores
     * 3, leaves playback alone and still refreshes the format name. Selecting the URL already
     * playing returns early and skips that refresh.
     */
    @Override
    public void onSelectResolutionPosition(int selectPosition) {

        VideoFormatManager.getInstance().setCurrentIndex(selectPosition);
        if (currentVideo != null) {
            if (currentVideo.getVideoUrl() != null && currentVideo.getVideoUrl().size() > selectPosition) {
                VideoUrl videoUrl = currentVideo.getVideoUrl().get(selectPosition);
                if (currentVideo.getPlayUrl().equal(videoUrl)) {
                    return;
                } else {
                    currentVideo.setCurrentPlayUrl(selectPosition);
                    playVideoAtLastPos();
                }
            }
        }
        if (playerControllerView != null)
            playerControllerView.updateCurrentPlayFormatName();
    }

    /**
     * Shows page 0, applies the same orientation toggle as onCreate, then always ends by
     * requesting portrait. The ad height is screenMinWidth * 9 / 16, for example 720 gives 405
     * through integer division.
     */
    @Override
    public void onShowPopuAd(String url) {
        viewPager.setCurrentItem(0);
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomView.setVisibility(View.GONE);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomView.setVisibility(View.VISIBLE);
        }

        getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        popAdLayout.showAndInitAd(getSupportFragmentManager(), this, url, realHeight, screenMinWidth * 9 / 16);
    }

    /**
     * A notice is rebuilt from the memento only if the notice view still exists, since closing it
     * nulls liveNoticeView.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.onstart();
        if (null != savedNoticeView && null != liveNoticeView) {
            liveNoticeView = liveNoticeView.startView(savedNoticeView);
        }
    }

    /**
     * From the idle state playback is reloaded at the last position; otherwise the controller just
     * resumes.
     */
    @Override
    public void onStartPlay() {
            if (videoView!=null&&videoView.getPlaybackState() == 1) {// idle
                playVideoAtLastPos(); 
            } else {
                playerControllerView.start();
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onstop();
        if (null != liveNoticeView) {
            savedNoticeView = liveNoticeView.stopView();
        }
        
    }

    /**
     * Each toast appears at most once per activity and only for live streams.
     * InvalidResponseCodeException is a subclass of HttpDataSourceException, so it must be tested
     * in the first branch to get the interruption message.
     */
    @Override
    public void onVideoError(Exception e, String videoId) {
        if (e instanceof ExoPlaybackException || e instanceof HttpDataSource.InvalidResponseCodeException) {
            if (live && liveInterruptWarnShown < 1) {
                    liveInterruptWarnShown = 1;
                    ToastUtils.showWarnToast("\u672c\u6b21\u76f4\u64ad\u4e2d\u65ad,\u540e\u7eed\u64ad\u51fa\u8bf7\u7559\u610f\u5b98\u65b9\u6d88\u606f\u3002");
                }
        } else if (e instanceof HttpDataSource.HttpDataSourceException) {
            if (live&& networkTimeoutWarnShown < 1) {
                networkTimeoutWarnShown = 1;
                ToastUtils.showWarnToast("\u60a8\u7684\u7f51\u7edc\u62e5\u5835\u7f13\u6162\u8d85\u65f6");
            }
            
        }
    }

    @Override
    public void pausePlay() {
        playerControllerView.pause();
    }

    /**
     * States 3 and 4 end a live stream by releasing the player views; state 4 also shows a toast.
     * Other states, and any state on a non-live video, are ignored.
     */
    @Override
    public void processLiveStatus(int state) {
        if (state == 3 && live) {
            if (videoView != null) {
                videoView.releaseViews();
            }
            onLiveStreamEnd();
        } else if (state == 4 && live) {
            if (videoView != null) {
                videoView.releaseViews();
            }
            onLiveStreamEnd();

            ToastUtils.showWarnToast("\u56e0\u7f51\u7edc\u5f02\u5e38\uff0c\u672c\u6b21\u76f4\u64ad\u4e2d\u65ad\uff0c\u540e\u7eed\u64ad\u51fa\u8bf7\u7559\u610f\u5b98\u65b9\u6d88\u606f.");
        }
    }

    /**
     * The presenter gets the first chance; the base class handles the failure when there is no
     * presenter or the presenter returns false.
     */
    @Override
    public void queryFailed(int task, int errorCode, int responseCode, final Object extras) {
        if (presenter == null || !presenter.queryFailed(task, errorCode, responseCode, extras)) {
            super.queryFailed(task, errorCode, responseCode, extras);
        }
        
    }

    @Override
    public void querySuccess(int task, int resultCount, int totalCount, Object results) {
        presenter.querySuccess(task, resultCount, totalCount, results);
    }

    @Override
    public void releasePlayer() {
        playerControllerView.release();
        
    }

    /**
     * Adds FLAG_SECURE, which blocks screenshots of the window, unless Build.MODEL begins with
     * "NX".
     */
    @Override
    public void setScreenSecure() {
        if (!Build.MODEL.startsWith("NX"))
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SECURE;
    }

    /**
     * The first notice is suppressed when the stored preference equals "id_notices", for example
     * id 5 with "abc" gives "5_abc". Later calls only update the text until the view closes and
     * nulls the field.
     */
    @Override
    public void showLiveNotices(long id, String notices) {
        if (null == liveNoticeView) {
            boolean ret = AppPreferences.getLiveNoticeContent().equals(id + "_" + notices);
            if (ret) {
                return;
            }
            liveNoticeView = NoticeView.create(getBaseActivity(), id, notices,
                    new NoticeView.OnNoticeClosedListener() {
                @Override
                public void closed() {
                    liveNoticeView = null;
                }
            });
        } else {
            liveNoticeView.updateNotice(notices);
        }
    }

    @Override
    public void showProgressBar() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            startLoadingAnim();
        }
    }

    /**
     * The system bar is shown from API 16 and translucent status is set from API 19.
     */
    protected void showSystemBarAndTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SystemBarHelper.showSystemBar(videoView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarHelper.setTranslucentState(getBaseActivity());
        }
    }

    /**
     * Button 1 leaves through onBackPressed. The other button continues: the presenter fetches
     * data if the video was never ready, otherwise playback resumes. The dialog always reports the
     * result as handled.
     */
    @Override
    public void showTo4GNetworkWarnDialog() {

        new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {
            @Override
            public boolean onResult(boolean button1Clicked) {
                if (!button1Clicked) {

                    if (!isIsReady()) {
                        presenter.accordingDataToPlayVideo();
                    } else {
                        onStartPlay();
                    }
                } else {
                    StarTvVideoActivity.this.onBackPressed();
                }
                return true;
            }
        }, 4, "\u56e0\u8f6c\u6362\u81f3\u79fb\u52a8\u7f51\u7edc\uff0c\u64ad\u653e\u88ab\u4e2d\u65ad\uff0c\u5141\u8bb8\u5728\u79fb\u52a8\u7f51\u7edc\u73af\u5883\u4e2d\u64ad\u653e\u5417").show();

    }
    @Override
    public Intent getLiveIntent() {
        return getIntent();
    }

    /**
     * Sets the live flag that completion, idle, error and status handling branch on.
     */
    @Override
    public void updateRoomStateUI(VideoDetailEntity videoDetailEntity) {
        live = videoDetailEntity.isLive();
        if(null != playerControllerView){
            playerControllerView.updateRoomStateUI(videoDetailEntity); 
        }            
    }

    /**
     * Removes the video fragment when the caller is a VideoContainerActivity. The extra keys,
     * including the spellings MULTI_SETA and SCREEN_ORIENTAION, must match what onCreate reads.
     */
    public static void launch(final Activity context, boolean multiSeats, long videoId, String videoType,
            int screenOrientation) {


        if (context != null && context instanceof VideoContainerActivity) {
            ((VideoContainerActivity) context).removeVideoFragment();
        }

        Intent intent = new Intent(context, StarTvVideoActivity.class);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("MULTI_SETA", multiSeats);
        intent.putExtra("SCREEN_ORIENTAION", screenOrientation);
        context.startActivity(intent);
    }


    /**
     * Omits VIDEO_TYPE and MULTI_SETA, so onCreate sees a null type and false.
     */
    public static void launch(final Activity context, long videoId, int screenOrientation) {


        if (context != null && context instanceof VideoContainerActivity) {
            ((VideoContainerActivity) context).removeVideoFragment();
        }

        Intent intent = new Intent(context, StarTvVideoActivity.class);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("SCREEN_ORIENTAION", screenOrientation);
        context.startActivity(intent);
    }

}
