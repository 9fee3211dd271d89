/*
 * Runs a full-screen vertical video feed. A paged RecyclerView settles one item per screen, and
 * when scrolling stops or list data arrives, a Handler message starts playback of the first
 * visible item. Playback uses a texture view placed in that item's container, fed by a player from
 * a VideoPlayerPool. A background thread polls playback once a second to move the item's progress
 * bar and report play statistics. The same class runs a comment panel that tracks the soft
 * keyboard, keeps drafts and reply targets, and handles like, share, collect and more actions for
 * the current item. These paths share currentPlayPosition, isPlaying, isPaused and the pending
 * flags that list requests set.
 */
package com.quaviro.verticalvideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.statistics.PlayStatistics;
import com.quaviro.statistics.VrankStatisticsReporter;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.model.VerticalVideoModel;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.SharePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.upload.fragment.UploadMainFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.verticalvideo.activity.VerticalVideoActivity;
import com.quaviro.verticalvideo.adapter.VerticalVideoAdapter2;
import com.quaviro.verticalvideo.layoutmanager.VerticalVideoLayoutManager;
import com.quaviro.verticalvideo.utils.CommentListener;
import com.quaviro.verticalvideo.utils.LikeAnimalImageView;
import com.quaviro.verticalvideo.utils.VideoPlayerPool;
import com.quaviro.videolib.VideoPlayer;
import com.quaviro.videolib.YYTTextureView;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.callback.VideoPlayViewCallback;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.videoplayer.helper.ThreadHandlers;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.DetailCommentView;
import com.quaviro.videoplayer.widget.popup.CommentPopup;
import com.quaviro.videoplayer.widget.popup.CommentPopup2;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.widget.VideoLoadingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖版Video播放界面
 */
