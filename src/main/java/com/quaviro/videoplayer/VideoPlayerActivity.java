/*
 * Plays a video or a playlist and shows its details, comments and danmaku. It reads the content id
 * and type from its intent, asks the shared VideoPlayManager to load play data, details and
 * comments, and receives the results through the refresh* callbacks it registers for in onCreate.
 * The player and the ad views are inflated lazily from ViewStubs the first time they are needed.
 * playerCallback carries player events back here, and numbered network requests return through
 * querySuccess and queryFailed. onConfigurationChanged dismisses the tracked pop-ups and lays the
 * page out again: full screen in landscape, and in portrait a player at 0.56 of the width with
 * details and comments below.
 */
package com.quaviro.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.ad.view.VideoStopWeltAdView;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ServiceApi;
import com.quaviro.download.DownloadThread;
import com.quaviro.task.entity.DanmuHolderEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.OperatorEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.DanmuSendModel;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.entity.model.videoplay.AwardInfoModel;
import com.quaviro.task.entity.model.videoplay.RewardGiftModel;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.DownloadPop;
import com.quaviro.ui.fragment.LandscapeDownloadPop;
import com.quaviro.ui.fragment.LandscapePlaylistPopup;
import com.quaviro.ui.fragment.LandscapeSharePopup;
import com.quaviro.ui.fragment.PlaylistPopup;
import com.quaviro.ui.fragment.SharePopup;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.UnicodeUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.callback.VideoPlayActionListener;
import com.quaviro.videoplayer.callback.VideoPlayViewCallback;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.videoplayer.helper.ThreadHandlers;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.network.ProxyServer;
import com.quaviro.videoplayer.settings.DanmuSettings;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.DanmuSendViewLand;
import com.quaviro.videoplayer.widget.DetailCommentView;
import com.quaviro.videoplayer.widget.MediaController;
import com.quaviro.videoplayer.widget.MvDetailView;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.videoplayer.widget.popup.CommentPopup;
import com.quaviro.videoplayer.widget.popup.CommentPopup2;
import com.quaviro.videoplayer.widget.popup.DanmakuReportDialog;
import com.quaviro.videoplayer.widget.popup.DanmakuReportPopup;
import com.quaviro.videoplayer.widget.popup.DanmuSettingPop;
import com.quaviro.videoplayer.widget.popup.DownloadPopLand;
import com.quaviro.videoplayer.widget.popup.DownloadPopupWindow;
import com.quaviro.videoplayer.widget.popup.GrantMvPopup;
import com.quaviro.videoplayer.widget.popup.GrantPopup;
import com.quaviro.videoplayer.widget.popup.MorePopMenu;
import com.quaviro.videoplayer.widget.popup.ShopAdPopup;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.widget.VideoLoadingImageView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.DanmakuController;

/**
 * 视频播放器页面(主页面)
 */
public class VideoPlayerActivity extends BaseActivity implements VideoPlayActionListener, VideoPlayViewCallback, MvDetailInterface {
    /**
     * Intent extra keys, written by launch and read back in initIntentValue, where a missing
     * EXTRA_TYPE or EXTRA_MV_ID defaults to 1.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_MV_ID = "mvId";
    public static String EXTRA_POSTER_PIC = "posterPic";
    public static String EXTRA_ENTER_PATH = "enterPath";

    /**
     * 页面统计ID
     */
    public static String PAGE_TYPE_PLAY = "play";
    public static String PAGE_TYPE_PLAYLIST = "playlist";

    /**
     * The portrait player height is the screen width times this ratio, e.g. 1080 px wide gives
     * 604.8, cast to 604 px in initViewPortrait.
     */
    public static float PORTRAIT_HEIGHT_RATIO = 0.56f;
    /**
     * Static, so it is shared by every instance. The layout listener in initData sets it to the
     * coordinator layout's height and copies it into VideoSurfaceView.loadingHeight and the detail
     * view.
     */
    public static int LOADING_HEIGHT = 0;
    /** VIDEO_TYPE_* 与 VideoPlayHelper.getVideoType 的取值相同 */
    public static final int VIDEO_TYPE_MV = 1, VIDEO_TYPE_PLAYLIST = 2, VIDEO_TYPE_LOCAL = 3;
    public static final String PLAY_TYPE_MV = "mv", PLAY_TYPE_PLAYLIST = "playlist";
    /** 竖屏时播放器下方详情区的高度，弹窗以此为高 */
    public static int yHeightMvDetail = 0;

    /**
     * Always this activity, set in onCreate; the casts to VideoPlayerActivity and BaseActivity
     * below rely on that.
     */
    private Context mContext;

    /**
     * Anchor view for every pop-up opened here, and the value returned by getParentTopView.
     */
    private FrameLayout topViewContainer;

    /**
     * Frame behind the loading animation. It is shown and hidden by setLoadingViewState and sized
     * along with the player in both orientation layouts.
     */
    private View loadingView;
    private RelativeLayout mainLayout;
    /**
     * Null until viewStubInflateSuperVideoPlayer runs and set back to null in onDestroy, which is
     * why almost every use is null-checked.
     */
    private SuperVideoPlayer superVideoPlayer;
    private VideoLoadingImageView loadingImage;
    private DetailCommentView detailCommentView;
    private MvDetailView mvDetailView;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private CoordinatorLayout coordinatorLayout;

    private String posterUrl;
    private String enterPath;
    /**
     * Passed into VideoPlayHelper.savePlayHistory and replaced by its return value, so each save
     * receives the previous entry.
     */
    private MvPlayHistoryEntity playHistory;
    private TextView commentCountView;

    private EditText commentEditText;
    /**
     * The two covers are shown while the soft keyboard is up, and touching either one hides it.
     * commentTopView is the collapsed comment bar, shown only while the keyboard is down.
     */
    private View commentCoverBackOne, commentCoverBackTwo, commentTopView;
    private ImageView userAvatarView;
    private ImageView createCommentButton;
    /**
     * Created in showMoreRepliedComment. setMoreFloorPopVisiable and the delayed task in
     * showSecondCommentEdit use it without a null check, so they need that call to have run first.
     */
    private CommentPopup2 moreFloorPop;
    private CommentPopup secondCommentPop;
    /**
     * 0 targets a top-level comment, any other value is the comment being replied to. Together
     * with draftComment it keeps unsent text for one target so toComment can restore it.
     */
    private long replyToCommentId;
    private String draftComment;
    private DownloadPop portraitDownloadPop;
    private LandscapeDownloadPop landDownloadPop;
    private DownloadPopupWindow playlistDownloadPortraitPop;
    private DownloadPopLand playlistDownloadLandPop;
    private PlaylistPopup playlistPortraitPop;
    private LandscapePlaylistPopup playlistLandPop;
    private SharePopup sharePop;
    private LandscapeSharePopup morePop;
    private GrantPopup awardPop;
    private GrantMvPopup grantMvPop;
    private DanmakuReportDialog danmakuReportPop;
    private DanmakuReportPopup danmakuReportListPop;
    private MorePopMenu morePopMenu;
    private ShopAdPopup shopAdPop;
    private DanmuSettingPop danmuSettingPop;
    private VideoWeltAdView welcomeAdView;
    private LinearLayout adStubLayout;
    private VideoStopWeltAdView stopAdView;
    /**
     * Set when requestBehindAd asks for the ad and checked in onPlayFinish. refreshPlayViewState
     * resets it on the stop state, so each playback requests the ad at most once.
     */
    private boolean behindAdShown = false;

    /**
     * The last app-bar height applied, equal to the detail view height plus extraHeight. The
     * layout listener compares against it so it only changes the layout params when the detail
     * height changes.
     */
    private int videoHeightThreshold = 100;
    /**
     * Both start in dp and are converted to px in place in onCreate; converting them a second time
     * would scale them twice.
     */
    private int extraHeight = 22;
    private float headerDp = 59.5f;

    /**
     * 1 is an MV and 2 a playlist. 3 comes from VideoPlayHelper.getVideoType, whose local value it
     * shares, and 4 is set when the intent data uses the file scheme. Types 3 and 4 are forced to
     * sensor landscape and skip play history.
     */
    private int playType = 0;
    private PlayMVEntity playMvEntity;
    /**
     * When true, ad requests and playVideo use defaultVideoId (1) in place of playMvEntity's video
     * id.
     */
    private boolean useDefaultVideoId = false;
    private int defaultVideoId = 1;

    private LoadingDialog loadingDialog = null;

    /**
     * Danmaku input limit. afterTextChanged truncates to it and the counter shows how many
     * characters remain.
     */
    private int danmuMaxLength = 50;
    /**
     * Shared by the shop ad and the danmaku report. It is true only if the video was playing when
     * the pop-up opened, so startToPlay resumes nothing the user had already paused.
     */
    private boolean resumeAfterShopAd = false;

