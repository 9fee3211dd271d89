/*
 * Shows a full-screen overlay that previews either a captured still frame or a short clip of the
 * playing video, and lets the user share it or save the frame. showSharePreviewView is the entry
 * point. It stores the mode and bitmap, flashes a lighting view for screenshots, then scales the
 * image or video view down while sliding the share bar up. For clips it also asks the server for a
 * capture through ApiRequests, and querySuccess stores the returned URL and builds the share data.
 * One Handler first shows a simulated percentage while the clip is pending, then keeps playback
 * looping inside the clip's start and end seconds. The close button, a successful share, a failed
 * request or a "share.receiver" broadcast all go through cancel, which hides the overlay and
 * resets the shared state, while onDestroy releases listeners, the receiver, the bitmap and the
 * context.
 */
package com.quaviro.videoplayer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.download.DownloadManager;
import com.quaviro.share.AppKeys;
import com.quaviro.share.ShareData;
import com.quaviro.share.ShareHelper;
import com.quaviro.share.ShareListener;
import com.quaviro.statistics.PlayStatistics;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.videoplay.VideoCaptureModel;
import com.quaviro.task.entity.videoplay.VideoCaptureEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.videoplayer.entity.VideoCapture;
import com.quaviro.videoplayer.entity.VideoInfo;
import com.quaviro.videoplayer.entity.VideoUrl;
import com.quaviro.videoplayer.state.VideoPlayManager;

import java.io.File;
import java.util.Random;

/**
 * The same instance is handed to ShareHelper as its listener and to ApiRequests as both callback
 * and key, so ApiRequests.cancelTask(this) drops whatever capture request this view started.
 */