public class VerticalVideoFragment extends
        RefreshRecyclerViewFragment<VerticalVideoModel, VerticalVideoDataEntity>
        implements View.OnClickListener, LikeAnimalImageView.AnimationListener,
        CommentListener, VideoPlayViewCallback {

    private ImageView createCommentButton;
    private ImageView guideCloseButton;
    /**
     * Holds the unsent text saved when the keyboard closes with non-empty input. toComment and
     * toSecondComment put it back only when they are called again with the same replyCommentId.
     */
    private String draftCommentText;
/**
 * Id of the comment being replied to, sent with createComment; 0 means a top-level comment on the
 * video.
 */
private long replyCommentId;
    private VrankStatisticsReporter vrankStatistics;
    private SharedPreferences guidePrefs; //用户引导
    private KeyboardVisibilityListener keyboardListener;
    private ViewTreeObserver layoutObserver;
    private CommentPopup2 moreCommentPopup;
    private CommentPopup secondCommentPopup;
    private YYTTextureView videoTextureView;
    private ProgressBar playProgressBar;
    private View commentTopView;
    private Context context;
    private VerticalVideoLayoutManager layoutManager;
    private VerticalVideoAdapter2 adapter;
    /**
     * Stays -1 until startPlay attaches a texture to an item. It is then the key into the pool's
     * players and sizes and into the adapter's view map for every player callback.
     */
    private int currentPlayPosition = -1;     //当前页面播放positon
    /**
     * Set only by refresh requests, so querySuccess calls updateMediaplayer once after that page
     * lands.
     */
    private boolean refreshPending = false;
    /**
     * Set only by update requests, so querySuccess scrolls one page forward after the new data
     * lands.
     */
    private boolean scrollToNextPending = false; //下滚到下一页状态
    /**
     * While true, each time a scroll settles it schedules message 5, which starts the first
     * visible item. Query results, profile entry and setToItem turn it on.
     */
    private boolean autoPlayPending = false;
    private LoadingDialog commentLoadingDialog = null;
    private LinearLayout videoShowLayout;//每个item视频显示的父线性布局
    private FrameLayout topContainer;
    private DetailCommentView detailCommentView;
    private ImageView userAvatarView;
    private EditText commentEditText;
    private TextView commentCountView;
    private CollapsingToolbarLayout collapsingToolbar;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout guideLayout;
    private String playKey;
    private int artistId;
    private String rskKey;
    /**
     * Polling thread for the playing item. startPlay and onDestroy interrupt the previous one
     * before dropping the reference.
     */
    private ProgressUpdateThread progressUpdater;
    private AspectRatioFrameLayout videoContainer;
    private VideoPlayerPool videoPlayerManager;
    private int screenWidth;
    /**
     * Screen height less 60 dp, passed with screenWidth to each new texture view.
     */
    private int playerHeight;
    /**
     * User-requested pause. It is read before it is applied: ChangePlayState flips it and then
     * PauseOrPlay acts on the new value.
     */
    private boolean isPaused = false;
    /**
     * Whether playback is running. ProgressUpdateThread loops only while this is true.
     */
    private boolean isPlaying = false;
    /**
     * Visible window height seen on the last global layout, so the keyboard listener reacts only
     * when that height changes.
     */
    private int lastLayoutHeight; //上一次decorview的高度
    /**
     * Source tag sent with vrank play statistics; initLayout sets it for the tab route or the
     * profile route.
     */
    private String fromSource = "ANDROIDSP-TAB";
    /**
     * Progress-bar advance added up in milliseconds and checked against the thresholds in
     * statisticsVrankPlay.
     */
    private int playedMillis = 0;
    /**
     * Progress value from the previous tick. The next tick's delta is measured from it.
     */
    private int lastProgress = 0;
    MorePopup morePopup;
    private SharePopup sharePopup;

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment. 5 starts the first visible item, 6 hides the double-tap like
     * overlay, 7 restarts currentPlayPosition, and 8 shows the data-usage play dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 5) {
                startPlay(getExRecyclerView().getFirstVisiblePostion());
            } else if (what == 6) {
                adapter.getHashMap().get(getExRecyclerView().getFirstVisiblePostion()).findViewById(R.id.ic_vertical_double_like).setVisibility(View.GONE);
            } else if (what == 7) {
                startPlay(currentPlayPosition);
            } else if (what == 8) {
                // The dialog's continue callback clears every pending message before scheduling
                // message 5 at 500 ms, so only one start fires for the settled item.
                FreeFlowDialogs.playVideoDialog(getBaseActivity(), new FreeFlowDialogs.FreeFlowContinueCallback() {
                    @Override
                    public void continueToDo() {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(5, 500);
                    }
                });
            }
        }
    };
    /**
     * Pool callbacks for the current player. Sizes are cached per position so that a later
     * startPlay on the same item can crop before this callback fires again.
     */
    VideoPlayerPool.PlayStateListener mediaPlayListener = new VideoPlayerPool.PlayStateListener() {
        @Override
        public void onPlayFailed() {

        }

        @Override
        public void onGetVideoSize(int width, int height) {
            if (videoTextureView != null) {
                // Center-crop scaling fills the screenWidth by playerHeight texture using the
                // reported video dimensions.
                videoTextureView.updateTextureViewSizeCenterCrop(width, height);  //视频的大小的调整
            }
            // The stored size is read back in startPlay through getVideoWidth and getVideoHeight.
            if (currentPlayPosition != -1) {  //保存当前视频的大小
                videoPlayerManager.insertMediaPlaySize(currentPlayPosition, width, height);
            }
        }

        // When frames start, this hides the cover image, stops the loading image and hides the
        // loading frame that startPlay showed. It needs the adapter's view map to hold a view for
        // currentPlayPosition.
        @Override
        public void onStartPlay() {
            //加载背景（黑色背景）化为正常
            ViewUtils.setViewState(adapter.getHashMap().get(currentPlayPosition).findViewById(R.id.iv_screenPic), View.GONE);
            //加载图片的隐藏
            ((VideoLoadingImageView) adapter.getHashMap().get(currentPlayPosition).findViewById(R.id.video_loading_img)).cancle();
            //加载动画的隐藏
            adapter.getHashMap().get(currentPlayPosition).findViewById(R.id.fl_video_loading).setVisibility(View.GONE);
        }
    };
    //暂停与继续
    private void PauseOrPlay() {
        // isPaused has already been set by the caller. True pauses the pool player and fades the
        // pause icon in; false fades it out and resumes through continuePlay.
        ImageView staus;
        AlphaAnimation alphaAnimation;

        if (isPaused) {
            //播放动画
            alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_pause_visible);
            //停止播放
            videoPlayerManager.pausePlay(currentPlayPosition);
            // Clearing this ends the ProgressUpdateThread loop the next time it checks the flag
            // after its sleep.
            isPlaying = false;

            staus = (ImageView) adapter.getHashMap().get(currentPlayPosition).findViewById(R.id.ic_vertical_pause);
            staus.startAnimation(alphaAnimation);
            ViewUtils.setViewState(staus, View.VISIBLE);

        } else {
            //暂停动画

            alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_pause_invisible);

            staus = (ImageView) adapter.getHashMap().get(currentPlayPosition).findViewById(R.id.ic_vertical_pause);
            staus.startAnimation(alphaAnimation);

            // continuePlay does nothing unless isPlaying is false and a texture exists, so a call
            // from startPlay's unpause step is a no-op while the old video is still marked
            // playing.
            continuePlay();

            ViewUtils.setViewState(staus, View.GONE);
        }
    }

    /**
     * 点击评论
     *
     * @param data
     */
    private void clickSendBtnComment(VerticalVideoDataEntity data) {
        // The dialog stays up until refreshCommitComment cancels it when VideoPlayManager reports
        // the result.
        commentLoadingDialog.show();
        // Sends the raw field text for the video with replyCommentId as its parent; 0 posts a
        // top-level comment.
        VideoPlayManager.getInstance().createComment(true, data.getVideoId(), replyCommentId, false, commentEditText.getEditableText().toString());
    }




    /**
     * 暂停播放时点击事件
     */
    private void continuePlay() {
        // The isPlaying guard stops a second playVideo call and a second polling thread from
        // starting while already playing.
        if (videoTextureView != null && !isPlaying) {

            videoTextureView.playVideo();
            isPlaying = true;
            //创建更新进度条的线程
            progressUpdater = new ProgressUpdateThread();
            progressUpdater.start();
        }
    }

    /**
     * 更新播放进度的线程
     */
    class ProgressUpdateThread extends Thread {
        @Override
        public void run() {
            // The loop ends when isPlaying turns false or when the thread is interrupted.
            while (isPlaying) {
                try {
                    // An interrupt during the sleep returns at once, which is how startPlay and
                    // onDestroy stop the thread.
                    sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                // Reads the field, not a copy, so after startPlay swaps textures this thread polls
                // whichever texture is current.
                int currentPosition = (int) videoTextureView.getCurrentPosition();
                int percent = (int) videoTextureView.getBufferPercentage();
                int duration = (int) videoTextureView.getDuration();

                playProgressBar.setMax(duration);
                playProgressBar.setProgress(currentPosition);
                playProgressBar.setSecondaryProgress(percent);  //缓存

                PlayStatistics.getInstance().recordStuck(currentPosition); //记录卡顿

                statisticsVrankPlay();//播放进度统计

                // Fires on every tick whose position reads exactly 0, reporting the play source
                // for the first visible item.
                if (currentPosition == 0) {
                    staticVideoFrom();   //播放进度为0（用户点击播放）
                }
            }
        }
    }

    /**
     * 跳转UploadMainFragment
     */
    private void doUpload() {
        // Needs the attached context to be a BaseActivity. Logged-in users go to the upload screen
        // and others to login.
        BaseActivity baseActivity = (BaseActivity) context;
        if (UserSession.isLogin()) {
            UploadMainFragment.launchFragment(baseActivity);  //可以直接进入到个拍摄界面
        } else {
            LoginFragment.launch(baseActivity);
        }

    }
    /**
     * 初始化Player
     */
    private void initMediaPlayer() {
        // playerHeight keeps 60 dp off the screen height. The listener must be set before any
        // startPlay so the size and start callbacks reach this class.
        screenWidth = DisplayUtils.getScreenWidth();
        playerHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(getActivity(), 60);
        videoPlayerManager = new VideoPlayerPool(getActivity());
        videoPlayerManager.initParams(getActivity(), 5);
        videoPlayerManager.setMediaPlayListener(mediaPlayListener);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // PagerSnapHelper makes each fling settle on a single full-screen item. The idle listener
        // then debounces playback: every settle clears pending messages and posts message 5 after
        // 500 ms, so quick successive flings start only the item finally shown.
        layoutManager = new VerticalVideoLayoutManager(getActivity());
        // DisplayUtils must be initialised before the layout manager measures items with its dip
        // conversion.
        DisplayUtils.initDip2px(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getExRecyclerView().setLayoutManager(layoutManager);
        getExRecyclerView().setOnLoadingMoreListener(this);
        getExRecyclerView().setOnItemClickListener(this);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(getExRecyclerView());
        getExRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState && autoPlayPending) { // idle状态
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(5, 500);
                }
            }
        });
    }

    public static VerticalVideoFragment newInstance() {
        return new VerticalVideoFragment();
    }

    /**
     * 从自己的个人主页跳转过来时，播放指定的那一条
     *
     * @param positon 播放第几条
     */
    private void setToItem(int positon) {
        if (positon != -1) {
            getExRecyclerView().scrollToPosition(positon);
            autoPlayPending = true;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(5, 500);
        }
    }
    /**
     * 更多界面
     *
     * @param entity
     */
    public void showMorePopWindow(MoreEntity entity) {
        // Created once and reused, with this fragment as its callback target.
        if (morePopup == null) {
            morePopup = new MorePopup(getBaseActivity(), findViewById(R.id.rl_vertical_more));
            morePopup.setCallBackInterface(this);
        }
        morePopup.showMorePop(entity);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Brings the comment top bar back before dropping focus and hiding the keyboard.
        ViewUtils.setViewState(commentTopView, View.VISIBLE);
        commentEditText.clearFocus();
        VideoPlayHelper.hideSoftInput(getActivity());
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_vertical_video;
    }

    @Override
    protected ExCommonAdapter<VerticalVideoDataEntity> getExCommonAdapter() {
        // Assigns the adapter field that every other method reads, using the context stored in
        // onAttach.
        adapter = new VerticalVideoAdapter2(context, R.layout.item_vertical_video_list, this);
        return adapter;
    }

    @Override
    protected boolean canFooterAutoLoadMore() {
        return true;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.canLoadMore = true;
        config.isDataSizeSame = true;
        config.minResultSize = 5;
        if (isFromHome()) {
            config.notLoadingDataFirstTime = false;
            config.firstOffset = 0;
        } else {
            config.notLoadingDataFirstTime = true;
        }
    }
    public boolean isFromHome() {
        // Also true when getActivity() is null, since instanceof on null is false.
        return !(getActivity() instanceof VerticalVideoActivity);
    }

    public void initEditText() {
        // Slides the comment panel up and registers the keyboard listener before wiring input.
        rootLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.down_up));
        ViewUtils.setViewState(rootLayout, View.VISIBLE);
        softKeyboardListener();
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) { //当点击键盘上的发送键的时候，进行评论操作
                    clickSendBtnComment(adapter.getItem(getExRecyclerView().getFirstVisiblePostion())); //进行评论
                }
                // Returning false leaves the IME's default handling of the action in place after
                // the send.
                return false;
            }
        });
        commentEditText.setText("");
        commentEditText.setHint(context.getResources().getString(R.string.video_player_comment_hint));
        // Limits the field to 500 characters; see LengthLimitFilter for how an oversized insert is
        // handled.
        commentEditText.setFilters(new InputFilter[]{new LengthLimitFilter(500)});
        commentEditText.addTextChangedListener(new CommentTextWatcher());
        commentTopView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Binds the comment list and count to the first visible video and tells VideoPlayManager
        // that video id.
        int videoId = adapter.getItem(getExRecyclerView().getFirstVisiblePostion()).getVideoId();
        detailCommentView.setId(videoId, false, commentCountView);

        VideoPlayManager.getInstance().setPlayingId(videoId); //将评论的id传给控制器
    }


    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {

        // Runs the base layout first; the adapter field must already have been set by
        // getExCommonAdapter before setDataOffset below uses it.
        super.initLayout(inflater, savedInstanceState);
        DisplayUtils.initDip2px(getActivity());
        initRecyclerView();
        initMediaPlayer();
        VideoPlayManager.getInstance().regVideoContorller(this);
        VideoPlayManager.getInstance().regVerticalEvent(this);
        ImageView backOrUpload = (ImageView) findViewById(R.id.iv_back_or_upload); //拍摄按钮
        // Profile route: back arrow, profile source tag and autoplay on. The artist id and request
        // keys come from the host activity, the adapter is seeded with its list, and setToItem
        // jumps to its chosen position.
        if (!isFromHome()) {  //isFromHome 为彼，Activity为播发放
            backOrUpload.setImageResource(R.drawable.login_back_btn);
            fromSource = "ANDROISPL-USER";  //这里进行相应的统计
            autoPlayPending = true;
            //从用户主页跳转过来的时候，获取用户id以及跳转需要的参数
            artistId = ((VerticalVideoActivity) getActivity()).getArtistId();
            playKey = ((VerticalVideoActivity) getActivity()).getKey();
            rskKey = ((VerticalVideoActivity) getActivity()).getRskKey();
            adapter.setDataOffset(((VerticalVideoActivity) getActivity()).getList());//这个获取跳转到指定的视频

            setToItem(((VerticalVideoActivity) getActivity()).getPostion()); //当前播放的位置
        } else { //在竖版视频中界面
            backOrUpload.setImageResource(R.drawable.vertical_video_upload);
            fromSource = "ANDROIDSP-TAB";
            // Tab route: a fresh random key, with rskKey derived from it by
            // DeviceInfo.getRSAString. rskKey goes with every list and like request.
            playKey = CommonUtils.getRandomStr();
            rskKey = DeviceInfo.getRSAString(playKey);
        }
        backOrUpload.setOnClickListener(this);

        // onDestroy and refreshCommitComment cancel this dialog.
        commentLoadingDialog = new LoadingDialog(context);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);   //评论的字父布局
        videoShowLayout = (LinearLayout) findViewById(R.id.video_show_child);
        detailCommentView = (DetailCommentView) findViewById(R.id.detail_comment_view);
        detailCommentView.setVerticalVideoBoolean(true);

        topContainer = (FrameLayout) findViewById(R.id.top_view);
        guideLayout = (RelativeLayout) findViewById(R.id.vertical_video_guide); //用户引导
        guideLayout.setOnClickListener(this);//拦截引导层上的点击
        guideCloseButton = (ImageView) findViewById(R.id.iv_guide_close);
        guideCloseButton.setOnClickListener(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.ly_coordinator);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar); //懒得去看，CollapsingToolBarLayout
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        createCommentButton = (ImageView) findViewById(R.id.create_comment_btn);
        userAvatarView = (ImageView) findViewById(R.id.img_user);
        commentEditText = (EditText) findViewById(R.id.edit_text);
        commentTopView = findViewById(R.id.fl_comment_top);

        commentTopView.setOnClickListener(this);//点击评论
        createCommentButton.setOnClickListener(this);
        findViewById(R.id.iv_open_more).setOnClickListener(this);
        if (UserSession.isLogin() && UserSession.getUserDetailEntity() != null) {
            ViewUtils.setSimpleDraweeView(userAvatarView, UserSession.getUserDetailEntity().getSmallAvatar()); //用户头像
        }
        // The guide stays visible until the close button stores true under this key.
        guidePrefs =this.getContext().getSharedPreferences("vertical_video_guide", Context.MODE_PRIVATE);
        if (guidePrefs.getBoolean("vertical_video_guide",false)) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);//点击一次之后就不会出现用户引导页了
        }

        WindowManager wm = this.getBaseActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // The value is 60 dp in pixels.
        int dp40 = ScreenUtils.dip2px(getContext(), 60);    // toobar + tablayout + DP
        ViewGroup.LayoutParams layoutParams = videoShowLayout.getLayoutParams();
        // Integer division floors width/16 first. For 1080x1920 at density 3: 1080/16 = 67, times
        // 9 = 603, so 1920 - 603 - 180 = 1137.
        layoutParams.height = height - (width / 16 * 9) - dp40;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for adapter creation, dialogs, popups and the BaseActivity casts in login and
        // upload paths.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_or_upload:
                // One button with two roles: upload from the tab, finish the host activity on the
                // profile route.
                if (isFromHome()) {
                    //上传视频
                    doUpload();
                } else {
                    //返回
                    getActivity().finish();
                }
                break;

            case R.id.create_comment_btn:
                clickSendBtnComment(adapter.getItem(getExRecyclerView().getFirstVisiblePostion()));
                break;
            case R.id.fl_comment_top:
                // The top bar opens input for a top-level comment, so any saved draft for a reply
                // is not restored here.
                toComment(null, 0);
                break;
            case R.id.rl_main:
                // Tapping the panel backdrop hides the keyboard, then hides the panel with a
                // slide-down animation.
                hideSoftInput();
                ViewUtils.setViewState(rootLayout, View.GONE);
                rootLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.up_down));
                break;
            case R.id.iv_open_more:
                showMoreDialog();
                break;
            case R.id.iv_guide_close: //用户引导点击之后消失
                guideLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = guidePrefs.edit();
                editor.putBoolean("vertical_video_guide", true);
                // commit writes synchronously, so the guide stays hidden on every later launch.
                editor.commit();
                break;
        }
    }

    /** 获取竖版视频接口 */
    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String dataOffset, int pageCount) {
        // Both flags are cleared before each request so only the mode sent now decides the
        // follow-up in querySuccess.
        scrollToNextPending = false;
        refreshPending = false;
        switch (mode) {
            case refresh:
                refreshPending = true;
                if (isFromHome()) {
                    // Refresh requests 5 items starting at the current data size.
                    ApiRequests.getVerticalVideoList(this, getTaskListener(), 2, adapter.getDataSize(), 5, rskKey);
                }else {
                    ApiRequests.getArtistVerticalVideoList(this, getTaskListener(), 2, adapter.getDataSize(), artistId, 5, rskKey);
                }
                break;
            case update:
                // Update requests 20 items and scrolls forward once they arrive. The profile
                // branch parses dataOffset, which throws NumberFormatException if it is not a
                // decimal integer.
                scrollToNextPending = true;
                if (isFromHome()) {
                    ApiRequests.getVerticalVideoList(this, getTaskListener(), 2, adapter.getDataSize(), 20, rskKey);
                } else {
                    ApiRequests.getArtistVerticalVideoList(this, getTaskListener(), 2, Integer.parseInt(dataOffset), artistId, 20, rskKey);
                }
                break;
            case reset:
                // Reset sends a request only from the tab; on the profile route it issues nothing.
                if (isFromHome()) {
                    ApiRequests.getVerticalVideoList(this, getTaskListener(), 1, Integer.parseInt(dataOffset), 20, rskKey);
                }
                break;
        }

    }

    //屏幕切换到下一页
    public void autoScrollToNext() {
        // Targets one past the first visible item. When the smooth scroll settles, the idle
        // listener starts it if autoPlayPending is set.
        int position = getExRecyclerView().getFirstVisiblePostion() + 1;
        getExRecyclerView().smoothScrollToPosition(position);
    }

    @Override
    protected void querySuccess(int taskId, int currPageCount, int offset, Object result) {
        // 3、4 为点赞与取消点赞的请求
        if (taskId != 3 && taskId != 4) {
            VerticalVideoModel model = (VerticalVideoModel) result;
            // An empty page turns off both refresh and load-more in the shared config, so paging
            // stops for this screen.
            if (model.getData() == null || model.getData().size() <= 0) {
                getRefreshConfig().canRefresh = false;//不能刷新
                getRefreshConfig().canLoadMore = false;//不能加载更多
                refreshPending = false;
                autoPlayPending = true;
            } else {
                super.querySuccess(taskId, currPageCount, offset, result);
                if (refreshPending) {  //可以刷新
                    refreshPending = false;
                    // Refresh results make the pool update its players after the new data is in
                    // place.
                    videoPlayerManager.updateMediaplayer();
                }

                if (scrollToNextPending) {  //下滚到下一页状态
                    scrollToNextPending = false;
                    autoScrollToNext();
                }
                autoPlayPending = true;
                // Playback resumes through message 8: the dialog's continue callback schedules
                // message 5.
                handler.sendEmptyMessage(8);
            }
        } else {
            super.querySuccess(taskId, currPageCount, offset, result);
        }

    }

    @Override
    public void queryFailed(int taskId, int errCode, int currPageCount, Object result) {
        // Failed like or unlike requests are dropped silently. Others go to the base class and
        // re-enable autoplay.
        if (taskId != 3 && taskId != 4) {
            super.queryFailed(taskId, errCode, currPageCount, result);
            autoPlayPending = true;
        } else {
            return;
        }

    }

    /**
     * 软键盘监听器
     */
    class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            if (rootLayout != null) {
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                int heightDifference = r.bottom - r.top;
                // Global layout fires on every pass, so work happens only when the visible height
                // changed.
                if (heightDifference != lastLayoutHeight) {
                    int keyboardHeight = screenHeight - heightDifference;
                    if (keyboardHeight > screenHeight / 4){
                        ViewUtils.setViewState(commentTopView, View.GONE);
                    } else {
                        ViewUtils.setViewState(commentTopView, View.VISIBLE);
                        String content = commentEditText.getEditableText().toString();
                        if (TextUtils.isEmpty(content)) {
                            // Closing with an empty field also drops the reply target; a non-empty
                            // field keeps it so the draft can be restored.
                            replyCommentId = 0;
                            draftCommentText = null;
                        } else {
                            draftCommentText = content;
                        }
                        // The field is emptied after saving, so only toComment or toSecondComment
                        // with the same target brings the draft back.
                        commentEditText.setText("");
                        commentEditText.setHint(context.getResources().getString(R.string.video_player_comment_hint));
                    }
                    lastLayoutHeight = heightDifference;
                }
            }
        }
    }

    /**
     * 监听软键盘的打开关闭
     */
    private void softKeyboardListener() {
        // Attached to rootLayout's tree observer and never removed here.
        keyboardListener = new KeyboardVisibilityListener();
        layoutObserver = rootLayout.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(keyboardListener);
    }
    private void staticVideoFrom() {
        // Called from ProgressUpdateThread, so the work is posted to the UI thread. The reporter
        // is created lazily, and the first visible index is checked against the data size before
        // use.
        this.getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vrankStatistics == null) {
                    vrankStatistics = new VrankStatisticsReporter();
                }
                if (adapter != null && adapter.getData().size() > getExRecyclerView().getFirstVisiblePostion()
                        && getExRecyclerView().getFirstVisiblePostion() >= 0) {
                    VerticalVideoDataEntity entity = adapter.getData().get(getExRecyclerView().getFirstVisiblePostion());
                    if (null != entity) {
                        vrankStatistics.getVrankPlayStatistics(entity.getVideoId(), null, 0, fromSource);
                    }
                }

            }
        });
    }

    /**
     * 播放进度统计
     */
    private void statisticsVrankPlay() {
        // The list holds thresholds in seconds. The progress-bar delta is added to playedMillis,
        // and the delta is negative when the bar moves back. At most one threshold is passed per
        // tick: with [3, 10] and 1000 ms per tick, the fourth tick (4000 > 3000) reports 3, and
        // the eleventh reports 10 and empties the list, which triggers statisticVideoPlay(4, ...).
        List<Float> progress = VideoPlayManager.getInstance().getVrankPlayProgress();
        if (null != playProgressBar && null != progress) {
            playedMillis += playProgressBar.getProgress() - lastProgress;   //累计播放时间
            lastProgress = playProgressBar.getProgress();
            if (null != progress && playedMillis != 0
                    && progress.size() > 0 && playedMillis > (int) (progress.get(0) * 1000)) {  ///  progress.get(0) * 1000 把秒转成毫秒
                // remove(0) shrinks the list returned by getVrankPlayProgress, so the next
                // threshold becomes the head.
                VideoPlayManager.getInstance().vrankPlayStatistic(progress.remove(0));
                if (progress.size() == 0) {
                    VideoPlayManager.getInstance().statisticVideoPlay(4, null, 0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pool is torn down and pending API tasks are cancelled before the controller
        // registration is dropped.
        videoPlayerManager.destroyPool();
        ApiRequests.cancelTask(this);
        VideoPlayManager.getInstance().unRegVideoContorller();
        if (detailCommentView != null) {
            detailCommentView.onDestroy();
        }
        // The interrupt ends the updater at its current or next sleep.
        if (progressUpdater != null) {
            progressUpdater.interrupt();
            progressUpdater = null;
        }
        // Clears any delayed message 5, 6, 7 or 8 so nothing starts playback after teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        detailCommentView = null;
        commentLoadingDialog.cancel();
        // Counters are reset so a new instance's statistics start from zero.
        playedMillis = 0;
        lastProgress = 0;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartAnimation() {
        // LikeAnimalImageView calls this when the like animation starts: the static like icon of
        // the first visible item is hidden.
        View holder = adapter.getHashMap().get(getExRecyclerView().getFirstVisiblePostion());
        ImageView staus = (ImageView) holder.findViewById(R.id.ic_vertical_likestate);
        staus.setVisibility(View.GONE);
    }

    @Override
    public void onEndAnimation() {
        // Reverses onStartAnimation: hides the animated view and shows the static icon that toLike
        // already set.
        View holder = adapter.getHashMap().get(getExRecyclerView().getFirstVisiblePostion());
        ((LikeAnimalImageView) holder.findViewById(R.id.ic_vertical_like)).setVisibility(View.GONE);
        ((ImageView) holder.findViewById(R.id.ic_vertical_likestate)).setVisibility(View.VISIBLE);
    }

    /**
     * This and the other empty overrides are VideoPlayViewCallback hooks this feed leaves unused.
     */
    @Override
    public void refreshGrantMv(boolean isToPlay) {

    }

    @Override
    public void refreshPlayMVData(PlayMVEntity entity, int hasMainVideo, int hasExtraVideos) {

    }

    @Override
    public void refreshPlayBtns(boolean canPlayPrev, boolean canPlayNext) {

    }

    @Override
    public void refreshMvDetailViewState(int bufferingType, int isPlaying, int isFullScreen, int bufferingProgress) {

    }

    @Override
    public void refreshVideoDetail(VideoDetailEntity entity) {

    }

    @Override
    public void refreshPlayViewState(int isFullScreen, int videoType, int phoneType, String canVideoCache) {

    }

    @Override
    public void refreshCollect(boolean collected) {

    }

    @Override
    public void refreshCommitComment(boolean isVerticalVideo, boolean isMoreComment, String resultMsg, CommentEntity entity) {
        // The loading dialog shown by clickSendBtnComment is closed first, whatever the outcome.
        commentLoadingDialog.cancel();
        if (isVerticalVideo) {
            detailCommentView.addNewComment(entity); //竖版  currentComment = newComment;所以主评论区显示的是新评论的内容

            // A reply made from the more-comments popup is added to that popup too, and the
            // second-level input popup is closed.
            if (isMoreComment && moreCommentPopup != null) { //更多评论  互动评论
                moreCommentPopup.addNewComment(entity); //添加新的评论
                if (secondCommentPopup != null) { //二级评论
                    secondCommentPopup.hideSoftInput();
                    secondCommentPopup.dismissPop();
                }

            } else {   //更多评论
                // A post from the main field clears the reply target and draft, so the next open
                // starts a top-level comment.
                replyCommentId = 0;
                draftCommentText = null;
                commentEditText.setText("");
                commentEditText.setHint(context.getResources().getString(R.string.video_player_comment_hint));
                ToastUtils.showWarnToast("评论成功");
                hideSoftInput();//隐藏软键盘
            }
        } else {
            ToastUtils.showWarnToast(resultMsg);
        }
    }

    @Override
    public void refreshCommentList(int videoId, boolean isAudio) {
        // The second argument is the negation of isAudio.
        detailCommentView.setId(videoId, !isAudio, commentCountView);
    }

    @Override
    public void refreshShopAdBtn(VideoShopAdEntity shopAdEntity) {

    }

    @Override
    public void refreshShopAdMvRec(VideoShopAdEntity shopAdEntity) {

    }

    @Override
    public void refreshCommentSupport(boolean isVerticalVideo, String resultMsg, long cid) {
        if (isVerticalVideo) {
            // The like count is updated in the main comment view and, if open, in the
            // more-comments popup.
            detailCommentView.addCommentSupport(cid);
            if (moreCommentPopup != null) {
                moreCommentPopup.addCommentSupport(cid);
            }
            ToastUtils.showWarnToast("点赞成功");
        } else {
            ToastUtils.showWarnToast(resultMsg);
        }
    }

    @Override
    public void showSecondCommentEdit(String hint, long cid) {
        // A new popup on every call. moreCommentPopup must already exist from showMoreComment,
        // because it is hidden 250 ms later.
        secondCommentPopup = new CommentPopup(context, topContainer, false);
        secondCommentPopup.showPop(hint, cid);
        ThreadHandlers.handlerMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                moreCommentPopup.setInvisiable(true);
            }
        }, 250);
    }

    @Override
    public void refreshBarrage(ArrayList<BarrageEntity> barrageEntities) {

    }

    @Override
    public void refreshVideoHScrollMvList(boolean hasMore, List<PlayEntity> hScrollModel) {

    }

    @Override
    public void refreshPlayListDetail(PlayListDetailEntity model) {

    }

    @Override
    public void setMoreFloorPopVisiable() {
        // Needs moreCommentPopup to have been created by showMoreComment.
        moreCommentPopup.setInvisiable(false);
    }

    @Override
    public void showMoreComment(CommentEntity commentEntity) {
        // Replaces any earlier popup reference with a new one on each call.
        moreCommentPopup = new CommentPopup2(context, topContainer, false, null);
        moreCommentPopup.showPop(commentEntity, false);
    }

    @Override
    public void toComment(String rootUsername, long root_id) {
        if (root_id == replyCommentId
                && !TextUtils.isEmpty(draftCommentText)) {
            commentEditText.setText(draftCommentText);
            commentEditText.setSelection(draftCommentText.length());
        }
        replyCommentId = root_id;
        if (!TextUtils.isEmpty(rootUsername)) {
            commentEditText.setHint(rootUsername);
        }
        // A non-zero id with an empty username leaves whatever hint was there; 0 always restores
        // the default hint.
        if (root_id == 0) {
            commentEditText.setHint(context.getResources().getString(R.string.video_player_comment_hint));
        }
        // Not logged in means a login screen for a result; the keyboard opens only for logged-in
        // users.
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) context, VideoPlayerActivity.class,0);
        } else {
            ViewUtils.setViewState(commentTopView, View.GONE);
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            VideoPlayHelper.showSoftInput(commentEditText);
        }

    }