    /**
     * Handed to the player, ShopAdPopup, both danmaku report pop-ups and GrantMvPopup, so closing
     * any of them can reach startToPlay and the other hooks here.
     */
    private SuperVideoPlayer.VideoPlayCallback playerCallback = new SuperVideoPlayer.VideoPlayCallback() {

        @Override
        public void finishActivity() {
            // Type 3 never switches to portrait, so its back action leaves the page; other types
            // in landscape first drop back to portrait.
            if (inLandscape() && 3 != playType) {
                screenToPortrait(false);
            } else {
                onBackClick();
            }
        }

        @Override
        public void onPortrait() {
            // Types 3 and 4 play in landscape only (EXTRA_TYPE), as the MV player keeps its online
            // and file sources.
            if (inLandscape() && 3 != playType && 4 != playType) {
                screenToPortrait(false);
            }
        }

        @Override
        public void onRecharge() {
            WebViewFragment.launch((BaseActivity) mContext, "http://m2.videoapp.example/ticket.html");
        }

        @Override
        public void onMore() {
            // A new menu is built on each call. Granted and collected states are ORed from the
            // detail view and the player, since refreshCollect and refreshGrantMv update both. The
            // third flag is true for types 3 and 4.
            morePopMenu = new MorePopMenu(mContext, topViewContainer);
            morePopMenu.setMvDetailInterface(VideoPlayerActivity.this);
            morePopMenu.showMorePop(mvDetailView.isGrantMv() || superVideoPlayer.isGrantMv(),
                    mvDetailView.isCollect() || superVideoPlayer.isCollect(), 3 == playType || 4 == playType);
        }

        @Override
        public void onAddplaylist() {
            toAddplaylist();
        }

        @Override
        public void onColloct(boolean collect) {
            toColloct(collect);
        }

        @Override
        public void onDownload() {
            toDownload();
        }

        @Override
        public void onShare() {
            toShare();
        }

        @Override
        public void onStartPlay() {
        }

        @Override
        public void onGrantMv() {
            toGrantMv();
        }

        @Override
        public void requestBehindAd() {
            // playMvEntity must already be set here unless useDefaultVideoId is true.
            if (behindAdShown == false && welcomeAdView != null) {
                behindAdShown = true;
                welcomeAdView.reqBehindAd(getString(R.string.behind_welt_id), useDefaultVideoId ? defaultVideoId : playMvEntity.getVideoId(), PAGE_TYPE_PLAY);
            }
        }

        @Override
        public void showShopAd(VideoShopAdEntity adEntity) {
            // Pauses through onPauseToStop(false) and records whether to resume; startToPlay reads
            // the flag when the pop-up finishes.
            if (superVideoPlayer.isPlaying()) {
                resumeAfterShopAd = true;
                superVideoPlayer.onPauseToStop(false);
            } else {
                resumeAfterShopAd = false;
            }
            shopAdPop = new ShopAdPopup(mContext, topViewContainer, true, playerCallback);
            shopAdPop.showPop(adEntity);
        }

        @Override
        public void startToPlay() {
            // The flag is cleared before resuming, so a second startToPlay call does nothing.
            if (resumeAfterShopAd) {
                resumeAfterShopAd = false;
                superVideoPlayer.goOnPlay(true);
            }
        }

        @Override
        public void setLoadingViewState(boolean show) {
            // The frame and its animation are toggled together; with no loading image neither
            // changes.
            if (loadingImage != null) {
                if (show) {
                    ViewUtils.setViewState(loadingView, View.VISIBLE);
                    loadingImage.show();
                } else {
                    loadingImage.cancle();
                    ViewUtils.setViewState(loadingView, View.GONE);
                }
            }
        }

        @Override
        public void setLoadingViewBackground(int backgroundRes) {
            if (loadingView != null) {
                loadingView.setBackgroundResource(backgroundRes);
            }
        }

        @Override
        public void lockScreen(boolean lockMode) {
            // The analytics event is sent both when locking and when unlocking.
            MobclickAgent.onEvent(mContext, "2016_play_lockscreen", "锁屏");
            // Locking pins the current orientation, except that type 3 always locks to landscape.
            // Unlocking returns to SENSOR so rotation follows the device again.
            if (lockMode) {
                if (!inLandscape() && 3 != playType) {
                    ((VideoPlayerActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ((VideoPlayerActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                ((VideoPlayerActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        @Override
        public void onPlayFinish() {
            // A requested behind ad takes precedence over advancing. Otherwise the next video
            // plays when auto-play of recommendations is on or the play mode is "单曲".
            if (behindAdShown && welcomeAdView != null) {
                welcomeAdView.show(getString(R.string.behind_welt_id), useDefaultVideoId ? defaultVideoId : playMvEntity.getVideoId(), PAGE_TYPE_PLAY);
            } else if (AppPreferences.getAutoPlayRecommendVideo() || "单曲".equals(AppPreferences.getPlayMode())) {
                VideoPlayManager.getInstance().playNextVideo();
            }
        }

        @Override
        public void onSwitchPageType() {
            // Toggles orientation; passing true marks the switch as a button click for analytics.
            if (inLandscape()) {
                screenToPortrait(true);
            } else {
                screenToLand(true);
            }
        }

        @Override
        public void onDanmakuReport(ArrayList<BarrageEntity> barrageEntities) {
            // As in showShopAd, startToPlay (called when the report pop-up closes) resumes only a
            // video that was playing here. One danmaku gets the report pop-up, several the list.
            if (superVideoPlayer.isPlaying()) {
                resumeAfterShopAd = true;
                superVideoPlayer.pausePlay(false, false);
            } else {
                resumeAfterShopAd = false;
            }
            // Exactly one danmaku opens the single report dialog, more than one opens the list
            // pop-up. Each is created once and reused.
            if (barrageEntities != null && barrageEntities.size() == 1) {
                if (null == danmakuReportPop) {
                    danmakuReportPop = new DanmakuReportDialog(mContext, topViewContainer, playerCallback);
                }
                danmakuReportPop.showDanmakuReportPop(superVideoPlayer.getCurVideoId(), barrageEntities.get(0), inLandscape());
            } else if (barrageEntities != null && barrageEntities.size() > 1) {
                if (null == danmakuReportListPop) {
                    danmakuReportListPop = new DanmakuReportPopup(mContext, topViewContainer, playerCallback);
                }
                danmakuReportListPop.showDanmakuReportListPop(superVideoPlayer.getCurVideoId(), barrageEntities, inLandscape());
            }
        }

        @Override
        public void onPausePlay(boolean isPlaying) {
            // The stop ad appears only when the pause interrupted actual playback.
            if (isPlaying && stopAdView != null) {
                stopAdView.show(getString(R.string.stop_welt_id), useDefaultVideoId ? defaultVideoId : playMvEntity.getVideoId(), PAGE_TYPE_PLAY);
            }
        }

        @Override
        public void onContinuePlay() {
            if (stopAdView != null) {
                stopAdView.dissmis();
            }
        }

        @Override
        public void showDanmuSetting(DanmakuController danmakuController) {
            // A new settings pop-up is built on each call around the player's DanmakuController.
            danmuSettingPop = new DanmuSettingPop(mContext, topViewContainer, false, true, danmakuController);
            danmuSettingPop.showPop();
        }

        @Override
        public void showDanmakuOrHide(boolean show) {
            // Showing danmaku also reveals the portrait send bar and asks the manager for the
            // barrage list, passing -1.
            if (show) {
                ViewUtils.setViewState(danmuSendPortraitLayout, View.VISIBLE);
                VideoPlayManager.getInstance().getbarrageList(-1);
            } else {
                ViewUtils.setViewState(danmuSendPortraitLayout, View.GONE);
            }

        }

    };

    /**
     * One listener for the comment bar, the comment send button, the portrait danmaku input and
     * its send icon. The danmaku editor action also calls it directly with the send icon.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The collapsed bar starts a top-level comment (id 0) and hides itself while typing.
            if (R.id.fl_comment_top == v.getId()) {
                toComment(null, 0);
                ViewUtils.setViewState(commentTopView, View.GONE);
            } else if (R.id.create_comment_btn == v.getId()) {
                clickSendBtnComment();
            } else if (R.id.et_danmu_portrait_content == v.getId()) {
                // Logged-out users go to login with request code 0; on RESULT_OK, onActivityResult
                // refreshes the avatar.
                if (!UserSession.isLogin()) {
                    LoginFragment.launchForResult((BaseActivity) mContext, VideoPlayerActivity.class, 0);
                } else {
                    danmuPortraitEditText.setFocusable(true);
                    danmuPortraitEditText.setFocusableInTouchMode(true);
                    danmuPortraitEditText.requestFocus();
                    VideoPlayHelper.showSoftInput(danmuPortraitEditText);
                }
            } else if (R.id.iv_danmu_portrait_send == v.getId()) {
                // Checks run in order: network, non-empty text, no emoji. Then the danmaku is
                // stamped with the manager's danmu id and play time, and its result comes back as
                // request 105 in querySuccess.
                if (!NetworkUtils.isNetValid()) {
                    ToastUtils.showWarnToast(getString(R.string.comm_error_not_network));
                } else {
                    danmuHolderEntity.content = danmuPortraitEditText.getText().toString();
                    if (!DisplayUtils.isEmpty(danmuHolderEntity.content)) {
                        if (UnicodeUtils.isContainsEmoji(danmuHolderEntity.content)) {
                            ToastUtils.showWarnToast(getString(R.string.video_player_danmu_no_emoj));
                        } else {
                            danmuHolderEntity.videoId = VideoPlayManager.getInstance().getDanmuId();
                            danmuHolderEntity.time = VideoPlayManager.getInstance().getVideoPlayTime();
                            // A play time or player position of 0 means playback has not started,
                            // so nothing is sent and no message is shown.
                            if (danmuHolderEntity.time > 0 && superVideoPlayer.getCurrentPosition() > 0 && NetworkUtils.isNetValid()) {
                                DanmuSettings.sendDanmu(VideoPlayerActivity.this, VideoPlayerActivity.this, 105, danmuHolderEntity);
                                MobclickAgent.onEvent(mContext, "2016_play_danmaku_sendsetting", "弹幕发送设置");
                            }
                        }
                    }

                }
            }
        }
    };

    /**
     * Returns true so the cover consumes the touch and views under it get nothing.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInput();
            return true;
        }
    };

    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus, which matches the
     * request by listener.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 打开播放页；非本地下载视频先经过网络检查与播放提示弹窗
     */
    public static void launch(BaseActivity activity, String posterUrl, String url, int mvId) {
        // Same as the five-argument launch with a null enter path.
        launch(activity, posterUrl, url, mvId, null);
    }

    public static void launch(final BaseActivity activity, final String posterUrl, final String url, final int mvId, final String enterPath) {
        // Type 3 opens at once. Any other type needs a network connection and the FreeFlowDialogs
        // confirmation, and the activity starts only when that dialog calls continueToDo.
        int type = VideoPlayHelper.getVideoType(url);

        if (3 != type) {
            if (!NetworkUtils.isNetValid()) {
                ToastUtils.showWarnToast(activity.getString(R.string.comm_error_not_network));
            } else {
                FreeFlowDialogs.playVideoDialog(activity, new FreeFlowDialogs.FreeFlowContinueCallback() {
                    @Override
                    public void continueToDo() {
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        intent.putExtra(EXTRA_POSTER_PIC, posterUrl);
                        intent.putExtra(EXTRA_TYPE, VideoPlayHelper.getVideoType(url));
                        intent.putExtra(EXTRA_MV_ID, mvId);
                        intent.putExtra(EXTRA_ENTER_PATH, enterPath);
                        // REORDER_TO_FRONT brings an existing instance forward, so the new extras
                        // arrive through onNewIntent and initIntentValue reloads.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    }
                });

            }
        } else {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra(EXTRA_POSTER_PIC, posterUrl);
            intent.putExtra(EXTRA_TYPE, VideoPlayHelper.getVideoType(url));
            intent.putExtra(EXTRA_MV_ID, mvId);
            intent.putExtra(EXTRA_ENTER_PATH, enterPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    /**
     * Buffers danmaku that arrive before the player is inflated; viewStubInflateSuperVideoPlayer
     * hands them over and clears the buffer.
     */
    ArrayList<BarrageEntity> barrageList;
    private DanmuSendViewLand danmuSendViewLand;
    private RelativeLayout danmuSendPortraitLayout;
    private EditText danmuPortraitEditText;
    private ImageView danmuPortraitSendView;
    private TextView danmuPortraitCountView;
    private DanmuHolderEntity danmuHolderEntity;

    /**
     * Goes straight to the player when it exists, otherwise replaces any earlier buffered list.
     */
    @Override
    public void refreshBarrage(ArrayList<BarrageEntity> list) {
        if (superVideoPlayer != null) {
            barrageList = null;
            superVideoPlayer.refreshBarrage(list);
        } else {
            barrageList = list;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before initView looks up views, and the dip
        // helper initialised before the dp conversions. The controller must be registered before
        // initView, because initView reaches initIntentValue, which starts the manager requests
        // that report back here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayUtils.initDip2px(this);
        mContext = this;
        VideoPlayManager.getInstance().regVideoContorller(this);
        extraHeight = DisplayUtils.dip2px(mContext, extraHeight);
        headerDp = DisplayUtils.dip2px(mContext, headerDp);
        // Read before initView because initDanmuColor uses its colour.
        danmuHolderEntity = DanmuSettings.getHolderEntity();
        initView();
        // The player is still null here, so only the window flags and existing views change; the
        // layout is applied again when the player is inflated.
        if (inLandscape()) {
            initViewLandscape();
        } else {
            initViewPortrait();
        }
        loadingDialog = new LoadingDialog(this);

        // 延迟显示评论输入框
        ThreadHandlers.handlerMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms after onCreate on the main thread.
                commentEditText.setVisibility(View.VISIBLE);
            }
        }, 1000L);
    }

    private void initDanmuColor() {
        // Maps the stored hex colour to an opaque ARGB text colour, e.g. "f9517d" gives
        // 0xfff9517d. Any other value leaves the current colour unchanged.
        switch (danmuHolderEntity.color) {
            case "ffffff":
                danmuPortraitEditText.setTextColor(0xffffffff);
                break;
            case "f9517d":
                danmuPortraitEditText.setTextColor(0xfff9517d);
                break;
            case "53e2c2":
                danmuPortraitEditText.setTextColor(0xff53e2c2);
                break;
            case "569ef8":
                danmuPortraitEditText.setTextColor(0xff569ef8);
                break;
            case "cf57cf":
                danmuPortraitEditText.setTextColor(0xffcf57cf);
                break;
            case "ead97a":
                danmuPortraitEditText.setTextColor(0xffead97a);
                break;
        }
    }

    /**
     * Finds the views and wires their listeners. It ends with initData, which reads the intent and
     * starts loading.
     */
    private void initView() {
        danmuSendViewLand = (DanmuSendViewLand) findViewById(R.id.dv_send);
        loadingImage = (VideoLoadingImageView) findViewById(R.id.video_loading_img);
        // Consuming every touch keeps taps from reaching the views under the loading image.
        loadingImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截加载图上的触摸事件
                return true;
            }
        });
        loadingView = findViewById(R.id.fl_video_loading);
        topViewContainer = (FrameLayout) findViewById(R.id.top_view);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.ly_coordinator);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_barlayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        mainLayout = (RelativeLayout) findViewById(R.id.ll_main);
        mvDetailView = (MvDetailView) findViewById(R.id.mv_detail_view);
        detailCommentView = (DetailCommentView) findViewById(R.id.detail_comment_view);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        createCommentButton = (ImageView) findViewById(R.id.create_comment_btn);
        userAvatarView = (ImageView) findViewById(R.id.img_user);
        commentEditText = (EditText) findViewById(R.id.edit_text);
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send on the keyboard posts the comment; returning false still leaves the event
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    clickSendBtnComment();
                }
                return false;
            }
        });
        commentEditText.setHint(mContext.getResources().getString(R.string.video_player_comment_hint));

        commentCoverBackOne = findViewById(R.id.comment_cover_for_back_one);
        commentCoverBackTwo = findViewById(R.id.comment_cover_for_back_two);
        commentTopView = findViewById(R.id.fl_comment_top);

        // 竖屏弹幕发送
        danmuSendPortraitLayout = (RelativeLayout) findViewById(R.id.layout_danmu_send_portrait);
        danmuPortraitEditText = (EditText) findViewById(R.id.et_danmu_portrait_content);
        danmuPortraitSendView = (ImageView) findViewById(R.id.iv_danmu_portrait_send);
        danmuPortraitCountView = (TextView) findViewById(R.id.tv_danmu_portrait_count);
        // The counter starts at the full limit, 50.
        danmuPortraitCountView.setText("" + danmuMaxLength);
        danmuPortraitEditText.setHint(mContext.getResources().getString(R.string.video_player_danmu_hint));
        initDanmuColor();
        danmuPortraitEditText.setOnClickListener(onClickListener);
        danmuPortraitSendView.setOnClickListener(onClickListener);
        danmuPortraitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon is enabled only when there is text and the player has moved past
                // position 0.
                if (s.length() > 0 && superVideoPlayer != null && superVideoPlayer.getCurrentPosition() > 0) {
                    danmuPortraitSendView.setClickable(true);
                    danmuPortraitSendView.setImageResource(R.drawable.danmu_send_selector);
                } else {
                    danmuPortraitSendView.setClickable(false);
                    danmuPortraitSendView.setImageResource(R.mipmap.danmu_send_unclick);
                }
                // Pasting 60 characters sets the first 50. setText runs this watcher again with 50
                // characters, which is within the limit, and both passes leave the counter at 0
                // and the cursor at the end.
                if (s.length() > danmuMaxLength) {
                    danmuPortraitEditText.setText(s.subSequence(0, danmuMaxLength));
                }
                danmuPortraitCountView.setText("" + (danmuMaxLength - danmuPortraitEditText.getText().length()));
                danmuPortraitEditText.setSelection(danmuPortraitEditText.getText().length());
                danmuHolderEntity.content = danmuPortraitEditText.getText().toString();
            }
        });
        danmuPortraitEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL covers Enter from a hardware keyboard. Both actions go through the
                // send-icon click path and are reported as handled.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
                    if (onClickListener != null) {
                        onClickListener.onClick(danmuPortraitSendView);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Runs last because it uses the views found above.
        initData();
    }

    /**
     * Landscape layout: hides the system bars, sets fullscreen, and stretches the player, ads and
     * loading frame to MATCH_PARENT, centred.
     */
    private void initViewLandscape() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            toggleHideyBar(true);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (null != superVideoPlayer) {
            superVideoPlayer.setLayoutParams(params);
        }
        if (welcomeAdView != null) {
            welcomeAdView.setLayoutParams(params);
        }
        if (adStubLayout != null) {
            adStubLayout.setLayoutParams(params);
        }
        if (loadingView != null) {
            loadingView.setLayoutParams(params);
        }
        if (superVideoPlayer != null) {
            superVideoPlayer.setControlLandscape();
        }
        if (superVideoPlayer != null) {
            superVideoPlayer.setVrLand(true);
        }
    }