public class SharePreviewView extends LinearLayout implements OnClickListener, ShareListener,
        TaskKey, TaskCallback
{
    /**
     * The handler's two message codes; the update code is the check code plus one (11), so both
     * stay distinct within one handler.
     */
    private static int PROGRESS_CHECK_MSG = 10;
    private static int PROGRESS_UPDATE_MSG = PROGRESS_CHECK_MSG + 1;

    private View rootView;
    private View lightingView;
    private ImageView cancelButton;
    private RelativeLayout videoContainer;
    private YYTVideoView videoView;
    private ProgressBar loadingBar;
    private ImageView thumbImage;
    private TextView cutDescText;
    private LinearLayout bottomLayout;
    private TextView sinaButton;
    private TextView friendsButton;
    private TextView groupButton;
    private TextView qqButton;
    private TextView zoneButton;
    private TextView saveLocalButton;
    private Context context;
    /**
     * Owned by this view once shown: recycleBit frees it in cancel and onDestroy, and it is also
     * placed into ShareData and saved by savePicLocal.
     */
    private Bitmap previewBitmap;
    /**
     * Not read here except to be passed back to the media controller when the overlay is removed
     * in cancel.
     */
    private boolean hasPreviewData;
    /**
     * Set only in querySuccess; captureReady becomes true only when this URL is non-empty, and
     * reset clears both.
     */
    private String captureUrl;
    private boolean captureReady;
    /**
     * A single instance created in initView whose fields are copied from each request; a videoId
     * of 0 means "no clip" and makes the animation-end and request paths skip clip work.
     */
    private VideoCapture clipInfo;
    private ShareHelper shareManager;
    private ShareData shareData;
    private boolean isPictureMode;
    /**
     * Initialised to true and not assigned anywhere else in this class, so every "captureReady &&
     * autoPlay" test reduces to captureReady.
     */
    private boolean autoPlay = true;
    private boolean isLandscape = true;
    private MediaController.Callback videoMediaControl;
    private Random random;
    /**
     * Simulated capture progress, restarting at 5 on each reset.
     */
    private int progressPercent = 5;
    private ShareReceiver shareReceiver;
    /**
     * A position of -1 means there is nothing to resume; onPauseToStop sets it and loadAndPlay
     * clears it.
     */
    private long resumePosition = -1;
    /**
     * Set when the video was playing at pause time and cleared on resume.
     */
    private boolean wasPlayingBeforePause = false;

    /**
     * Built lazily by whichever of showShareView or showShareViewPortraitFull runs first and then
     * reused, so its scale factors, pivot and end listener come from that first call until
     * onDestroy clears it.
     */
    private ScaleAnimation zoomAnimation;
    /**
     * Computed in the portrait animation and reused by setBottomViewParams as the bottom margin,
     * so the bar keeps the spot where the translate ended.
     */
    private float bottomOffset;

    private PlayReadyListener readyListener = new PlayReadyListener()
    {
        @Override
        public void onPlayReady(boolean playableLocally)
        {

        }
    };

    /**
     * When the player reports a completion with isStartCyc set, playback jumps back to the clip
     * start in milliseconds, e.g. a start of 12 s seeks to 12000.
     */
    private CompletionListener completionListener = new CompletionListener()
    {
        @Override
        public void onCompletion(boolean isStartCyc)
        {
            if (isStartCyc)
            {
                videoView.seekTo(clipInfo.getStartSeconds() * 1000L);
            }
        }
    };

    /**
     * Handles two self-rescheduling chains on the thread that created the view: the clip-loop
     * check and the fake progress ticks; reset and onDestroy remove both.
     */
    private Handler progressHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == PROGRESS_CHECK_MSG)
            {
                // Every second, any position outside [start, end) of the clip is sent back to the
                // start. For example, with a clip of 10–25 s, a position of 25000 ms seeks to
                // 10000. The chain keeps rescheduling itself until its messages are removed or
                // videoView becomes null.
                if (videoView != null)
                {
                    long cur = videoView.getCurrentPosition();
                    if (clipInfo != null && (cur >= clipInfo.getEndSeconds() * 1000L
                            || cur < clipInfo.getStartSeconds() * 1000L))
                    {
                        videoView.seekTo(clipInfo.getStartSeconds() * 1000L);
                    }
                    progressHandler.sendEmptyMessageDelayed(PROGRESS_CHECK_MSG, 1000);
                }
            }
            else if (msg.what == PROGRESS_UPDATE_MSG)
            {
                // Adds 1 to 10 percent per tick, e.g. 5 plus a draw of 7 gives 12.
                int ran = random.nextInt(10) + 1;
                progressPercent = progressPercent + ran;

                // Percentages up to 95 are shown. Past 95 the ticks stop, and playback starts here
                // only if the capture is already ready.
                if (progressPercent <= 95)
                {
                    loadingBar.setProgress(progressPercent);

                    // context is null after onDestroy, so the text update is skipped then.
                    if (context != null)
                        cutDescText.setText(context.getResources().getString(R.string.video_cut_ing)
                                + progressPercent + "%");

                    // Once the capture URL has arrived, the percentage just written is replaced by
                    // 100% and the ticks stop.
                    if (captureReady)
                    {
                        cutDescText.setText(context.getResources().getString(R.string.video_cut_ing)
                                + "100%");
                        progressHandler.removeMessages(PROGRESS_UPDATE_MSG);
                        if (captureReady && autoPlay)
                        {
                            startPlay();
                        }
                    }
                    else
                    {
                        progressHandler.sendEmptyMessageDelayed(PROGRESS_UPDATE_MSG, 1000);
                    }
                }
                else
                {
                    progressHandler.removeMessages(PROGRESS_UPDATE_MSG);
                    if (captureReady && autoPlay)
                    {
                        startPlay();
                    }
                }
            }
            return false;
        }
    });

    /**
     * All three constructors defer to initView, so every inflation path builds the same children,
     * share helper and broadcast receiver.
     */
    public SharePreviewView(Context context)
    {
        super(context);
        initView(context);
    }

    public SharePreviewView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public SharePreviewView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Hides the overlay and returns the mode flags to the media controller, which must therefore
     * have been set through setVideoMediaControl first. It then frees the bitmap, lets the share
     * helper delete its picture and drops any pending capture request. reset runs last to clear
     * the URL, share data, progress and clip id.
     */
    private void cancel()
    {
        ViewUtils.setViewState(rootView, GONE);
        videoMediaControl.removeSharePreView(isPictureMode, hasPreviewData);
        recycleBit();
        if (shareManager != null)
        {
            shareManager.delPic();
        }

        ApiRequests.cancelTask(this);

        reset();
    }

    /**
     * Picture mode shows the still frame and the save button. Clip mode shows the video surface
     * and loading bar instead, because a clip can only be shared, not saved.
     */
    private void cutPicOrVideo(boolean isPic)
    {
        if (isPic)
        {
            ViewUtils.setViewState(findViewById(R.id.tv_save_local), VISIBLE);
            // 截取图片时需要显示保存到本地
            ViewUtils.setViewState(videoView, INVISIBLE);
            ViewUtils.setViewState(thumbImage, VISIBLE);
            ViewUtils.setViewState(loadingBar, GONE);
        }
        else
        {
            ViewUtils.setViewState(findViewById(R.id.tv_save_local), GONE);
            // 截取小视频时。播放时不需要显示保存到本地的按钮
            ViewUtils.setViewState(videoView, VISIBLE);
            ViewUtils.setViewState(thumbImage, INVISIBLE);
            ViewUtils.setViewState(loadingBar, VISIBLE);
        }
    }

    /**
     * DisplayUtils is initialised before anything else, because the animations later convert dp
     * values through it. The layout is inflated into this view, so rootView is this LinearLayout
     * itself. The receiver registered here is unregistered only in onDestroy.
     */
    private void initView(Context context)
    {
        this.context = context;
        DisplayUtils.initDip2px(this.context);
        rootView = View.inflate(context, R.layout.video_share_preview, this);
        lightingView = findViewById(R.id.vw_lighting);
        cancelButton = (ImageView)findViewById(R.id.iv_cancel);
        videoContainer = (RelativeLayout)findViewById(R.id.rl_view);
        loadingBar = (ProgressBar)findViewById(R.id.pb_video_load);
        thumbImage = (ImageView)findViewById(R.id.iv_img);
        cutDescText = (TextView)findViewById(R.id.tv_cut_des);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom_view);
        sinaButton = (TextView)findViewById(R.id.tv_share_sina);
        friendsButton = (TextView)findViewById(R.id.tv_share_friends);
        groupButton = (TextView)findViewById(R.id.tv_share_group);
        qqButton = (TextView)findViewById(R.id.tv_share_qq);
        zoneButton = (TextView)findViewById(R.id.tv_share_zone);
        saveLocalButton = (TextView)findViewById(R.id.tv_save_local);

        clipInfo = new VideoCapture();
        random = new Random();

        setClick();//统一设置点击事件
        shareInit();//分享内容初始化设置
        regShareReceiver();
    }

    //自己加载播放
    private void loadAndPlay(VideoUrl video, long startPos)
    {
        ViewUtils.setViewState(videoView,VISIBLE);
        // Clearing the saved position means a resume is replayed at most once.
        resumePosition = -1;

        int videoType = 0;
        if ("vr".equals(video.getSpecialType()))
        {
            videoType = 1;
        }

        if (video.isOnlineVideo())
        {
            // 如果是在线视频,判断本地是否下载了
            if (!TextUtils.isEmpty(video.getFormatUrl()))
            {
                Uri uri = Uri.parse(video.getFormatUrl());
                // Download records are looked up by the download id turned into a string.
                String path = DownloadManager.getInstance().getLoadFinishVideoPath(
                        "" + video.getVideoDownloadId());
                if (TextUtils.isEmpty(path))
                {
                    Uri url = YytApplication.getApplication().getStreamProxyUri(uri);
                    videoView.playVideo(videoType, url.toString(), 3, startPos, true);
                }
                else
                {
                    File file = new File(path);
                    if (file.exists())
                    {
                        Uri fileUri = Uri.fromFile(new File(path));
                        videoView.playVideo(videoType, fileUri.toString(), 3, startPos, true);

                    }
                    else
                    {
                        Uri url = YytApplication.getApplication().getStreamProxyUri(uri);
                        videoView.playVideo(videoType, url.toString(), 3, startPos, true);
                    }
                }
            }
        }
        else
        {
            // 离线视频
            if (null == video.getmVideoUri())
            {
                if (!TextUtils.isEmpty(video.getFormatUrl()))
                {
                    Uri fileUri = Uri.fromFile(new File(video.getFormatUrl()));
                    videoView.playVideo(videoType, fileUri.toString(), 3, startPos, true);
                }
            }
            else
            {
                Uri url = YytApplication.getApplication().getStreamProxyUri(video.getmVideoUri());
                videoView.playVideo(videoType, url.toString(), 3, startPos, true);
            }
        }
    }

    /**
     * Skips bitmaps that are already recycled and nulls the field, so calling it twice is
     * harmless.
     */
    private void recycleBit()
    {
        if (previewBitmap != null && !previewBitmap.isRecycled())
        {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * Any broadcast with this action reaches ShareReceiver, which closes the overlay.
     */
    private void regShareReceiver()
    {
        shareReceiver = new ShareReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("share.receiver");
        if (context != null)
            context.registerReceiver(shareReceiver, filter);
    }

    /**
     * Requests are sent only for a real clip id; the answer comes back through querySuccess or
     * queryFailed on this instance.
     */
    private void reqVideoCapture(VideoCapture videoCaptureInfo)
    {
        if (videoCaptureInfo == null || videoCaptureInfo.getVideoId() == 0)
        {
            return;
        }
        ApiRequests.getVideoCapture(this, this, 200, videoCaptureInfo);
    }

    /**
     * Visibility and the bitmap are untouched; callers such as cancel handle those. Setting the
     * clip id to 0 stops the animation-end listeners from starting clip playback or progress.
     */
    private void reset()
    {
        captureReady = false;
        captureUrl = null;
        shareData = null;
        progressPercent = 5;
        loadingBar.setProgress(progressPercent);
        progressHandler.removeMessages(PROGRESS_CHECK_MSG);
        progressHandler.removeMessages(PROGRESS_UPDATE_MSG);
        clipInfo.setVideoId(0);
    }

    /**
     * Any exception from saving is swallowed, and the success toast appears only when saveBitmap
     * returns normally.
     */
    private void savePicLocal()
    {
        try
        {
            FileUtils.saveBitmap(previewBitmap);
            if (context != null)
            {
                ToastUtils.showSuccessToast(context.getResources().getString(
                        R.string.video_cut_img_save_success));
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Both orientations fill the parent with the video container and zero the bar's margins before
     * the animations run. In landscape the bar wraps its content and is centred at the bottom. In
     * portrait it spans the full width, and all six buttons share one weight-1 params object, so
     * they split the width equally.
     */
    private void setBottomViewDefaultParams()
    {
        if (isLandscape)
        {
            // 横全屏
            LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(topViewParams);

            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomParams.setMargins(0, 0, 0, 0);
            bottomLayout.setLayoutParams(bottomParams);
        }
        else
        {
            // 竖全屏
            LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(topViewParams);

            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomParams.setMargins(0, 0, 0, 0);
            bottomLayout.setLayoutParams(bottomParams);
            LinearLayout.LayoutParams shareParams;
            shareParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            sinaButton.setLayoutParams(shareParams);
            friendsButton.setLayoutParams(shareParams);
            groupButton.setLayoutParams(shareParams);
            qqButton.setLayoutParams(shareParams);
            zoneButton.setLayoutParams(shareParams);
            saveLocalButton.setLayoutParams(shareParams);
        }
    }

    /**
     * Changes the existing params in place, so bottomLayout must already carry RelativeLayout
     * params from setBottomViewDefaultParams. The margins match where the translate animations
     * end: 30 dp in landscape and bottomOffset in portrait, so clearing the animation causes no
     * jump.
     */
    private void setBottomViewParams()
    {
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)bottomLayout
                .getLayoutParams();
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (isLandscape)
        {
            lps.setMargins(0, 0, 0, DisplayUtils.dip2px(context, 30));
        }
        else
        {
            lps.setMargins(0, 0, 0, (int)bottomOffset);
        }
        bottomLayout.setLayoutParams(lps);
    }

    /**
     * Consuming every touch on the root stops taps on the overlay from reaching the player
     * underneath.
     */
    private void setClick()
    {
        cancelButton.setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        findViewById(R.id.tv_share_friends).setOnClickListener(this);
        findViewById(R.id.tv_share_group).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_zone).setOnClickListener(this);
        findViewById(R.id.tv_save_local).setOnClickListener(this);

        //阻止spv层的点击事件
        rootView.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
    }

    /**
     * Builds shareData for the current capture. A clip with no URL yet returns early and leaves
     * shareData null, so the share buttons stay inert until querySuccess calls this again.
     * Pictures share the bitmap with an empty URL and source 10087, while clips carry captureUrl
     * and source 10086.
     */
    private void shareContent(boolean isPic)
    {
        if (!isPic && TextUtils.isEmpty(captureUrl))
        {
            return;
        }

        int videoId = 0;
        String videoName = null;
        String shareTitle = "";
        String url = "";
        int shareFrom = 10087;
        // Playlist playback shares under the playlist id and title; all other playback uses the
        // playing MV's id and title.
        if (VideoSurfaceView.sourcePlaylist == VideoPlayManager.getInstance().getPlayVideoType())
        {
            if (VideoPlayManager.getInstance().getPlayListDetailEntity() != null)
            {
                videoName = VideoPlayManager.getInstance().getPlayListDetailEntity().getTitle();
            }

            if (isPic)
            {
                shareTitle = "我分享了一张来自<<" + videoName + ">>的美图";
            }
            else
            {
                shareTitle = "我分享了一段来自《" + videoName + ">>的精彩片段";
                url = captureUrl;
                shareFrom = 10086;
            }
            shareData = new ShareData(VideoPlayManager.getInstance().getPlayListId(), videoName,
                    previewBitmap, shareTitle, url, shareFrom, false, true);
        }
        else
        {
            if (VideoPlayManager.getInstance().getPlayingMvEntity() != null)
            {
                videoId = VideoPlayManager.getInstance().getPlayingMvEntity().getVideoId();
            }

            // sourceOnline(3)是已下载列表的播放类型：其id末位是清晰度，整除10得MV自己的id，如1234变为123；在线MV的id原样使用
            if (VideoSurfaceView.sourceOnline == VideoPlayManager.getInstance().getPlayVideoType())
            {
                videoId = videoId / 10;
            }

            if (VideoPlayManager.getInstance().getPlayingMvEntity() != null)
            {
                videoName = VideoPlayManager.getInstance().getPlayingMvEntity().getTitle();
            }

            if (isPic)
            {
                shareTitle = "我分享了一张来自<<" + videoName + ">>的美图";
            }
            else
            {
                shareTitle = "我分享了一段来自《" + videoName + ">>的精彩片段";
                url = captureUrl;
                shareFrom = 10086;
            }
            shareData = new ShareData(videoId, videoName, previewBitmap, shareTitle, url, shareFrom,
                    false, true);
        }
    }

    /**
     * Share keys and scopes are registered before the ShareHelper is created; the helper reports
     * results back to this view and gets the launcher icon, a default thumbnail and a label.
     */
    private void shareInit()
    {
        AppKeys.initShareKey("YOUR_SINA_APP_KEY", "http://www.redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write",
                "YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID");
        shareManager = new ShareHelper(context, this);
        shareManager.setDefaultParams(R.mipmap.ic_launcher, R.raw.share_default_thumb, "影音分享");
    }

    /**
     * A two-stage flash: the alpha rises from 0.1 to 0.8 in 150 ms, then falls back to 0.1 in 350
     * ms with acceleration. Only after the fade ends are the preview and bar revealed and the
     * orientation's shrink animation started.
     */
    private void showLighting()
    {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 0.8f);
        alpha.setDuration(150);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);

        lightingView.startAnimation(set);

        alpha.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                AlphaAnimation alpha = new AlphaAnimation(0.8f, 0.1f);
                alpha.setDuration(350);
                alpha.setFillAfter(true);
                alpha.setInterpolator(new AccelerateInterpolator());
                lightingView.startAnimation(alpha);

                alpha.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        showOrHideLightView(false);
                        if (isLandscape)
                        {
                            showShareView();
                        }
                        else
                        {
                            showShareViewPortraitFull();
                        }
                    }
                });
            }
        });
    }

    /**
     * Showing the light hides every other child so that only the flash is visible. Hiding it
     * restores the container, image and share bar; in picture mode it also hides the zone button
     * and gives the container a translucent black background.
     */
    private void showOrHideLightView(boolean isShowLight)
    {
        if (isShowLight)
        {
            ViewUtils.setViewState(lightingView, VISIBLE);
            ViewUtils.setViewState(thumbImage, INVISIBLE);
            ViewUtils.setViewState(bottomLayout, GONE);
            ViewUtils.setViewState(videoContainer, GONE);
            ViewUtils.setViewState(cancelButton, GONE);
            ViewUtils.setViewState(cutDescText, GONE);
        }
        else
        {
            if (isPictureMode)
            {
                // （截图不显示QQ空间分享）
                ViewUtils.setViewState(zoneButton, GONE);
                videoContainer.setBackgroundColor(context.getResources().getColor(
                        R.color.C000000_80));
            }
            ViewUtils.setViewState(lightingView, GONE);
            ViewUtils.setViewState(videoContainer, VISIBLE);
            ViewUtils.setViewState(thumbImage, VISIBLE);
            ViewUtils.setViewState(bottomLayout, VISIBLE);
        }
    }

    /**
     * The portrait target box is 180 × 320 dp, scaled relative to the screen. For example, if 180
     * dp converts to 540 px on a 1080-px-wide screen, scaleX is 0.5. With a 1920-px screen height
     * and 750 px for 250 dp, bottomOffset is 960 − 750 = 210, so the bar slides from 110 dp below
     * its spot to 210 px above it.
     */
    private void showShareViewPortraitFull()
    {
        if (previewBitmap != null && !previewBitmap.isRecycled() && isPictureMode)
        {
            thumbImage.setImageBitmap(previewBitmap);
        }
        setTopViewDefaultParams();
        setBottomViewDefaultParams();

        try
        {
            Thread.sleep(300);
        }
        catch (Exception e)
        {
        }

        // 竖全屏  
        float scaleX = (float)DisplayUtils.dip2px(context, 180) / DisplayUtils.getScreenWidth();
        float scaleY = (float)DisplayUtils.dip2px(context, 320) / DisplayUtils.getScreenHeight();

        bottomOffset = DisplayUtils.getScreenHeight() / 2 - DisplayUtils.dip2px(context, 250);
        TranslateAnimation ta = new TranslateAnimation(0, 0, DisplayUtils.dip2px(context, 110),
                -bottomOffset);
        ta.setDuration(600);
        ta.setFillAfter(true);
        ta.setInterpolator(new AccelerateInterpolator());
        bottomLayout.startAnimation(ta);

        if (zoomAnimation == null)
        {
            // The pivot sits at the horizontal centre and 35% of the height, which keeps the
            // shrunken preview above the raised bar.
            zoomAnimation = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.35f);
            zoomAnimation.setDuration(600);
            zoomAnimation.setFillAfter(true);
            zoomAnimation.setInterpolator(new AccelerateInterpolator());
            zoomAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The animation is cleared and the matching margin applied together, so the
                    // bar stays put with its real layout position.
                    bottomLayout.clearAnimation();
                    setBottomViewParams();
                    ViewUtils.setViewState(cancelButton, VISIBLE);
                    ViewUtils.setViewState(cutDescText, VISIBLE);
                    cutDescText.setText(context.getResources()
                            .getText(R.string.video_cut_img_success));
                    // If the capture is already ready, the clip plays immediately. Otherwise
                    // progress ticks begin, and the handler starts playback once querySuccess
                    // marks the capture ready.
                    if (clipInfo != null && clipInfo.getVideoId() > 0 && autoPlay && captureReady)
                    {
                        startPlay();
                    }
                    else
                    {
                        if (clipInfo != null && clipInfo.getVideoId() > 0
                                && (!captureReady || !autoPlay))
                        {
                            cutDescText.setText(context.getResources().getString(R.string.video_cut_ing) + progressPercent + "%");
                            progressHandler.sendEmptyMessageDelayed(PROGRESS_UPDATE_MSG, 1000);
                        }
                    }
                }
            });
        }
        // Picture mode shrinks the still image; clip mode shrinks the video view, which
        // setVideoView must have supplied.
        if (isPictureMode)
        {
            thumbImage.startAnimation(zoomAnimation);
        }
        else
        {
            videoView.startAnimation(zoomAnimation);
        }
    }

    /**
     * Guarded so it unregisters at most once and does nothing after the context is cleared.
     */
    private void unRegShareReceiver()
    {
        if (shareReceiver != null && context != null)
        {
            context.unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    /**
     * Reports GONE when no root view exists.
     */
    public int getRootViewVisible()
    {
        int visible = GONE;

        if (rootView != null)
        {
            visible = rootView.getVisibility();
        }
        return visible;
    }

    /**
     * Reports INVISIBLE when no player has been attached.
     */
    public int getVideoViewVisible()
    {
        int visible = INVISIBLE;
        if (videoView != null)
        {
            visible = videoView.getVisibility();
        }
        return visible;
    }

    /**
     * Every share and save action needs shareData, plus either picture mode or a ready clip. The
     * video is paused before the share screen opens. The numbers 100 to 104 select the targets
     * inside ShareHelper.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_cancel:
                cancel();
                break;
            case R.id.tv_share_sina:
                // 此处不能捷径，因为如果data没有分享数据将不能分享
                if (shareData != null && (isPictureMode || (captureReady && autoPlay)))
                {
                    if (videoView != null)
                    {
                        videoView.pause();
                    }
                    shareManager.share(100, shareData);
                }
                break;
            case R.id.tv_share_friends:
                if (shareData != null && (isPictureMode || (captureReady && autoPlay)))
                {
                    if (videoView != null)
                    {
                        videoView.pause();
                    }
                    shareManager.share(101, shareData);
                }
                break;
            case R.id.tv_share_group:
                if (shareData != null && (isPictureMode || (captureReady && autoPlay)))
                {
                    if (videoView != null)
                    {
                        videoView.pause();
                    }
                    shareManager.share(102, shareData);
                }
                break;
            case R.id.tv_share_qq:
                if (shareData != null && (isPictureMode || (captureReady && autoPlay)))
                {
                    if (videoView != null)
                    {
                        videoView.pause();
                    }
                    shareManager.share(103, shareData);
                }
                break;
            case R.id.tv_share_zone:
                if (shareData != null && (isPictureMode || (captureReady && autoPlay)))
                {
                    if (videoView != null)
                    {
                        videoView.pause();
                    }
                    shareManager.share(104, shareData);
                }
                break;
            case R.id.tv_save_local:
                if (shareData != null && (isPictureMode || (captureReady && autoPlay)))
                {
                    if (videoView != null)
                    {
                        videoView.pause();
                    }
                    savePicLocal();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Tears down the listener-holding parts first: the animation, receiver, share helper, pending
     * request, handler messages and bitmap. Then it detaches the player callbacks and drops the
     * context. Methods that check context or videoView become no-ops afterwards.
     */
    public void onDestroy()
    {
        if (zoomAnimation != null)
        {
            zoomAnimation.setAnimationListener(null);
            zoomAnimation = null;
        }

        unRegShareReceiver();

        if (shareManager != null)
        {
            shareManager.onDestroy();
            shareManager = null;
        }

        ApiRequests.cancelTask(this);

        progressHandler.removeMessages(PROGRESS_CHECK_MSG);
        progressHandler.removeMessages(PROGRESS_UPDATE_MSG);

        recycleBit();

        if (videoView != null)
        {
            videoView.pause();
            videoView.setYYYTErrorListener(null);
            videoView.setOnReadyListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnIdleListener(null);
            videoView.setOnPreparingListener(null);
            videoView = null;
        }
        context = null;
    }

    @Override
    public void onFinish()
    {

    }

    /**
     * Saves the position only when the video is actually playing, so onResumeToPlay reloads only
     * in that case.
     */
    public void onPauseToStop()
    {
        if (videoView != null)
        {
            if (videoView.isPlaying())
            {
                wasPlayingBeforePause = true;
                resumePosition = videoView.getCurrentPosition();
                videoView.pause();
            }
            else
            {
                resumePosition = -1;
            }
        }
    }

    @Override
    public void onPrepare()
    {

    }

    /**
     * A saved position reloads videoInfo's play URL from that point and records two statistics
     * events; videoInfo must be non-null whenever a position was saved.
     */
    public void onResumeToPlay(VideoInfo videoInfo)
    {
        wasPlayingBeforePause = false;
        if (videoView != null)
        {
            if (-1 != resumePosition)
            {
                PlayStatistics.getInstance().statisticsVideoPlay(12);
                VideoPlayManager.getInstance().statisticVideoPlay(3, null, 0L);
                loadAndPlay(videoInfo.getPlayUrl(), resumePosition);
            }
            else
            {
                resumePosition = -1;
            }
        }
    }

    /**
     * Only changes visibility: the root and container become INVISIBLE, which keeps their layout
     * space, and the video view is shown; loading happens in playPreviewVideoTwo.
     */
    public void playPreviewVideo(VideoUrl video, long startPos)
    {
        ViewUtils.setViewState(rootView, INVISIBLE);
        ViewUtils.setViewState(videoContainer, INVISIBLE);
        ViewUtils.setViewState(videoView, VISIBLE);

    }


    /**
     * Also clears any saved resume position through loadAndPlay.
     */
    public void playPreviewVideoTwo(VideoUrl video, long startPos)
    {
        loadAndPlay(video, startPos);
    }

    /**
     * The tag's text is used as the message when present. Any failure closes the overlay and
     * resets its state.
     */
    @Override
    public void queryFailed(int resultCode, int failedCode, int requestCode, Object tag)
    {
        ToastUtils.showWarnToast(tag != null ? tag.toString() : "截取失败");
        cancel();
    }

    /**
     * Only request code 4 with result 200 is handled. A non-empty play URL marks the capture ready
     * and rebuilds shareData for the clip, which unlocks the share buttons and lets pending
     * progress ticks start playback.
     */
    @Override
    public void querySuccess(int resultCode, int successCode, int requestCode, Object tag)
    {
        if (requestCode == 4 && resultCode == 200)
        {
            VideoCaptureModel model = (VideoCaptureModel)tag;
            if (model != null && model.getData() != null)
            {
                VideoCaptureEntity captureEntity = model.getData();
                if (captureEntity != null)
                {
                    captureUrl = captureEntity.getPlayUrl();
                    if (!TextUtils.isEmpty(captureUrl))
                    {
                        captureReady = true;
                        shareContent(false);
                    }
                }
            }
        }
    }

    /**
     * Makes the still image fill its RelativeLayout parent before it is scaled.
     */
    protected void setTopViewDefaultParams()
    {
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        thumbImage.setLayoutParams(topParams);
    }

    public void setVideoMediaControl(MediaController.Callback control)
    {
        videoMediaControl = control;
    }

    /**
     * A null player is ignored and any earlier one kept. A new player is paused and given this
     * view's ready and completion listeners, and its error and idle listeners are cleared.
     */
    public void setVideoView(YYTVideoView player)
    {
        if (player != null)
        {
            videoView = player;
            videoView.pause();
            videoView.setOnReadyListener(readyListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setYYYTErrorListener(null);
            videoView.setOnIdleListener(null);
        }
    }

    /**
     * Cancelling a share shows a toast for every medium except "QZONE".
     */
    @Override
    public void shareCancel(String shareMedia)
    {
        if (context != null && !"QZONE".equals(shareMedia))
        {
            ToastUtils.showSuccessToast(context.getResources().getString(
                    R.string.share_errcode_cancel));
        }
    }

    @Override
    public void shareError(String shareMedia)
    {
        if (context != null)
        {
            ToastUtils.showWarnToast(context.getResources().getString(
                    R.string.share_errcode_denied));
        }
    }

    /**
     * Each medium string maps to its own "app not installed" message; any other string shows
     * nothing.
     */
    @Override
    public void shareNoApp(String shareMedia)
    {
        if ("PENGYOUQUAN".equals(shareMedia) || "WEIXIN".equals(shareMedia))
        {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.share_error_no_wechat));
        }
        else if ("QQ".equals(shareMedia) || "QZONE".equals(shareMedia))
        {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.share_error_no_qq));
        }
        else if ("SINAWEIBO".equals(shareMedia))
        {
            ToastUtils.showSuccessToast(context.getResources().getString(
                    R.string.share_error_no_weibo));
        }
    }

    /**
     * cancel runs first, so the overlay closes and resets whether or not the toast can be shown;
     * the try block swallows a failure when context is already null.
     */
    @Override
    public void shareSuccess(String shareMedia, boolean isChat)
    {
        cancel();
        try
        {
            ToastUtils.showSuccessToast(context.getResources().getString(R.string.share_errcode_ok));
        }
        catch (Exception e)
        {
        }
    }

    /**
     * @param isScreenShot 是否是截图
     * @param hasSelectedTime 是小视频分享时，是选择了时间段后的分享 ，还是没有进行选择操作的分享
     * @param isLandscape  是否是横屏全屏
     * @param screenShot   分享的预览图 视频的话就是第一帧的预览缩略图，截图的时候就是当前截图。
     * @param clipInfo     截取小视频的信息
     */
    public void showSharePreviewView(boolean isScreenShot, boolean hasSelectedTime, boolean isLandscape,
            Bitmap screenShot, VideoCapture clipInfo)
    {
        // Flags and the bitmap are stored before any animation, because the animation listeners
        // read them later.
        this.isPictureMode = isScreenShot;
        this.hasPreviewData = hasSelectedTime;
        this.isLandscape = isLandscape;
        rootView.setVisibility(VISIBLE);
        this.previewBitmap = screenShot;
        // The flash layout is applied first; the clip path below switches it off immediately,
        // because only screenshots flash.
        showOrHideLightView(true);
        if (isScreenShot)
        {
            // 截取图片
            showLighting();
        }
        else
        {
            // 截取小视频
            if (clipInfo != null && this.clipInfo != null)
            {
                // Fields are copied into this view's own instance rather than keeping the caller's
                // object.
                this.clipInfo.setVideoId(clipInfo.getVideoId());
                this.clipInfo.setStartSeconds(clipInfo.getStartSeconds());
                this.clipInfo.setEndSeconds(clipInfo.getEndSeconds());
                this.clipInfo.setClarity(clipInfo.getClarity());
            }
            showOrHideLightView(false);
            if (this.isLandscape)
            {
                showShareView();
            }
            else
            {
                showShareViewPortraitFull();
            }
        }
        // Visibility is adjusted for the mode after the shrink has started. shareContent returns
        // early for clips, since captureUrl is empty until querySuccess. reqVideoCapture gets the
        // argument itself, so any non-null clipInfo with a non-zero id triggers a request, in
        // screenshot mode too.
        cutPicOrVideo(isScreenShot);
        shareContent(isScreenShot);
        reqVideoCapture(clipInfo);

    }

    /**
     * The landscape target box is 320 × 180 dp, relative to the screen size. The bar slides from
     * 110 dp below to 30 dp above its spot in 500 ms, matching the 30 dp margin that
     * setBottomViewParams applies afterwards.
     */
    protected void showShareView()
    {
        if (previewBitmap != null && !previewBitmap.isRecycled() && isPictureMode)
        {
            thumbImage.setImageBitmap(previewBitmap);
        }
        setTopViewDefaultParams();
        setBottomViewDefaultParams();

        try
        {
            Thread.sleep(300);
        }
        catch (Exception e)
        {
        }

        float scaleX = (float)DisplayUtils.dip2px(context, 320) / DisplayUtils.getScreenWidth();
        float scaleY = (float)DisplayUtils.dip2px(context, 180) / DisplayUtils.getScreenHeight();

        TranslateAnimation ta = new TranslateAnimation(0, 0, DisplayUtils.dip2px(context, 110),
                -DisplayUtils.dip2px(context, 30));
        ta.setDuration(500);
        ta.setFillAfter(true);
        ta.setInterpolator(new AccelerateInterpolator());
        bottomLayout.startAnimation(ta);

        if (zoomAnimation == null)
        {
            // Pivoting at 20% of the height keeps the shrunken landscape preview near the top,
            // above the bar.
            zoomAnimation = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
            zoomAnimation.setDuration(500);
            zoomAnimation.setFillAfter(true);
            zoomAnimation.setInterpolator(new AccelerateInterpolator());
            zoomAnimation.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    bottomLayout.clearAnimation();
                    setBottomViewParams();
                    ViewUtils.setViewState(cancelButton, VISIBLE);
                    ViewUtils.setViewState(cutDescText, VISIBLE);
                    cutDescText.setText(context.getResources()
                            .getText(R.string.video_cut_img_success));
                    if (clipInfo != null && clipInfo.getVideoId() > 0 && autoPlay && captureReady)
                    {
                        startPlay();
                    }
                    else
                    {
                        if (clipInfo != null && clipInfo.getVideoId() > 0
                                && (!captureReady || !autoPlay))
                        {
                            cutDescText.setText(context.getResources().getString(R.string.video_cut_ing) + progressPercent + "%");
                            progressHandler.sendEmptyMessageDelayed(PROGRESS_UPDATE_MSG, 1000);
                        }
                    }
                }
            });
        }
        if (isPictureMode)
        {
            thumbImage.startAnimation(zoomAnimation);
        }
        else
        {
            videoView.startAnimation(zoomAnimation);
        }
    }

    /**
     * Needs videoView and clipInfo to be non-null. It shows the player in place of the still image
     * and seeks to the clip start (e.g. 8 s becomes 8000 ms). It then starts the once-per-second
     * check that keeps playback inside the clip.
     */
    public void startPlay()
    {
        ViewUtils.setViewState(thumbImage, INVISIBLE);
        ViewUtils.setViewState(loadingBar, GONE);
        if (context != null)
            cutDescText.setText(context.getResources()
                    .getText(R.string.video_cut_img_success));
        videoView.start();
        videoView.seekTo(clipInfo.getStartSeconds() * 1000L);
        progressHandler.sendEmptyMessageDelayed(PROGRESS_CHECK_MSG, 1000);
    }

    /**
     * The "shareVideo" extra defaults to true, so a matching broadcast closes the overlay unless
     * it explicitly carries false.
     */
    class ShareReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("share.receiver".equals(intent.getAction())
                    && intent.getBooleanExtra("shareVideo", true))
            {
                cancel();
            }
        }
    }
}