//二级评论
    @Override
    public void toSecondComment(String rootUsername, long root_id) {
        if (root_id == replyCommentId
                && !TextUtils.isEmpty(draftCommentText)) {
            commentEditText.setText(draftCommentText);
            commentEditText.setSelection(draftCommentText.length());
        }
        replyCommentId = root_id;
        if (!TextUtils.isEmpty(rootUsername)) {
            commentEditText.setHint(rootUsername);
        }
        if (root_id == 0) {
            commentEditText.setHint(context.getResources().getString(R.string.video_player_comment_hint));
        }
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) context, VideoPlayerActivity.class,0);
        } else {
            ViewUtils.setViewState(commentTopView, View.GONE);
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            VideoPlayHelper.showSoftInput(commentEditText);
        }

    }

    @Override
    public void toColloct(boolean isCollect) {
        // Changes the favorite flag on the first visible entity and writes it back at the same
        // index.
        VerticalVideoDataEntity entity = adapter.getItem(getExRecyclerView().getFirstVisiblePostion());
        entity.setFavorite(isCollect);
        adapter.setyData(entity, getExRecyclerView().getFirstVisiblePostion());

    }

    public void toLike(boolean isDoubleClick) {
        // Login is required. A double tap plays a one-shot frame animation and stops there if the
        // video is already liked, so a double tap never unlikes. Otherwise the like is toggled at
        // once on screen: request task 3 with 1 or task 4 with -1, plus an updated count and icon.
        if (!UserSession.isLogin()) {
            LoginFragment.launch(getBaseActivity());
        } else {
            VerticalVideoDataEntity entity = adapter.getData().get(getExRecyclerView().getFirstVisiblePostion());
            View holder = adapter.getHashMap().get(getExRecyclerView().getFirstVisiblePostion());
            if (isDoubleClick) {
                ImageView holder2 = (ImageView) holder.findViewById(R.id.ic_vertical_double_like);
                holder2.setVisibility(View.VISIBLE);
                holder2.setImageResource(R.drawable.vertical_doubleclick_like);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder2.getDrawable();
                animationDrawable.setOneShot(true);
                int animationDuree = 0;
                // The overlay is hidden by message 6 after the summed frame durations; for
                // example, 10 frames of 50 ms schedule it at 500 ms.
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                    animationDuree += animationDrawable.getDuration(i);
                }
                handler.sendEmptyMessageDelayed(6, animationDuree);
                animationDrawable.start();
                if (entity.isLike()) {
                    return;
                }
            }
            LikeAnimalImageView likeAnimalImageView = (LikeAnimalImageView) holder.findViewById(R.id.ic_vertical_like);
            ImageView likeState = (ImageView) holder.findViewById(R.id.ic_vertical_likestate);
            TextView likenumber = (TextView) holder.findViewById(R.id.tv_vertical_like_num);
            likeAnimalImageView.setVisibility(View.VISIBLE);
            //如果已经点过赞
            if (entity.isLike()) {
                //发送取消点赞消息
                ApiRequests.toLikeVerticalVideo(this, getTaskListener(), 4, entity.getVideoId(), -1,rskKey);
                entity.setLike(false);
                entity.setTotalLikes(entity.getTotalLikes() - 1);
                likeAnimalImageView.loadAnimation(R.drawable.vertical_cancle_like, this);// 调用loadAnimation方法
                likeState.setImageResource(R.mipmap.vertical_video_like);

            } else {
                //发送点赞消息
                ApiRequests.toLikeVerticalVideo(this, getTaskListener(), 3, entity.getVideoId(), 1,rskKey);
                entity.setLike(true);
                likeAnimalImageView.loadAnimation(R.drawable.vertical_like, this);// 调用loadAnimation方法
                entity.setTotalLikes(entity.getTotalLikes() + 1);
                likeState.setImageResource(R.mipmap.vertical_video_like_red);
            }
            // Counts from 1 to 9999 are shown as digits, and 10000 or more go through
            // adapter.division. Zero or below shows the "喜欢" label, so liking at 9999 moves the
            // display to the division format.
            if (entity.getTotalLikes() > 0) {
                if (entity.getTotalLikes() < 10000) {
                    likenumber.setText(entity.getTotalLikes() + "");
                } else {
                    likenumber.setText(adapter.division(entity.getTotalLikes()));
                }
            } else {
                likenumber.setText("喜欢");
            }
            //保存操作结果
            adapter.setyData(entity, getExRecyclerView().getFirstVisiblePostion());
        }

    }
    //分享
    public void toShare() {
        // A new SharePopup each time, anchored to rl_vertical_click and sized against the window's
        // decor view.
        final VerticalVideoDataEntity entity = adapter.getItem(getExRecyclerView().getFirstVisiblePostion());
        String creatorName = entity.getArtistName();
        ShareEntity shareEntity = new ShareEntity(entity.getVideoId(), entity.getArtistName(), entity.getAlbumImg(), entity.getTitle(), creatorName, 10086, 10090);
        shareEntity.setVerticalVideo(true);
        sharePopup = new SharePopup(context, findViewById(R.id.rl_vertical_click));
        sharePopup.setHeiToBottom(((Activity) context).getWindow().getDecorView());
        sharePopup.setLandScape(false);
        sharePopup.showSharePop(shareEntity);
    }


    //更多
    private void showMoreDialog() {
        // Skips when there is no item at the first visible index. getCreator() must be non-null
        // for the creator fields.
        if (adapter.getItem(getExRecyclerView().getFirstVisiblePostion()) != null) {
            VerticalVideoDataEntity entity = adapter.getItem(getExRecyclerView().getFirstVisiblePostion());
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setVertical(true);//是竖版
            moreEntity.setId(entity.getVideoId());
            moreEntity.setIsShowDownLoad(true);//可以下载
            moreEntity.setIsPlaylist(false);//不是列表
            moreEntity.setVideoTypes((ArrayList) entity.getVideoTypes()); //视频类型
            moreEntity.setCollection(entity.isFavorite());
            moreEntity.setVipStatus(false);
            moreEntity.setCreatorId(entity.getCreator().getUid());//创建者id
            moreEntity.setCreatorName(entity.getCreator().getNickName());
            moreEntity.setCreatorPic(entity.getCreator().getLargeAvatar());
            showMorePopWindow(moreEntity);
        }
    }

    /**
     * 评论框输入监听
     *
     */
    private class CommentTextWatcher implements TextWatcher {

        public CommentTextWatcher() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.toString().trim().length() == 0) {
                ViewUtils.setViewState(createCommentButton, View.GONE);
            } else {
                ViewUtils.setViewState(createCommentButton, View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 评论字数限制
     */
    private class LengthLimitFilter implements InputFilter {
        /**
         * The 500 default is overwritten by the constructor argument.
         */
        private int maxLength = 500;

        public LengthLimitFilter(int max) {
            maxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                // 超出长度时拒绝本次输入
                if (dest.toString().length() - (dend - dstart) + source.toString().length() > maxLength) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // On return to view, the current item restarts 500 ms later via message 7 unless the user
        // had paused. A restart is needed because becoming invisible removed the player.
        if (currentPlayPosition != -1 && !isPaused) {
            handler.sendEmptyMessageDelayed(7, 500);
        }
    }

    @Override
    protected void onFirstUserInvisible() {
        super.onFirstUserInvisible();
        // Stops and removes the player only if it was playing at the first hide.
        if (isPlaying) {
            videoPlayerManager.pausePlay(currentPlayPosition);
            videoPlayerManager.removeMediaPlayer(currentPlayPosition);
            isPlaying = false;
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // isPaused is left untouched, so coming back resumes unless the user had paused.
        videoPlayerManager.pausePlay(currentPlayPosition);
        videoPlayerManager.removeMediaPlayer(currentPlayPosition);
        isPlaying = false;
    }

    @Override
    public void VideoUserVisible() {
        super.VideoUserVisible();
        if (currentPlayPosition != -1 && !isPaused) {
            handler.sendEmptyMessageDelayed(7, 500);
        }
    }

    public void ChangePlayState() {
        // Does nothing before any video has started or after visibility stopped it. Otherwise it
        // flips isPaused first; a playing video becomes paused.
        if (isPaused || isPlaying) {
            isPaused = !isPaused;
            PauseOrPlay();
        }
    }
    //开始视频的播放
    private void startPlay(int position) {
        // Negative positions are ignored. The index must be below the adapter's data size, or the
        // get below throws IndexOutOfBoundsException.
        if (position >= 0) {                   //如果开始播的position >= 0
            // A user pause is cleared first so the new video does not start behind a visible pause
            // icon.
            if (isPaused) {
                isPaused = false;
                PauseOrPlay();
            }
            if (-1 != currentPlayPosition) {
                //停止当前播放的视频
                if (videoPlayerManager.stopPlay(currentPlayPosition)) {
                    if (videoContainer != null) {
                        videoContainer.removeAllViews();
                    }
                }
            }
            VideoPlayer videoPlayer = videoPlayerManager.obtainMediaPlayer(position, adapter.getData().get(position).getHdUrl(), 0, playKey);
            videoTextureView = new YYTTextureView(getActivity());
            videoTextureView.init(videoPlayer, screenWidth, playerHeight);
            FrameLayout.LayoutParams textureLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textureLayoutParams.gravity = Gravity.CENTER;
            View rootView = adapter.getHashMap().get(position);
            if (rootView != null) {
                // The old polling thread is interrupted before the progress bar reference changes,
                // so it no longer updates the previous item.
                if (progressUpdater != null) {
                    progressUpdater.interrupt();
                    progressUpdater = null;      //上一个ProgressUpdateThread线程结束
                }
                playProgressBar = (ProgressBar) rootView.findViewById(R.id.pg_vertical_video);
                videoContainer = (AspectRatioFrameLayout) rootView.findViewById(R.id.fl_video_layout);
                if (videoContainer != null) {
                    // currentPlayPosition changes only when the item's container is found, keeping
                    // player callbacks keyed to the item that holds the texture.
                    currentPlayPosition = position;
                    isPlaying = true;
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoTextureView, textureLayoutParams);
                    videoTextureView.playVideo();

                    // Passes the pool the new position, the full data list and playKey.
                    videoPlayerManager.insertMediaPlayers(position, (ArrayList) adapter.getData(),playKey);
                    progressUpdater = new ProgressUpdateThread();
                    progressUpdater.start();  //开启ProgressUpdateThread线程

                    // Loading overlay that onStartPlay hides once frames arrive.
                    rootView.findViewById(R.id.fl_video_loading).setVisibility(View.VISIBLE);
                    VideoLoadingImageView videoLoadingImageView = (VideoLoadingImageView) rootView.findViewById(R.id.video_loading_img);
                    videoLoadingImageView.show();
                }
                int width = videoPlayerManager.getVideoWidth(position);
                int height = videoPlayerManager.getVideoHeight(position);
                // Zero means no size has been cached for this position yet, and onGetVideoSize
                // will apply it when reported.
                if (width != 0 && height != 0) {
                    videoTextureView.updateTextureViewSizeCenterCrop(width, height);
                }
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
            }
        }
    }

}