    /**
     * Portrait layout: restores the bars and clears fullscreen. Player, ads, second cover and
     * loading frame get width by width*0.56, and yHeightMvDetail gets what remains, e.g. 1920 -
     * 604 = 1316 px.
     */
    private void initViewPortrait() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            toggleHideyBar(false);
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Masks out only the fullscreen bit and keeps the other window flags.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        float width = ScreenUtils.getWidthInPx(this);
        float height = width * PORTRAIT_HEIGHT_RATIO;
        yHeightMvDetail = getResources().getDisplayMetrics().heightPixels - (int) height;
        if (null != superVideoPlayer) {
            superVideoPlayer.getLayoutParams().height = (int) height;
        }
        if (null != superVideoPlayer) {
            superVideoPlayer.getLayoutParams().width = (int) width;
        }
        if (welcomeAdView != null) {
            welcomeAdView.getLayoutParams().height = (int) height;
            welcomeAdView.getLayoutParams().width = (int) width;
        }
        if (adStubLayout != null) {
            adStubLayout.getLayoutParams().height = (int) height;
            adStubLayout.getLayoutParams().width = (int) width;
        }
        if (commentCoverBackTwo != null) {
            commentCoverBackTwo.getLayoutParams().height = (int) height;
            commentCoverBackTwo.getLayoutParams().width = (int) width;
        }
        if (loadingView != null) {
            loadingView.getLayoutParams().height = (int) height;
            loadingView.getLayoutParams().width = (int) width;
        }
        if (superVideoPlayer != null) {
            superVideoPlayer.setControlPortrait();
        }
        if (superVideoPlayer != null) {
            superVideoPlayer.setVrLand(false);
        }

    }

    /**
     * Fetches the AudioManager from the application context on first use and requests music-stream
     * focus. initIntentValue calls it, so every new intent requests focus again.
     */
    private void requestAudioFocus() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) YytApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (NullPointerException e) {
        }
    }

    private void initData() {
        // The portrait send bar follows the stored danmaku on/off setting.
        if (DanmuSettings.getDanmu()) {
            ViewUtils.setViewState(danmuSendPortraitLayout, View.VISIBLE);
        } else {
            ViewUtils.setViewState(danmuSendPortraitLayout, View.GONE);
        }
        softKeyboardListener();
        mvDetailView.setMvDetailInterface(this);
        commentCoverBackOne.setOnTouchListener(onTouchListener);
        commentCoverBackTwo.setOnTouchListener(onTouchListener);
        commentTopView.setOnClickListener(onClickListener);
        createCommentButton.setOnClickListener(onClickListener);
        // If the detail view has not been laid out yet its height is 0, so the threshold starts at
        // extraHeight and the first real layout pass updates it.
        videoHeightThreshold = mvDetailView.getHeight() + extraHeight;
        // Keeps the app bar as tall as the detail view plus extraHeight, e.g. 400 px plus 22 dp at
        // density 3 (66 px) gives 466 px. Each change also refreshes LOADING_HEIGHT.
        mvDetailView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                if (mvDetailView.getHeight() != videoHeightThreshold - extraHeight) {
                    layoutParams.height = mvDetailView.getHeight() + extraHeight;
                    videoHeightThreshold = layoutParams.height;
                    appBarLayout.setLayoutParams(layoutParams);
                    LOADING_HEIGHT = coordinatorLayout.getHeight();
                    VideoSurfaceView.loadingHeight = LOADING_HEIGHT;
                    mvDetailView.setLoadingHeight(LOADING_HEIGHT);
                }
            }
        });
        initEditText();
        // Reads the intent last, once every view and listener is ready.
        initIntentValue(getIntent());
    }

    private AudioManager audioManager;

    /**
     * Holds the last visible window-frame height seen by softKeyboardListener, not a keyboard
     * height.
     */
    private int lastKeyboardHeight;

    /**
     * One guard shared by requests 100, 102 and 104.
     */
    private boolean requestPending = false;

    /**
     * Rejects an insertion as a whole when the result would exceed maxLength, instead of
     * truncating it. With 495 characters, pasting 10 gives 505 > 500, so nothing is inserted.
     */
    private class MaxLengthFilter implements InputFilter {
        private int maxLength = 500;

        public MaxLengthFilter(int maxLength) {
            super();
            this.maxLength = maxLength;
        }

        /**
         * Returning null keeps the source unchanged, as the InputFilter contract defines.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // source传进来的字符长度，dest用户原来输入的字符长度
                int sourceLength = source.toString().length();
                // The replaced range is subtracted, so overwriting a 10-character selection with
                // 10 characters in a 495-character text gives 495 and is allowed.
                int destLength = dest.toString().length() - (dend - dstart);
                // 输入的数据长度已经超过最大允许长度，则返回空，表示全部替换为空字符串
                if (destLength + sourceLength > maxLength) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The send button is visible only while the text has a non-whitespace character.
     */
    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() == 0) {
                ViewUtils.setViewState(createCommentButton, View.GONE);
            } else {
                ViewUtils.setViewState(createCommentButton, View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows the avatar only when user details exist and caps comments at 500 characters.
     */
    private void initEditText() {
        if (UserSession.getUserDetailEntity() != null) {
            ViewUtils.setSimpleDraweeView(userAvatarView, UserSession.getUserDetailEntity().getSmallAvatar());
        }
        commentEditText.setFilters(new InputFilter[]{new MaxLengthFilter(500)});
        commentEditText.addTextChangedListener(new CommentTextWatcher());
    }

    /**
     * Called from onCreate through initData and from onNewIntent. It resets any existing player
     * and stop ad, then starts the loads for the play type.
     */
    private void initIntentValue(Intent intent) {
        requestAudioFocus();
        Uri dataUri = intent.getData();

        String scheme = null;
        if (dataUri != null) {
            scheme = dataUri.getScheme();
        }
        // A missing id or type falls back to 1.
        int mvId = intent.getIntExtra(EXTRA_MV_ID, 1);
        posterUrl = intent.getStringExtra(EXTRA_POSTER_PIC);
        playType = intent.getIntExtra(EXTRA_TYPE, 1);
        enterPath = intent.getStringExtra(EXTRA_ENTER_PATH);
        VideoPlayManager.getInstance().setVideoFrom(enterPath);
        // A file-scheme URI makes this type 4 whatever EXTRA_TYPE says, and type 4 loads from the
        // URI instead of an id.
        if (TextUtils.equals(scheme, "file")) {
            playType = 4;
        }
        if (superVideoPlayer != null) {
            superVideoPlayer.resetVideoPlayer();
        }
        if (stopAdView != null) {
            stopAdView.dissmis();
        }
        // Type 1 loads MV play data, details and MV comments. Type 2 loads the playlist and its
        // comments (second setId argument true). Types 3 and 4 load only play data and are forced
        // to sensor landscape.
        if (1 == playType) {
            VideoPlayManager.getInstance().getPlayMV(1, mvId);
            VideoPlayManager.getInstance().getVideoDetail(mvId);
            detailCommentView.setId(mvId, false, commentCountView);
        } else if (2 == playType) {
            VideoPlayManager.getInstance().getPlayMV(2, mvId);
            VideoPlayManager.getInstance().getPlayListDetail(mvId);
            detailCommentView.setId(mvId, true, commentCountView);
        } else if (3 == playType) {
            VideoPlayManager.getInstance().getPlayMV(3, mvId);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (4 == playType) {
            VideoPlayManager.getInstance().getPlayMV(4, dataUri);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        VideoPlayHelper.burBackground(posterUrl, mContext, mainLayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntentValue(intent);
    }

    @Override
    public void minVideoView() {
    }

    /**
     * The player's list header depends on the source. A non-video list gets the playlist header
     * and id, a video list on type 3 the download header, and any other video list "大家都在看:" with
     * id 0.
     */
    @Override
    public void refreshVideoHScrollMvList(boolean isVideoList, List<PlayEntity> scrollList) {
        viewStubInflateSuperVideoPlayer();
        mvDetailView.refreshVideoHScrollMvList(scrollList);
        if (!isVideoList) {
            if (superVideoPlayer != null) {
                superVideoPlayer.refreshControlHList(isVideoList, scrollList, VideoPlayManager.getInstance().getPlayListId(), "悦单列表:");
            }
        } else if (3 == playType) {
            if (superVideoPlayer != null) {
                superVideoPlayer.refreshControlHList(isVideoList, scrollList, 0, "下载列表:");
            }
        } else if (superVideoPlayer != null) {
            superVideoPlayer.refreshControlHList(isVideoList, scrollList, 0, "大家都在看:");
        }
    }

    /**
     * Updates both views, which is why onMore ORs their states.
     */
    @Override
    public void refreshCollect(boolean isFavorite) {
        viewStubInflateSuperVideoPlayer();
        if (superVideoPlayer != null) {
            superVideoPlayer.refreshCollect(isFavorite);
        }
        if (mvDetailView != null) {
            mvDetailView.refreshCollect(isFavorite);
        }
    }

    @Override
    public void refreshGrantMv(boolean isGranted) {
        viewStubInflateSuperVideoPlayer();
        if (superVideoPlayer != null) {
            superVideoPlayer.refreshGrantMv(isGranted);
        }
        if (mvDetailView != null) {
            mvDetailView.refreshGrantMv(isGranted);
        }
    }

    /**
     * A ViewStub can be inflated only once, after which it leaves the hierarchy, so the null check
     * makes this the single inflation point. It then lays the player out for the current
     * orientation, wires the callback and hands over buffered danmaku.
     */
    private void viewStubInflateSuperVideoPlayer() {
        if (superVideoPlayer == null) {
            superVideoPlayer = (SuperVideoPlayer) ((ViewStub) findViewById(R.id.stub_super_video_player)).inflate();
            superVideoPlayer.setDanmuSendViewLand(danmuSendViewLand);
            if (inLandscape()) {
                initViewLandscape();
            } else {
                initViewPortrait();
            }
            superVideoPlayer.setVideoPlayCallback(playerCallback);
            superVideoPlayer.setAutoHideController(true);
            superVideoPlayer.setVisibility(View.VISIBLE);
            if (barrageList != null) {
                superVideoPlayer.refreshBarrage(barrageList);
                barrageList = null;
            }
        }
    }

    private void viewStubInflateADview() {
        // VIP users get no ad views, so refreshPlayMVData finds welcomeAdView null and plays at
        // once.
        if (AppPreferences.isVip()) {
            // VIP 客户 不展示广告
            return;
        }
        if ((1 == playType || 1 == playType) && (stopAdView == null || welcomeAdView == null)) {
            // 展示广告
            adStubLayout = ((LinearLayout) ((ViewStub) findViewById(R.id.stub_ad_stopweltadview)).inflate());
            stopAdView = (VideoStopWeltAdView) adStubLayout.findViewById(R.id.video_stop_welt_ad_view);

            welcomeAdView = (VideoWeltAdView) ((ViewStub) findViewById(R.id.stub_ad_weltadview)).inflate();
            // Landscape ads fill the screen. Portrait ads start at full width by 200 dp, and
            // initViewPortrait later resizes them to the player size.
            float width = 0;
            float height = 0;
            if (inLandscape()) {
                height = ScreenUtils.getHeightInPx(this);
                width = ScreenUtils.getWidthInPx(this);
            } else {
                width = ScreenUtils.getWidthInPx(this);
                height = ScreenUtils.dip2px(this, 200f);
            }
            adStubLayout.getLayoutParams().height = (int) height;
            adStubLayout.getLayoutParams().width = (int) width;

            welcomeAdView.getLayoutParams().height = (int) height;
            welcomeAdView.getLayoutParams().width = (int) width;
            welcomeAdView.setVisibility(View.VISIBLE);
            // isFront marks the ad before the video. When a front ad completes or fails the video
            // starts; after a behind ad the next video plays under the same preferences as
            // onPlayFinish.
            welcomeAdView.setVideoWeltListener(new VideoWeltAdView.VideoWeltListener() {

                @Override
                public void switchPage(boolean isFullScreen) {
                    if (inLandscape()) {
                        screenToPortrait(false);
                    } else {
                        screenToLand(false);
                    }
                }

                @Override
                public void prepare(boolean isFront) {
                }

                @Override
                public void error(boolean isFront, int errorCode) {
                    if (isFront) {
                        gotoPlayMV();
                    } else if (AppPreferences.getAutoPlayRecommendVideo() || "单曲".equals(AppPreferences.getPlayMode())) {
                        VideoPlayManager.getInstance().playNextVideo();
                    }
                }

                @Override
                public void complete(boolean isFront) {
                    if (isFront) {
                        gotoPlayMV();
                    } else if (AppPreferences.getAutoPlayRecommendVideo() || "单曲".equals(AppPreferences.getPlayMode())) {
                        VideoPlayManager.getInstance().playNextVideo();
                    }
                }

                @Override
                public void startPlay(boolean isFront) {
                    // State 2 inflates the player if needed and passes that state to it.
                    refreshPlayViewState(2, 0, 0, null);
                }
            });
        }

    }

    @Override
    public void refreshPlayViewState(int playState, int progress, int bufferProgress, String url) {
        // State 0 is stop: clears behindAdShown, stops playback, closes the stop ad and sets the
        // two static reportPending flags. Every other state makes sure the player exists first.
        if (playState == 0) {
            // stop状态，关闭播放器 关闭广告
            behindAdShown = false;
            if (superVideoPlayer != null) {
                superVideoPlayer.stopPlayback();
            }
            if (stopAdView != null) {
                stopAdView.dissmis();
            }
            ProxyServer.reportPending = true;
            DownloadThread.reportPending = true;
        } else {
            viewStubInflateSuperVideoPlayer();
        }
        if (superVideoPlayer != null) {
            superVideoPlayer.setPageState(playState, progress, bufferProgress, url);
        }
    }

    @Override
    public void refreshMvDetailViewState(int playState, int progress, int bufferProgress, int errorCode) {
        if (playState == 0) {
            // Stopping re-expands the app bar without animation.
            appBarLayout.setExpanded(true, false);
        }
        if (playState == 1) {
            // State 1 passes progress, buffer progress and error code to the detail view as
            // failure data.
            mvDetailView.refreshFialedData(progress, bufferProgress, errorCode);
        }

        mvDetailView.setPageState(playState);

    }

    @Override
    public void setMoreFloorPopVisiable() {
        // Shows the floor pop-up again after showSecondCommentEdit hid it.
        moreFloorPop.setInvisiable(false);
    }

    /**
     * 下载-视频
     */
    private void showVideoDownloadPop() {
        // Builds the download entity from the playing id. The cast needs getVideoTypes to return
        // an ArrayList at runtime.
        MoreEntity entity = new MoreEntity();
        entity.setId(VideoPlayManager.getInstance().getPlayingId());
        PlayMVEntity temp = VideoPlayManager.getInstance().getPlayingMvEntity();
        if (temp != null && temp.getVideoTypes() != null) {
            entity.setVideoTypes((ArrayList) temp.getVideoTypes());
        }
        download(entity);
    }

    /**
     * The pop-up class follows the orientation, and a new one is built on each call.
     */
    private void showPlayListDownload() {
        if (inLandscape()) {
            playlistDownloadLandPop = new DownloadPopLand(mContext, topViewContainer, true);
            playlistDownloadLandPop.showPop("悦单下载", VideoPlayManager.getInstance().getPlayListDetailEntity());
        } else {
            playlistDownloadPortraitPop = new DownloadPopupWindow(mContext, topViewContainer, true);
            playlistDownloadPortraitPop.showPop("悦单下载", VideoPlayManager.getInstance().getPlayListDetailEntity());
        }
    }

    /**
     * The loading dialog shown here is closed in refreshCommitComment. While an MV plays (play
     * video type 1) the comment goes to the playing video, otherwise to the playlist.
     */
    private void clickSendBtnComment() {
        MobclickAgent.onEvent(mContext, "2016_play_comment", "播放页发评论");
        loadingDialog.show();
        if (1 == VideoPlayManager.getInstance().getPlayVideoType()) {
            // replyToCommentId 0 posts a top-level comment, any other value a reply. The text
            // stays in the field until refreshCommitComment succeeds.
            VideoPlayManager.getInstance().createComment(true, VideoPlayManager.getInstance().getPlayingId(), replyToCommentId, false,
                    commentEditText.getEditableText().toString());
        } else {
            VideoPlayManager.getInstance().createComment(false, VideoPlayManager.getInstance().getPlayListId(), replyToCommentId, false,
                    commentEditText.getEditableText().toString());
        }
    }

    /**
     * isCollect true means the item is already collected, so it is removed (103); false adds it
     * (101). For type 3 the id sent is the playing id divided by 10, e.g. 12345 gives 1234.
     * querySuccess then updates the button.
     */
    private void collect(boolean isCollect) {
        if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(mContext.getResources().getString(R.string.no_net_hint));
        } else if (!UserSession.isLogin()) {
            LoginFragment.launch((BaseActivity) mContext);
        } else if (2 == VideoPlayManager.getInstance().getPlayVideoType()) {
            if (isCollect) {
                ServiceApi
                        .removeCollectionYueDans(this, this, 103, VideoPlayManager.getInstance().getPlayListId() + "");
            } else {
                ApiRequests.getFavoritePlaylist(this, this, 101, VideoPlayManager.getInstance().getPlayListId());
            }
        } else {
            if (isCollect) {
                ServiceApi.removeCollectionMV(this, this, 103,
                        playType == 3 ? VideoPlayManager.getInstance().getPlayingId() / 10 : VideoPlayManager.getInstance().getPlayingId());
            } else {
                ApiRequests.getFavoriteMv(this, this, 101, playType == 3 ? VideoPlayManager
                        .getInstance().getPlayingId() / 10 : VideoPlayManager.getInstance().getPlayingId());
            }
        }
    }

    @Override
    public void refreshCommentList(int id, boolean isPlaylist) {
        detailCommentView.setId(id, !isPlaylist, commentCountView);
    }

    /**
     * A null entity is ignored. When a welcome ad exists the front ad runs first and its listener
     * starts the video; otherwise playback starts here.
     */
    @Override
    public void refreshPlayMVData(final PlayMVEntity entity, int returnNumber, int count) {
        if (entity != null) {
            this.playMvEntity = entity;
            viewStubInflateADview();
            if (welcomeAdView != null) {
                welcomeAdView.show(getString(R.string.front_welt_id), useDefaultVideoId ? defaultVideoId : entity.getVideoId(), "play");
            } else {
                gotoPlayMV();
            }
        }
    }

    /**
     * The entity must be non-null; it is used without a check.
     */
    @Override
    public void refreshPlayListDetail(PlayListDetailEntity entity) {
        viewStubInflateSuperVideoPlayer();
        entity.getCreatedTime();
        mvDetailView.refreshPlayListDetailView(entity);
        if (superVideoPlayer != null) {
            superVideoPlayer.refreshControlHList(false, entity.getPlayListVideos(), VideoPlayManager.getInstance().getPlayListId(), "悦单列表:");
        }
    }

    /**
     * Saves history only for online types 1 and 2; gotoPlayMV saves too, each time passing the
     * previous entry.
     */
    @Override
    public void refreshVideoDetail(VideoDetailEntity entity) {
        viewStubInflateSuperVideoPlayer();
        mvDetailView.refreshMvDetailView(entity);
        if (superVideoPlayer != null) {
            superVideoPlayer.refreshControlHList(true, entity.getMostPeopleVideos(), 0, "大家都在看:");
        }
        if (3 != playType && 4 != playType) {
            playHistory = VideoPlayHelper.savePlayHistory(entity, playHistory);
        }
    }

    @Override
    public void refreshShopAdBtn(VideoShopAdEntity entity) {
        if (superVideoPlayer != null) {
            superVideoPlayer.refreshShopAdBtn(entity);
        }
    }

    @Override
    public void refreshShopAdMvRec(VideoShopAdEntity entity) {
        if (mvDetailView != null) {
            mvDetailView.refreshShopAdMvRec(entity);
        }
    }

    /**
     * Play video type 1 opens the video download pop-up and type 2 the playlist one; any other
     * type does nothing.
     */
    @Override
    public void toDownload() {
        MobclickAgent.onEvent(mContext, "2016_play_operate", "播放页点下载");
        if (1 == VideoPlayManager.getInstance().getPlayVideoType()) {
            showVideoDownloadPop();
        } else if (2 == VideoPlayManager.getInstance().getPlayVideoType()) {
            showPlayListDownload();
        }
    }

    @Override
    public View getParentTopView() {
        return topViewContainer;
    }

    @Override
    public void toColloct(boolean isCollect) {
        MobclickAgent.onEvent(mContext, "2016_play_operate", "播放页点收藏");
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) mContext, VideoPlayerActivity.class, 0);
        } else {
            collect(isCollect);
        }

    }

    /**
     * Builds share data with a null field wherever the manager has no entity. The MV branch uses
     * the video id, 0 with no entity and divided by 10 for type 3. The last two numbers are passed
     * as they stand.
     */
    @Override
    public void toShare() {
        MobclickAgent.onEvent(mContext, "2016_play_operate", "播放页点分享");
        ShareEntity shareEntity = null;
        if (2 == VideoPlayManager.getInstance().getPlayVideoType()) {
            shareEntity = new ShareEntity(VideoPlayManager.getInstance().getPlayListId(),
                    VideoPlayManager.getInstance().getPlayListDetailEntity() == null ? null : VideoPlayManager.getInstance().getPlayListDetailEntity().getTitle(),
                    VideoPlayManager.getInstance().getPlayListDetailEntity() == null ? null : VideoPlayManager.getInstance().getyShareVideoPic(),
                    VideoPlayManager.getInstance().getPlayListDetailEntity() == null ? null : VideoPlayManager.getInstance().getPlayListDetailEntity().getDesc(),
                    10086, 10091);
        } else {
            shareEntity = new ShareEntity(playType == 3 ? VideoPlayManager.getInstance().getPlayingMvEntity() == null ? 0 : VideoPlayManager.getInstance().getPlayingMvEntity().getVideoId() / 10 : VideoPlayManager.getInstance().getPlayingMvEntity() == null ? 0 : VideoPlayManager.getInstance().getPlayingMvEntity().getVideoId(),
                    VideoPlayManager.getInstance().getPlayingMvEntity() == null ? null : VideoPlayManager.getInstance().getPlayingMvEntity().getTitle(),
                    VideoPlayManager.getInstance().getyVideoDetailEntity() == null ? null : VideoPlayManager.getInstance().getyShareVideoPic(),
                    VideoPlayManager.getInstance().getyVideoDetailEntity() == null ? null : VideoPlayManager.getInstance().getyVideoDetailEntity().getDesc(),
                    10086, 10090);
        }
        // A new share pop-up each time, sized against mainLayout.
        sharePop = new SharePopup(mContext, topViewContainer);
        sharePop.setHeiToBottom(mainLayout);
        sharePop.showSharePop(shareEntity);
    }

    @Override
    public void toAddplaylist() {
        MobclickAgent.onEvent(mContext, "2016_play_operate", "播放页点添加到");
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) mContext, VideoPlayerActivity.class, 0);
        } else if (!requestPending) {
            // requestPending is shared by requests 100, 102 and 104, so only one of them is in
            // flight at a time. It is cleared by their branches of querySuccess and queryFailed.
            requestPending = true;
            // The playlist pop-up opens when request 100 returns in querySuccess.
            ApiRequests.getPlaylistMe(this, this, 100, 0);
            loadingDialog.show();
        }
    }

    /**
     * Does nothing until refreshPlayMVData has stored an entity. It makes sure the player exists,
     * then records history for online types.
     */
    public void gotoPlayMV() {
        if (playMvEntity != null) {
            viewStubInflateSuperVideoPlayer();
            VideoPlayHelper.playVideo(superVideoPlayer, playMvEntity, playType, useDefaultVideoId ? defaultVideoId : playMvEntity.getVideoId());
            if (3 != playType && 4 != playType) {
                playHistory = VideoPlayHelper.savePlayHistory(playMvEntity, playHistory);
            }
        }
    }

    /**
     * Only play video type 1 can be granted; the gift list returns as request 104.
     */
    @Override
    public void toGrantMv() {
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) mContext, VideoPlayerActivity.class, 0);
        } else if (1 == VideoPlayManager.getInstance().getPlayVideoType() && !requestPending) {
            // Same in-flight guard as toAddplaylist, shared with requests 100 and 102.
            requestPending = true;
            ApiRequests.getGrantMvGift(this, this, 104);
            loadingDialog.show();
            MobclickAgent.onEvent(mContext, "2016_play_operate", "MV打赏");
        }
    }

    @Override
    public void toGrantplaylist() {
        MobclickAgent.onEvent(mContext, "2016_play_operate", "播放页点打赏");
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) mContext, VideoPlayerActivity.class, 0);
        } else if (!requestPending) {
            // Same in-flight guard as toAddplaylist, shared with requests 100 and 104.
            requestPending = true;
            // querySuccess shows the award pop-up for request 102 only in portrait.
            ApiRequests.getPlayListAwardInfo(this, this, 102, VideoPlayManager.getInstance().getPlayListId());
            loadingDialog.show();
        }
    }

    @Override
    public void download(MoreEntity entity) {
        // The pop-up class follows the orientation, and a new one is built on each call.
        if (inLandscape()) {
            landDownloadPop = new LandscapeDownloadPop(mContext, topViewContainer);
            landDownloadPop.showDownLoadPop(entity);
        } else {
            portraitDownloadPop = new DownloadPop(mContext, topViewContainer);
            portraitDownloadPop.showDownLoadPop(entity);
        }
    }

    @Override
    public void querySuccess(int requestNum, int position, int totalCount, Object result) {
        if (result != null) {
            // Request numbers: 100 is my playlists, 101 is add favourite, 102 is award info, 103
            // is remove favourite, 104 is the MV gift list, 105 is sending a danmaku.
            if (requestNum == 100) {
                // Request 100 opens the add-to-playlist pop-up, using the same divide-by-10 id for
                // type 3.
                loadingDialog.cancel();
                YueDanListModel yuelistModel = (YueDanListModel) result;
                if (yuelistModel != null && yuelistModel.getData() != null) {
                    List<YueDanEntity> yueDanEntitys = yuelistModel.getData().getPlayLists();
                    // 下载类型单独处理
                    MoreEntity entity = new MoreEntity();
                    entity.setId(3 == playType ? VideoPlayManager.getInstance().getPlayingId() / 10 : VideoPlayManager.getInstance()
                            .getPlayingId());
                    if (inLandscape()) {
                        playlistLandPop = new LandscapePlaylistPopup(mContext, topViewContainer);
                        playlistLandPop.showPlaylistPop(entity, (ArrayList<YueDanEntity>) yueDanEntitys);
                    } else {
                        playlistPortraitPop = new PlaylistPopup(mContext, topViewContainer);
                        playlistPortraitPop.showPlaylistPop(entity, (ArrayList<YueDanEntity>) yueDanEntitys);
                    }
                }
                requestPending = false;
            } else if (requestNum == 102) {
                loadingDialog.cancel();
                AwardInfoModel awardInfoModel = (AwardInfoModel) result;
                if (awardInfoModel != null) {
                    if (!inLandscape()) {
                        awardPop = new GrantPopup(mContext, topViewContainer, true);
                        awardPop.showPop(awardInfoModel, VideoPlayManager.getInstance().getPlayListId());
                    }
                }
                requestPending = false;
            } else if (requestNum == 104) {
                loadingDialog.cancel();
                RewardGiftModel rewardGiftModel = (RewardGiftModel) result;
                if (rewardGiftModel.getData() != null) {
                    // Mode 2 is the landscape pop-up, 0 the portrait one.
                    grantMvPop = new GrantMvPopup(mContext, topViewContainer, playerCallback);
                    // Mode 2 opens the landscape pop-up and 0 the portrait one.
                    grantMvPop.showPopGrantMvPopWindow(inLandscape() ? 2 : 0, rewardGiftModel.getData(), superVideoPlayer.getCurVideoId());
                }
                requestPending = false;
            } else if (requestNum == 101) {
                // Request 101 shows the server message and marks the item collected only when the
                // result reports success.
                OperatorModel operatorModel = (OperatorModel) result;
                if (operatorModel != null) {
                    OperatorEntity entity = operatorModel.getData();
                    ToastUtils.showWarnToast(entity.getMessage());
                    if (entity.isSuccess()) {
                        VideoPlayManager.getInstance().refreshCollectBtn(true);
                    }
                }
            } else if (103 == requestNum) {
                // Request 103 marks the item uncollected and shows the toast whatever the payload
                // holds.
                VideoPlayManager.getInstance().refreshCollectBtn(false);
                ToastUtils.showWarnToast("取消收藏");
            } else if (105 == requestNum) {
                // 显示已发送的弹幕
                showSendDanmaku(danmuHolderEntity);
                // Request 105 adds the danmaku to the screen at once. Clearing the input re-runs
                // its watcher, which restores the counter to 50 and disables the send icon.
                DanmuSendModel model = (DanmuSendModel) result;
                if (model.getData() != null) {
                    ToastUtils.showSuccessToast(model.getData().getMessage());
                }

                danmuPortraitEditText.setText("");
            } else {
                // Any other request number shows the message from an OperatorModel result.
                OperatorModel operatorModel = (OperatorModel) result;
                if (operatorModel != null) {
                    ToastUtils.showWarnToast(operatorModel.getData().getMessage());
                }
            }
        } else {
            loadingDialog.cancel();
        }
    }

    @Override
    public void queryFailed(int requestNum, int position, int totalCount, Object result) {
        // Failures of 100, 102 and 104 close the dialog and release the guard; other failures only
        // show the message when it is a String.
        if (requestNum == 100 || requestNum == 102 || requestNum == 104) {
            loadingDialog.cancel();
            requestPending = false;
        } else {
            if (result instanceof String) {
                ToastUtils.showWarnToast((String) result);
            }
        }
    }

    /**
     * 监听软件盘状态，处理软件盘弹起时页面状态变化
     */
    private void softKeyboardListener() {
        // Infers the keyboard from the visible frame. With a 1920 px root, 1100 visible gives diff
        // 820 > 480, so the keyboard is up; 1840 visible gives diff 80, so it is down.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前屏幕可见部分的区域
                Rect r = new Rect();

                mainLayout.getWindowVisibleDisplayFrame(r);

                // Acts only when the visible height changes, not on every layout pass.
                int heightCurrent = r.bottom - r.top;
                // 如果当前高度改变，则说明键盘弹起或者收起
                if (heightCurrent != lastKeyboardHeight) {
                    int mainHeight = mainLayout.getRootView().getHeight();
                    int diff = mainHeight - heightCurrent;

                    // 1/4的安全距离，说明弹出了软件盘
                    if (diff > (mainHeight / 4)) {
                        commentCoverBackOne.setVisibility(View.VISIBLE);
                        commentCoverBackTwo.setVisibility(View.VISIBLE);
                        ViewUtils.setViewState(commentTopView, View.GONE);
                    } else {
                        commentCoverBackOne.setVisibility(View.GONE);
                        commentCoverBackTwo.setVisibility(View.GONE);
                        ViewUtils.setViewState(commentTopView, View.VISIBLE);
                        // When the keyboard goes down, unsent text becomes the draft, or an empty
                        // field clears both draft and reply target, and the field is emptied.
                        // toComment restores the draft for the same target.
                        String content = commentEditText.getEditableText().toString();
                        if (TextUtils.isEmpty(content)) {
                            replyToCommentId = 0;
                            draftComment = null;
                        } else {
                            draftComment = content;
                        }
                        commentEditText.setText("");
                        commentEditText.setHint(mContext.getResources().getString(R.string.video_player_comment_hint));
                    }
                    lastKeyboardHeight = heightCurrent;
                }
            }
        });
    }

    /**
     * The floor pop-up is hidden 250 ms later rather than dismissed, so setMoreFloorPopVisiable
     * can show it again.
     */
    @Override
    public void showSecondCommentEdit(String userName, long mvCommentId) {
        secondCommentPop = new CommentPopup(mContext, topViewContainer, false);
        secondCommentPop.showPop(userName, mvCommentId);
        // 延迟隐藏楼层评论弹窗
        ThreadHandlers.handlerMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                moreFloorPop.setInvisiable(true);
            }
        }, 250L);
    }

    /**
     * Replaces any earlier floor pop-up; the flag is true when play video type 2 is playing.
     */
    @Override
    public void showMoreRepliedComment(CommentEntity commentEntity) {
        moreFloorPop = new CommentPopup2(mContext, topViewContainer, false, posterUrl);
        moreFloorPop.showPop(commentEntity, 2 == VideoPlayManager.getInstance().getPlayVideoType());
    }

    /**
     * A draft comes back only for the same target, e.g. a draft for reply 42 returns on
     * toComment(user, 42). The target is stored before the login check, and id 0 resets the hint
     * to the default even if a user name was given.
     */
    @Override
    public void toComment(final String replyToUser, long commentId) {

        if (commentId == this.replyToCommentId && !TextUtils.isEmpty(this.draftComment)) {
            commentEditText.setText(this.draftComment);
            commentEditText.setSelection(this.draftComment.length());
        }
        this.replyToCommentId = commentId;
        if (!TextUtils.isEmpty(replyToUser)) {
            commentEditText.setHint(replyToUser);
        }
        if (0 == commentId) {
            commentEditText.setHint(mContext.getResources().getString(R.string.video_player_comment_hint));
        }
        if (!UserSession.isLogin()) {
            LoginFragment.launchForResult((BaseActivity) mContext, VideoPlayerActivity.class, 0);
        } else {
            commentCoverBackOne.setVisibility(View.VISIBLE);
            commentCoverBackTwo.setVisibility(View.VISIBLE);
            ViewUtils.setViewState(commentTopView, View.GONE);
            appBarLayout.setExpanded(false, false);
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            VideoPlayHelper.showSoftInput(commentEditText);
        }
    }

    /**
     * Restores the collapsed bar; when the visible height then changes, the keyboard listener
     * saves or clears the draft.
     */
    public void hideSoftInput() {
        commentCoverBackOne.setVisibility(View.GONE);
        commentCoverBackTwo.setVisibility(View.GONE);
        ViewUtils.setViewState(commentTopView, View.VISIBLE);
        commentEditText.clearFocus();
        VideoPlayHelper.hideSoftInput(VideoPlayerActivity.this);
    }

    /**
     * The dialog is always closed. A floor reply goes into the floor pop-up and closes the reply
     * pop-up. A main comment resets draft, target and field, then hides the keyboard. On failure
     * the text is kept.
     */
    @Override
    public void refreshCommitComment(boolean isSuccess, boolean isMoreReply, String msg, CommentEntity commentEntity) {
        loadingDialog.cancel();
        if (isSuccess) {
            detailCommentView.addNewComment(commentEntity);
            if (isMoreReply && moreFloorPop != null) {
                moreFloorPop.addNewComment(commentEntity);
                if (secondCommentPop != null) {
                    secondCommentPop.hideSoftInput();
                    secondCommentPop.dismissPop();
                }
            } else {
                replyToCommentId = 0;
                draftComment = null;
                commentEditText.setText("");
                commentEditText.setHint(mContext.getResources().getString(R.string.video_player_comment_hint));
                ToastUtils.showWarnToast("评论成功");
                hideSoftInput();

            }
        } else {
            ToastUtils.showWarnToast(msg);
        }
    }

    /**
     * A like updates both the comment list and any open floor pop-up.
     */
    @Override
    public void refreshCommentSupport(boolean isSuccess, String msg, long mvCommentId) {
        if (isSuccess) {
            detailCommentView.addCommentSupport(mvCommentId);
            if (moreFloorPop != null) {
                moreFloorPop.addCommentSupport(mvCommentId);
            }
            ToastUtils.showWarnToast("点赞成功");
        } else {
            ToastUtils.showWarnToast(msg);
        }
    }

    @Override
    public void refreshPlayBtns(boolean playEnable, boolean nextEnable) {
        // Inflates the player if needed before updating its buttons.
        viewStubInflateSuperVideoPlayer();
        if (superVideoPlayer != null) {
            superVideoPlayer.refreshPlayBtns(playEnable, nextEnable);
        }
    }

    /**
     * Pauses the ad and the player; onResume reverses both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseAdView();
        if (superVideoPlayer != null) {
            superVideoPlayer.onPauseToStop(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        continueAdView();
        if (superVideoPlayer != null) {
            superVideoPlayer.onResumeToPlay(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled and the controller unregistered before the views are released, so
        // callbacks do not reach released views.
        ApiRequests.cancelTask(this);
        VideoPlayManager.getInstance().unRegVideoContorller();
        destroyAdView();
        if (danmuSendViewLand != null) {
            danmuSendViewLand.onDestroy();
        }
        // Set in initView, so it is non-null here.
        loadingImage.onDestory();
        if (superVideoPlayer != null) {
            superVideoPlayer.onDestroy();
        }
        superVideoPlayer = null;
        if (detailCommentView != null) {
            detailCommentView.onDestroy();
        }
        detailCommentView = null;
        if (mvDetailView != null) {
            mvDetailView.onDestroy();
        }
        mvDetailView = null;
        loadingDialog.cancel();
        awardPop = null;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onDestroy();
    }

    /**
     * Dismisses each pop-up field that has been created; fields never assigned are skipped.
     */
    private void dismissAllPop() {
        if (null != portraitDownloadPop) {
            portraitDownloadPop.dismissPop();
        }
        if (null != landDownloadPop) {
            landDownloadPop.dismissPop();
        }
        if (null != playlistDownloadPortraitPop) {
            playlistDownloadPortraitPop.dismissPop();
        }
        if (null != playlistDownloadLandPop) {
            playlistDownloadLandPop.dismissPop();
        }
        if (null != sharePop) {
            sharePop.dismissPop();
        }
        if (null != morePop) {
            morePop.dismissPop();
        }
        if (null != playlistPortraitPop) {
            playlistPortraitPop.dismissPop();
        }
        if (null != playlistLandPop) {
            playlistLandPop.dismissPop();
        }
        if (null != awardPop) {
            awardPop.dismissPop();
        }
        if (null != grantMvPop) {
            grantMvPop.dismissPop();
        }
        if (null != morePopMenu) {
            morePopMenu.dismissPop();
        }
        if (null != danmakuReportPop) {
            danmakuReportPop.dismissPop();
        }
        if (null != danmakuReportListPop) {
            danmakuReportListPop.dismissPop();
        }
        if (null != shopAdPop) {
            shopAdPop.dismissPop();
        }
        if (null != moreFloorPop) {
            moreFloorPop.dismissPop();
        }
        if (null != secondCommentPop) {
            secondCommentPop.dismissPop();
        }

        if (null != danmuSettingPop) {
            danmuSettingPop.dismissPop();
        }
    }

    /**
     * In landscape, back returns to portrait instead of leaving, except for type 3.
     */
    @Override
    public void onBackPressed() {
        if (inLandscape() && 3 != playType) {
            screenToPortrait(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pop-ups and the keyboard close before the layout switches, because they were sized for
        // the old orientation.
        super.onConfigurationChanged(newConfig);
        dismissAllPop();
        hideSoftInput();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewUtils.setViewState(coordinatorLayout, View.GONE);
            initViewLandscape();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewUtils.setViewState(coordinatorLayout, View.VISIBLE);
            // Returning to portrait closes the landscape send view and reloads the danmaku
            // settings, so the portrait input colour follows changes made in landscape.
            danmuSendViewLand.dismissPop();
            initViewPortrait();
            danmuHolderEntity = DanmuSettings.getHolderEntity();
            initDanmuColor();
        }
    }

    /**
     * The player shrinks and moves danmaku to portrait before the orientation request;
     * screenToLand requests landscape first, then expands the player.
     */
    private void screenToPortrait(boolean isButtonClick) {
        if (isButtonClick) {
            MobclickAgent.onEvent(mContext, "2016_play_commenscreen", "切换竖屏");
        }
        if (null != superVideoPlayer) {
            superVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            superVideoPlayer.portraitDanmaku();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void screenToLand(boolean isButtonClick) {
        if (isButtonClick) {
            MobclickAgent.onEvent(mContext, "2016_play_commenscreen", "切换横屏");
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (null != superVideoPlayer) {
            superVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            superVideoPlayer.landscapeDanmaku();
        }
    }

    /**
     * A square screen counts as portrait.
     */
    private boolean inLandscape() {
        if (ScreenUtils.getWidthInPx(this) > ScreenUtils.getHeightInPx(this)) {
            // 宽屏
            return true;
        } else {
            // 竖屏
            return false;
        }
    }

    /**
     * 切换显示状态栏与不显示状态栏
     *
     * @param enabled
     */
    public void toggleHideyBar(boolean enabled) {
        // Toggles only when the current state differs from the request, so two calls with the same
        // argument change nothing.
        try {
            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            // True when the IMMERSIVE_STICKY bit is already set.
            boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
            if (isImmersiveModeEnabled ^ enabled) {
                int newUiOptions = uiOptions;
                // 导航栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // XOR flips the hide-navigation bit, so the same steps both hide and restore
                    // the bars.
                    newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                // 状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                // 低亮度模式与粘性沉浸模式一起切换
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // XOR with both constants flips low profile and sticky immersive together in
                    // one step.
                    newUiOptions ^= View.SYSTEM_UI_FLAG_LOW_PROFILE ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
            }
        } catch (Exception e) {
            AppLogger.error("videoplayeract", e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (welcomeAdView != null) {
            // Every key press lets the welcome ad update its volume before default handling.
            welcomeAdView.setVolume();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 with RESULT_OK opens the pay page in a web view. Any other RESULT_OK
        // refreshes the avatar, e.g. after a login launched with request code 0.
        if (102 == requestCode && resultCode == Activity.RESULT_OK) {
            WebViewFragment.launch((BaseActivity) mContext, "http://vip.videoapp.example/paycenter");
        } else if (resultCode == Activity.RESULT_OK && UserSession.getUserDetailEntity() != null) {
            ViewUtils.setSimpleDraweeView(userAvatarView, UserSession.getUserDetailEntity().getSmallAvatar());
        }
    }

    /**
     * Adds the danmaku only when the player and its danmaku helper exist.
     */
    public void showSendDanmaku(DanmuHolderEntity danmu) {
        if (superVideoPlayer != null && superVideoPlayer.getDanmakuHelper() != null) {
            superVideoPlayer.getDanmakuHelper().addDanmaku(danmu);
        }
    }

    private void continueAdView() {
        if (welcomeAdView != null) {
            welcomeAdView.continueToPlay();
        }
    }

    private void pauseAdView() {
        if (welcomeAdView != null) {
            welcomeAdView.onPause();
        }
    }

    /**
     * Releases both ad views if they were inflated.
     */
    private void destroyAdView() {
        if (welcomeAdView != null) {
            welcomeAdView.onDestroy();
        }
        if (stopAdView != null) {
            stopAdView.onDestroy();
        }

    }

}
