/*
 * Hosts the whole video play page inside one FrameLayout: the lazily inflated player, the front
 * and pause ad views, the collapsing detail and comment area, the danmaku input bar and the many
 * popups opened from the player's menus. initViewSurface or sendParams must be called first,
 * because they set the activity that almost every method dereferences and then run init, which
 * registers this view with the VideoPlayManager singleton and starts the first data requests. Data
 * comes back through the VideoPlayViewCallback methods (the refresh* methods), which inflate the
 * player on demand and forward to it and to the detail view. Orientation changes go through a
 * fixed path: a screenTo* helper requests an orientation, setConfigurationChanged dismisses popups
 * and posts a MessageHandler message, and the handler runs the matching initView* layout method.
 * The static fields, above all playSource, are shared by every instance and read by other classes.
 */
package com.quaviro.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.quaviro.ad.splash.NativeExpressAdManager;
import com.quaviro.ad.video.VideoWeltAdViewNewPlayer;
import com.quaviro.ad.view.VideoStopWeltAdView;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ServiceApi;
import com.quaviro.download.DownloadThread;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CounterEntity;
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
import com.quaviro.ui.activity.basic.VideoContainerActivity;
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
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.videoplayer.callback.VideoPlayActionListener;
import com.quaviro.videoplayer.callback.VideoPlayViewCallback;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.videoplayer.helper.ThreadHandlers;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.network.ProxyServer;
import com.quaviro.videoplayer.settings.DanmuSettings;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.MediaController.PageType;
import com.quaviro.videoplayer.widget.drag.YoutubeLayout;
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
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.widget.VideoLoadingImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 视频播放页面UI主界面显示
 */
public class VideoSurfaceView extends FrameLayout implements TaskKey, VideoPlayActionListener, VideoPlayViewCallback,
		YoutubeLayout.DragStateCallback {

	/**
	 * Tags passed to the ad views so an ad request can tell single-video play from playlist play.
	 */
	public static String playTag = "play";
	public static String playlistTag = "playlist";

	/**
	 * Play-source codes compared against playSource and against VideoPlayManager's play video
	 * type; 1 is also the default when the intent carries no source.
	 */
	public static int sourceVideo = 1;
	public static int sourcePlaylist = 2;
	public static int sourceOnline = 3;
	public static int sourceFile = 4;

	/**
	 * Portrait player height is screen width times this ratio; for a 1080 px wide screen that
	 * gives 604 px after the int cast in initViewPortrait.
	 */
	public static float videoAspectRatio = 0.56f;
	/**
	 * Set by LayoutHeightListener to the coordinator's height and handed to the detail and comment
	 * views for their loading and failure layouts.
	 */
	public static int loadingHeight = 0;
	/**
	 * Static, so the value written here by the intent, the URI scheme or sendParams is what every
	 * instance sees.
	 */
	public static int playSource = 0;
	public static boolean sharedFlag = false;

	/**
	 * Passed to savePlayHistory and replaced with its return value, so each save can build on the
	 * previous record.
	 */
	private MvPlayHistoryEntity playHistory;
	/** 评论条数 */
	private TextView commentCountView;
	/**评论输入框*/
	private EditText commentInput;
	/**评论遮罩栏*/
	private View commentTopBar;
	/**
	 * Covers shown while the comment keyboard is up; their touch listener hides the keyboard and
	 * swallows the touch.
	 */
	private View commentCoverOne;
	private View commentCoverTwo;
	/**用户头像*/
	private ImageView userAvatarView;
	/**发表评论*/
	private ImageView createCommentButton;
	/**评论列表页*/
	private CommentPopup2 repliedCommentPop;
	/**回复评论评论页*/
	private CommentPopup secondCommentPop;
	/**
	 * Id of the comment being replied to; 0 means a new top-level comment and also resets the
	 * input hint in toComment.
	 */
	private long replyToId;
	/**
	 * Unsent comment text kept when the keyboard closes, restored by toComment when the same reply
	 * target is chosen again.
	 */
	private String draftComment;
	/**
	 * Popups are rebuilt each time they are shown; the fields only keep the latest instance so
	 * dismissAllPop can close it on rotation.
	 */
	private DownloadPop downloadPop;
	private LandscapeDownloadPop downloadLandPop;
	private DownloadPopupWindow playlistDownloadPop;
	private DownloadPopLand playlistDownloadLandPop;
	private PlaylistPopup playlistPop;
	private LandscapePlaylistPopup playlistLandPop;
	private SharePopup sharePop;
	private LandscapeSharePopup commonPop;
	private GrantPopup awardPop;
	/**
	 * Created lazily in refreshPlayMVData and passed to isSingleCycle3 on each new play to decide
	 * whether the front ad is skipped.
	 */
	private CounterEntity counterEntity;
	/**
	 * Receives onContinuePlayByItem when initIntentValue runs as a fragment while the play-by type
	 * is 0.
	 */
	private PlayItemListener playItemListener;

	/**
	 * The native ad is loaded into this container on each gotoPlayMV.
	 */
	private ViewGroup adContainer;
	private NativeExpressAdManager nativeAdManager;

	/**
	 * Set only by initViewSurface and sendParams; must be non-null before init and every later UI
	 * call.
	 */
	private BaseActivity activity;
	/**
	 * Observer and listener pair registered in initData and removed by destroyGlobal; both are
	 * nulled there so a second call does nothing.
	 */
	private ViewTreeObserver globalLayoutObserver;
	private LayoutHeightListener layoutHeightListener;
	/**上次可见区域高度*/
	private int lastVisibleHeight;
	/**
	 * Keyboard detector registered on the drag layout's observer; see SoftKeyboardListener.
	 */
	private SoftKeyboardListener softKeyboardListener;
	private ViewTreeObserver softKeyboardObserver;

	/**获取音量*/
	private AudioManager audioManager;
	/** 意图携带播放视频的ID */
	private int intentVideoId;
	/** 打赏弹出框*/
	private GrantMvPopup grantMvPop;
	/**
	 * Danmaku report popups are created once and reused; the others in this group are rebuilt per
	 * show.
	 */
	private ShopAdPopup shopAdPop;
	private DanmuSettingPop danmuSettingPop;
	private DanmakuReportDialog danmakuReportPop;
	private DanmakuReportPopup danmakuReportListPop;
	private MorePopMenu morePop;
	// 播放页广告
	private VideoWeltAdViewNewPlayer frontAdView;
	// 暂停页广告
	/** 暂停页广告显示容器*/
	private LinearLayout stopAdContainer;
	/**
	 * Pause ad view, inflated together with frontAdView from view stubs in viewStubInflateADview.
	 */
	private VideoStopWeltAdView stopAdView;
	/** PlayMVEntity */
	private PlayMVEntity playMvEntity;
	/**
	 * Both send views are handed to the player when it is inflated and dismissed with the other
	 * popups.
	 */
	private DanmuSendViewLand danmuSendLand;
	private DanmuSendView danmuSend;
	/** 弹幕总布局 */
	private RelativeLayout danmuSendLayout;
	/**
	 * Portrait danmaku bar: the input, the enabled send button, its greyed twin and the
	 * remaining-characters counter.
	 */
	private EditText danmuInput;
	private TextView danmuSendButton;
	private TextView danmuSendGrad;
	private TextView danmuCountView;
	/**
	 * Shared holder from DanmuSettings; the input watcher writes content on every change and the
	 * send path fills video id and time before sending.
	 */
	private DanmuHolderEntity danmuHolder;
	/**
	 * Barrage list that arrived before the player existed; flushed and cleared when the player is
	 * inflated.
	 */
	ArrayList<BarrageEntity> pendingBarrage;

	/**顶部View*/
	private View topView;
	/**
	 * Loading overlay, sized together with the player in each initView* method.
	 */
	private View loadingLayout;
	/**
	 * Same view as youtubeLayout, kept untyped for the keyboard observer and the share popup's
	 * height reference.
	 */
	private View dragLayoutView;
	/**滑动播放控制栏*/
	private YoutubeLayout youtubeLayout;
	/**
	 * Inflated from a ViewStub on first need, so every use outside viewStubInflateSuperVideoPlayer
	 * has to allow for null.
	 */
	private SuperVideoPlayer superPlayer;
	/**
	 * Guide overlay inflated once from its stub and released by removeGuideView or onDestroy.
	 */
	private VideoDragGuideView guideView;
	/**自定义加载框*/
	private VideoLoadingImageView loadingImage;
	/**评论view*/
	private DetailCommentView commentView;
	/**详情页*/
	private MvDetailView mvDetailView;
	private AppBarLayout appBar;
	private CollapsingToolbarLayout collapsingToolbar;
	private CoordinatorLayout coordinator;

	/**
	 * Passed into CommentPopup2 when more replies are shown.
	 */
	private String intentKey;

	/**
	 * Forwarded to VideoPlayManager in initIntentValue; the custom URI schemes overwrite it with
	 * "H5_JUMP".
	 */
	private String videoFrom;

	/** 获取打赏信息的过程中不可点击其他控件 */
	private boolean queryPending = false;
	/** 后贴片广告 */
	private boolean behindAdShown = false;
	/**
	 * Last app-bar height set by LayoutHeightListener; it holds detail height plus padding plus
	 * toolbar offset.
	 */
	private int mvDetailHeight = 100;
	/**
	 * Given in dp here; init converts it in place to pixels, so later code reads pixels.
	 */
	private int extraPadding = 22;
	/**
	 * Also converted in place to pixels by init; readers cast it to int.
	 */
	private float toolbarOffsetDp = 59.5f;
	/** 是否使用指定id播放广告 */
	private boolean useFixedVideoId = false;
	/** 指定ID */
	private int fixedVideoId = -1;

	/**
	 * Created in init after initView; the send, playlist, award and gift requests show it and
	 * their callbacks cancel it.
	 */
	private LoadingDialog loadingDialog = null;
	/** 弹幕最大输入长度 */
	private int danmuMaxLength = 50;

	/** 标记切换到竖屏后需要最小化视频窗口 */
	private boolean pendingMinimize = false;
	/** 是否是请求MV播放URL请求的横屏状态--->主要用于切换屏幕时，保证切换后屏幕模式是横屏状态 */
	private boolean forceLandscape = false;
	/**小屏播放模式*/
	private boolean miniMode = false;

	/**
	 * Loaded from preferences by isShowGuide and cleared by showGuide, so the guide is inflated at
	 * most once per load.
	 */
	private boolean guideVisible = false;
	/** 弹幕上报打开后，消息框弹出时暂停的播放状态 */
	private boolean pausedForDanmaku = false;

	/**
	 * Callback for requests started here; the query type numbers tag them: 100 my playlists, 101
	 * add favourite, 102 playlist award info, 103 remove favourite, 104 MV gift list, 106 sent
	 * danmaku.
	 */
	private TaskCallback queryCallback = new TaskCallback() {

		@Override
		public void queryFailed(int queryType, int arg1, int arg2, Object data) {
			// Only the three dialog-backed requests cancel the dialog and release queryPending;
			// other failures just show a string payload as a warning toast.
			if ((queryType == 100) || (queryType == 102) || (queryType == 104)) {
				loadingDialog.cancel();
				queryPending = false;
			} else if (data instanceof String) {
				ToastUtils.showWarnToast((String) data);
			}
		}

		@Override
		public void querySuccess(int queryType, int arg1, int arg2, Object data) {
			YueDanListModel yueDan;
			ArrayList<YueDanEntity> yueDans;
			MoreEntity moreEntity;
			// A null payload ends every request the same way; the dialog is cancelled even for
			// types that never showed it.
			if (data == null) {
				loadingDialog.cancel();
				if ((queryType == 100) || (queryType == 102) || (queryType == 104)) {
					queryPending = false;
				}
				return;
			}

			if (queryType == 100) {
				loadingDialog.cancel();
				yueDan = (YueDanListModel) data;
				if ((yueDan != null) && (yueDan.getData() != null)) {
					yueDans = (ArrayList<YueDanEntity>) yueDan.getData().getPlayLists();
					moreEntity = new MoreEntity();
					// For the online source the playing id is divided by ten before use; a playing
					// id of 12340 becomes 1234.
					moreEntity.setId(
							(sourceOnline == playSource) ? (VideoPlayManager.getInstance()
									.getPlayingId() / 10) : VideoPlayManager.getInstance().getPlayingId());
					// The popup variant follows the current mode: landscape, portrait full-screen,
					// or the normal portrait page.
					if (inLandscape()) {
						playlistLandPop = new LandscapePlaylistPopup(activity, topView);
						playlistLandPop.showPlaylistPop(moreEntity, yueDans);
					} else if (inPortraitFull()) {
						playlistPop = new PlaylistPopup(activity, topView, true);
						playlistPop.showPlaylistPop(moreEntity, yueDans);
					} else {
						playlistPop = new PlaylistPopup(activity, topView);
						playlistPop.showPlaylistPop(moreEntity, yueDans);
					}
				}
				queryPending = false;
			} else if (queryType == 102) {
				loadingDialog.cancel();
				AwardInfoModel awardInfoModel = (AwardInfoModel) data;
				// The award popup is only shown outside landscape, but queryPending is released
				// either way.
				if ((awardInfoModel != null) && (!inLandscape())) {
					awardPop = new GrantPopup(activity, topView, true);
					awardPop.showPop(awardInfoModel, VideoPlayManager.getInstance().getPlayListId());
				}
				queryPending = false;
			} else if (queryType == 104) {
				loadingDialog.cancel();
				RewardGiftModel entity = (RewardGiftModel) data;
				if (entity != null && entity.getData() != null) {
					// The first argument tells the gift popup which layout to use: 1 portrait
					// full-screen, 2 landscape, 0 normal portrait.
					if (inPortraitFull()) {
						grantMvPop = new GrantMvPopup(activity, topView, videoPlayCallback);
						grantMvPop.showPopGrantMvPopWindow(1, entity.getData(), superPlayer.getCurVideoId());
					} else if (inLandscape()) {
						grantMvPop = new GrantMvPopup(activity, topView, videoPlayCallback);
						grantMvPop.showPopGrantMvPopWindow(2, entity.getData(), superPlayer.getCurVideoId());
					} else {
						grantMvPop = new GrantMvPopup(activity, topView, videoPlayCallback);
						grantMvPop.showPopGrantMvPopWindow(0, entity.getData(), superPlayer.getCurVideoId());
					}
				}
				queryPending = false;
			} else if (queryType == 101) {
				OperatorModel model = (OperatorModel) data;
				if (null != model) {
					OperatorEntity entity = model.getData();
					ToastUtils.showWarnToast(entity.getMessage());
					// The server message is always toasted; only a successful result marks the
					// collect buttons as collected.
					if (entity.isSuccess()) {
						VideoPlayManager.getInstance().refreshCollectBtn(true);
					}
				}
			} else if (103 == queryType) {
				VideoPlayManager.getInstance().refreshCollectBtn(false);
				ToastUtils.showWarnToast("取消收藏");
			} else if (106 == queryType)// 发送弹幕回调
			{
				// Echoes the sent text into the local danmaku layer from the holder, then clears
				// the input, which also resets the counter through the watcher.
				showSendDanmaku(danmuHolder);
				DanmuSendModel model = (DanmuSendModel) data;
				if (null != model.getData()) {
					ToastUtils.showSuccessToast(model.getData().getMessage());
				}
				danmuInput.setText("");
			} else {
				// Any other tag is treated as an OperatorModel whose message is toasted.
				OperatorModel model = (OperatorModel) data;
				if (model != null) {
					ToastUtils.showWarnToast(model.getData().getMessage());
				}
			}
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onPrepare() {
		}
	};

	/**
	 * Events raised by SuperVideoPlayer; the popups created here receive the same callback so
	 * their actions come back through it.
	 */
	private SuperVideoPlayer.VideoPlayCallback videoPlayCallback = new SuperVideoPlayer.VideoPlayCallback() {

		@Override
		public void finishActivity() {
			// Play-by type 1 leaves the page straight away after returning to portrait, type 2
			// leaves at once, and other types first step down from landscape or portrait
			// full-screen before leaving, unless the source is online or a file.
			if (VideoPlayManager.getInstance().getyPlayByType() == 1
					&& inLandscape()) {
				screenToPortrait(true);
				onBackClick();
			} else if (VideoPlayManager.getInstance().getyPlayByType() == 1
					&& inPortraitFull()) {
				onBackClick();
			} else if (VideoPlayManager.getInstance().getyPlayByType() == 2) {
				onBackClick();

			} else {
				if (inLandscape() && (sourceOnline != playSource) && (sourceFile != playSource)) {
					screenToPortrait(false);
				} else if (inPortraitFull() && (sourceOnline != playSource) && (sourceFile != playSource)) {
					portraitFullToScreen(false);
				} else {
					onBackClick();
				}
			}
		}

		@Override
		public void lockScreen(boolean isLock) {
			MobclickAgent.onEvent(activity, "2016_play_lockscreen", "锁屏");

			if (isLock) {
				// Locking pins the current mode: landscape (or any online source) stays landscape
				// unless the player is in portrait full-screen; everything else is pinned to
				// portrait. Unlocking hands orientation back to the sensor.
				if (inLandscape() || (sourceOnline == playSource)) {
					if (inPortraitFull()) {
						activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else {
						activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else {
					activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else {
				activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}

		@Override
		public void onAddplaylist() {
			toAddplaylist();
		}

		@Override
		public void onColloct(boolean isCollect) {
			toColloct(isCollect);
		}

		@Override
		public void onContinuePlay() {
			if (stopAdView != null) {
				stopAdView.dissmis();
			}
		}

		@Override
		public void onDanmakuReport(ArrayList<BarrageEntity> selected) {
			// Playback is paused only if it was running, and the flag records that so startToPlay
			// knows whether to resume.
			if (superPlayer.isPlaying()) {
				pausedForDanmaku = true;
				superPlayer.pausePlay(false, false);
			} else {
				pausedForDanmaku = false;
			}

			// A single barrage opens the one-item report dialog and several open the list popup; a
			// null or empty selection opens nothing.
			if (selected != null && selected.size() == 1) {
				showDanmakuReportPop(selected);
			} else if (selected != null && selected.size() > 1) {
				showDanmakuReportListPop(selected);
			}
		}

		@Override
		public void onDownload() {
			toDownload();
		}

		@Override
		public void onGrantMv() {
			toGrantMv();
		}

		@Override
		public void onMore() {
			// Collect and gift state is merged from the player and the detail view with OR, and a
			// missing view counts as false.
			boolean isCollect;
			boolean isDetailCollect;
			boolean isGrantMv;
			boolean isDetailGrantMv;
			if (superPlayer != null) {
				isCollect = superPlayer.isCollect();
			} else {
				isCollect = false;
			}
			if (null != mvDetailView) {
				isDetailCollect = mvDetailView.isCollect();
			} else {
				isDetailCollect = false;
			}
			if (superPlayer != null) {
				isGrantMv = superPlayer.isGrantMv();
			} else {
				isGrantMv = false;
			}
			if (null != mvDetailView) {
				isDetailGrantMv = mvDetailView.isGrantMv();
			} else {
				isDetailGrantMv = false;
			}

			morePop = new MorePopMenu(activity, topView);
			morePop.setMvDetailInterface(VideoSurfaceView.this);
			// The third argument is true for online and file sources.
			morePop.showMorePop(isDetailGrantMv || isGrantMv, isDetailCollect || isCollect, (sourceOnline == playSource)
					|| (sourceFile == playSource));
		}

		@Override
		public void onPausePlay(boolean isManualStop) {
			// Only a manual pause shows the pause ad; pauses from other causes leave it hidden.
			if (isManualStop && stopAdView != null) {
				stopAdView.show(activity.getString(R.string.stop_welt_id), useFixedVideoId ? fixedVideoId
						: playMvEntity.getVideoId(), playTag);
			}

		}

		@Override
		public void onPlayFinish() {
			//收起popmenu
			dismissPopByPlayOther();
			int playByType = VideoPlayManager.getInstance().getyPlayByType();
			// Play-by types 0 and 1 only post event 25 with a flag telling them apart; other types
			// play the requested behind ad, or else move to the next video when auto play or the
			// "单曲" play mode is set.
			if (playByType == 0) {
				EventBus.getDefault().post(new EventMessage(25, false));
			} else if (playByType == 1) {
				EventBus.getDefault().post(new EventMessage(25, true));
			} else {
				int type = VideoPlayManager.getInstance().getyPlayByType();
				if (behindAdShown && frontAdView != null && type != 1
						&& type != 0) {
					frontAdView.show(activity.getString(R.string.behind_welt_id), useFixedVideoId ? fixedVideoId
							: playMvEntity.getVideoId(), playTag);
				} else {
					// 自动连播开启或单曲模式时播放下一个
					if (AppPreferences.getAutoPlayRecommendVideo()
							|| "单曲".equals(AppPreferences.getPlayMode()))
						VideoPlayManager.getInstance().playNextVideo();
				}
			}
		}

		@Override
		public void onPortrait() {
			// Steps down one level without leaving the page; online and file sources have no
			// smaller layout, so nothing happens for them.
			if (inLandscape() && (sourceOnline != playSource) && (sourceFile != playSource)) {
				screenToPortrait(false);
			} else if (inPortraitFull() && (sourceOnline != playSource) && (sourceFile != playSource)) {
				portraitFullToScreen(false);
			}
		}

		@Override
		public void onRecharge() {
			// Recharge opens one second later through the handler; onDestroy removes a pending
			// message.
			messageHandler.sendEmptyMessageDelayed(MessageHandler.TO_RECHARGE, 1000);
		}

		@Override
		public void onShare() {
			toShare();
		}

		@Override
		public void onStartPlay() {
		}

		@Override
		public void onSwitchPageType() {
			// Cycles the layout: landscape and portrait full-screen return to the page, and the
			// normal page expands to portrait full-screen for vertical videos or to landscape
			// otherwise.
			if (inLandscape()) {
				screenToPortrait(true);
			} else if (inPortraitFull()) {
				portraitFullToScreen(true);
			} else if (isScreenToPortraitFull()) {
				screenToPortraitFull(true);
			} else {
				screenToLand(true);
			}
		}

		@Override
		public void requestBehindAd() {
			// Requests the behind ad once per video; behindAdShown is set only when the ad view
			// exists.
			if (!behindAdShown) {
				if (frontAdView != null) {
					behindAdShown = true;
					frontAdView.reqBehindAd(activity.getString(R.string.behind_welt_id), useFixedVideoId ? fixedVideoId
							: playMvEntity.getVideoId(), playTag);
				}
			}
		}

		@Override
		public void setLoadingViewBackground(int resId) {
			if (loadingLayout != null) {
				loadingLayout.setBackgroundResource(resId);
			}
		}

		@Override
		public void setLoadingViewState(boolean isShow) {
			if (loadingImage != null) {
				if (isShow) {
					ViewUtils.setViewState(loadingLayout, View.VISIBLE);
					loadingImage.show();
				} else {
					loadingImage.cancle();
					ViewUtils.setViewState(loadingLayout, View.GONE);
				}
			}
		}

		@Override
		public void showDanmakuOrHide(boolean showDanmaku) {
			if (showDanmaku) {
				ViewUtils.setViewState(danmuSendLayout, View.VISIBLE);
				// Re-fetches barrage data with -1 when danmaku is turned on.
				VideoPlayManager.getInstance().getbarrageList(-1);
			} else {
				ViewUtils.setViewState(danmuSendLayout, View.GONE);
			}
		}

		@Override
		public void showDanmuSetting(master.flame.danmaku.DanmakuController danmakuController) {
			// The last boolean is false in portrait full-screen and true otherwise, so the
			// settings popup can pick its layout.
			if (inPortraitFull()) {
				danmuSettingPop = new DanmuSettingPop(activity, topView, false, false, danmakuController);
				danmuSettingPop.showPop();
			} else {
				danmuSettingPop = new DanmuSettingPop(activity, topView, false, true, danmakuController);
				danmuSettingPop.showPop();
			}
		}

		@Override
		public void showShopAd(VideoShopAdEntity adEntity) {
			shopAdPop = new ShopAdPopup(activity, topView, true, videoPlayCallback);
			shopAdPop.showPop(adEntity);
		}

		@Override
		public void startToPlay() {
			//对于弹幕上报后设定弹幕设置弹窗，需要自身调起播放
			if (pausedForDanmaku && superPlayer != null) {
				pausedForDanmaku = false;
				superPlayer.goOnPlay(false);
			}

		}

	};

	/**
	 * Shared click handler for the comment bar, the comment send button and the danmaku input and
	 * send button; it dispatches on view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//评论框点击跳转
			if (R.id.fl_comment_top == v.getId()) {
				// Opening the editor from the top bar starts a new comment (reply id 0) and hides
				// the bar while typing.
				toComment(null, 0);
				ViewUtils.setViewState(commentTopBar, View.GONE);
			} else if (R.id.create_comment_btn == v.getId()) {
				clickSendBtnComment();
			} else if (R.id.et_danmu_portrait_content == v.getId())//点击弹幕栏
			{
				// Logged-out users are sent to login instead of getting the keyboard.
				if (!UserSession.isLogin()) {
					LoginFragment.launchForResult(activity, VideoPlayerFragment.class, 0);
				} else {
					danmuInput.setFocusable(true);
					danmuInput.setFocusableInTouchMode(true);
					danmuInput.requestFocus();
					VideoPlayHelper.showSoftInput(danmuInput);
				}
			} else if (R.id.iv_danmu_portrait_send == v.getId())//弹幕框发送
			{
				// Sending needs a network, non-empty text without emoji, a positive play time and
				// a positive player position; failing the last checks gives no message.
				if (!NetworkUtils.isNetValid()) {
					ToastUtils.showWarnToast(activity.getString(R.string.comm_error_not_network));
					return;
				} else {
					danmuHolder.content = danmuInput.getText().toString();
					if (!DisplayUtils.isEmpty(danmuHolder.content)) {
						if (UnicodeUtils.isContainsEmoji(danmuHolder.content)) {
							ToastUtils.showWarnToast(activity.getString(R.string.video_player_danmu_no_emoj));
						} else {
							// Video id and play time are taken at the moment of sending, so the
							// danmaku lands at the current playback time.
							danmuHolder.videoId = VideoPlayManager.getInstance().getDanmuId();
							danmuHolder.time = VideoPlayManager.getInstance().getVideoPlayTime();
							if (danmuHolder.time > 0 && superPlayer.getCurrentPosition() > 0 && NetworkUtils.isNetValid()) {
								DanmuSettings.sendDanmu(VideoSurfaceView.this, queryCallback, 106, danmuHolder);
								MobclickAgent.onEvent(activity, "2016_play_danmaku_sendsetting", "弹幕发送设置");

							}
						}
					}
				}
			}
		}

	};
	/**
	 * Returning true consumes the touch, so taps on the covers close the keyboard without reaching
	 * the views below.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//隐藏软键盘
			hideSoftInput();
			return true;
		}
	};

	/**
	 * Focus changes are ignored; the listener is kept as a field so onDestroy can abandon focus
	 * with the same instance.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};
	/**
	 * Created in every constructor; it only holds this view weakly.
	 */
	private final MessageHandler messageHandler;

	public VideoSurfaceView(Context context) {
		super(context);
		messageHandler = new MessageHandler(this);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		messageHandler = new MessageHandler(this);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		messageHandler = new MessageHandler(this);
	}

	/**
	 * Shows the loading dialog that refreshCommitComment later cancels; replyToId 0 posts a new
	 * comment, any other id posts a reply.
	 */
	private void clickSendBtnComment() {
		MobclickAgent.onEvent(activity, "2016_play_comment", "播放页发评论");

		loadingDialog.show();
		// While an MV plays the comment goes to the playing video; otherwise it goes to the
		// playlist id.
		if (sourceVideo == VideoPlayManager.getInstance().getPlayVideoType()) {
			VideoPlayManager.getInstance().createComment(true,
					VideoPlayManager.getInstance().getPlayingId(),
					replyToId,
					false,
					commentInput.getEditableText().toString());
		} else {
			VideoPlayManager.getInstance().createComment(false,
					VideoPlayManager.getInstance().getPlayListId(),
					replyToId,
					false,
					commentInput.getEditableText().toString());
		}

	}

	/**
	 * 取消/收藏
	 * @param isCollect  是否收藏
	 */
	private void collect(boolean isCollect) {
		if (!NetworkUtils.isNetValid()) {
			ToastUtils.showWarnToast(activity.getResources().getString(R.string.no_net_hint));
			return;
		}
		//未登录
		if (!UserSession.isLogin()) {
			LoginFragment.launch(activity);
			return;
		}
		// Playlist play targets the playlist id; MV play targets the playing id, divided by ten
		// for the online source.
		if ((sourcePlaylist == VideoPlayManager.getInstance().getPlayVideoType())) {
			if (isCollect) {
				ServiceApi.removeCollectionYueDans(this, queryCallback, 103, VideoPlayManager.getInstance()
						.getPlayListId() + "");
			} else {
				ApiRequests
						.getFavoritePlaylist(this, queryCallback, 101, VideoPlayManager.getInstance().getPlayListId());
			}
		} else {
			if (isCollect) {
				ServiceApi.removeCollectionMV(this, queryCallback, 103, (playSource == sourceOnline) ? (VideoPlayManager
						.getInstance().getPlayingId() / 10) : VideoPlayManager.getInstance().getPlayingId());

			} else {
				ApiRequests.getFavoriteMv(this, queryCallback, 101, (playSource == sourceOnline) ? (VideoPlayManager
						.getInstance().getPlayingId() / 10) : VideoPlayManager.getInstance().getPlayingId());
			}
		}
	}

	private void continueAdView() {
		if (frontAdView != null) {
			frontAdView.continueToPlay();
		}
	}

	/**
	 * 销毁广告
	 */
	private void destroyAdView() {
		if (frontAdView != null) {
			frontAdView.onDestroy();
		}
		if (stopAdView != null) {
			stopAdView.onDestroy();
		}
	}

	/**
	 *  销毁 globallayout 监听
	 */
	private void destroyGlobal() {
		if (null != globalLayoutObserver) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (globalLayoutObserver.isAlive()) {
					globalLayoutObserver.removeOnGlobalLayoutListener(layoutHeightListener);
				} else {
					mvDetailView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutHeightListener);
				}
			} else {
				if (globalLayoutObserver.isAlive()) {
					globalLayoutObserver.removeGlobalOnLayoutListener(layoutHeightListener);
				}
			}
			globalLayoutObserver = null;
			layoutHeightListener = null;
		}
		if (null != softKeyboardObserver) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (softKeyboardObserver.isAlive()) {
					softKeyboardObserver.removeOnGlobalLayoutListener(softKeyboardListener);
				} else {
					dragLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(softKeyboardListener);
				}
			} else {
				if (softKeyboardObserver.isAlive()) {
					softKeyboardObserver.removeGlobalOnLayoutListener(softKeyboardListener);
				}
			}
			softKeyboardListener = null;
			softKeyboardObserver = null;
		}
	}

	/**
	 * 统一处理弹出框的消失
	 */
	private void dismissAllPop() {
		if (null != downloadPop) {
			downloadPop.dismissPop();
		}
		if (null != downloadLandPop) {
			downloadLandPop.dismissPop();
		}
		if (null != playlistDownloadPop) {
			playlistDownloadPop.dismissPop();
		}
		if (null != playlistDownloadLandPop) {
			playlistDownloadLandPop.dismissPop();
		}
		if (null != sharePop) {
			sharePop.dismissPop();
		}
		if (null != commonPop) {
			commonPop.dismissPop();
		}
		if (null != playlistPop) {
			playlistPop.dismissPop();
		}
		if (null != playlistLandPop) {
			playlistLandPop.dismissPop();
		}
		if (null != awardPop) {
			awardPop.dismissPop();
		}
		if (null != shopAdPop) {
			shopAdPop.dismissPop();
		}

		if (null != repliedCommentPop) {
			repliedCommentPop.dismissPop();

		}
		if (null != secondCommentPop) {
			secondCommentPop.dismissPop();
		}
		if (null != danmuSendLand) {
			danmuSendLand.dismissPop();
		}
		if (null != danmuSend) {
			danmuSend.dismissPop();
		}
		if (null != danmuSettingPop) {
			danmuSettingPop.dismissPop();
		}
		if (null != danmakuReportPop) {
			danmakuReportPop.dismissPop();
		}
		if (null != danmakuReportListPop) {
			danmakuReportListPop.dismissPop();
		}
		if (null != morePop) {
			morePop.dismissPop();
		}
		if (null != grantMvPop) {
			grantMvPop.dismissPop();
		}

	}

	/**
	 * Only the gift popup is closed when playback moves to another video.
	 */
	private void dismissPopByPlayOther() {
		if (null != grantMvPop) {
			grantMvPop.dismissPop();
		}
	}

	/**
	 * 获取意图信息
	 * @param intent
	 */
	private void getIntentValue(Intent intent) {
		intentVideoId = intent.getIntExtra(VideoPlayerFragment.EXTRA_VIDEO_ID, 1);
		//跳转的唯一标识
		intentKey = intent.getStringExtra(VideoPlayerFragment.EXTRA_INTENT_KEY);
		//播放源
		playSource = intent.getIntExtra(VideoPlayerFragment.EXTRA_PLAY_SOURCE, 1);
		videoFrom = intent.getStringExtra(VideoPlayerFragment.EXTRA_VIDEO_FROM);

		downloadOnStart = intent.getBooleanExtra(VideoPlayerFragment.EXTRA_DOWNLOAD, false);

	}

	/**
	 * Consumed once by showDownLoadPop when the first play data arrives.
	 */
	private boolean downloadOnStart;

	/**
	 * 获取播放资源的地址，播放视频
	 */
	private void gotoPlayMV() {
		if (null != playMvEntity) {
			viewStubInflateSuperVideoPlayer();
			onSwitchPortraitFullOrLandscape();
			VideoPlayHelper.playVideo(superPlayer, playMvEntity, playSource, useFixedVideoId ? fixedVideoId
					: playMvEntity.getVideoId());
			if ((sourceOnline != playSource) && (sourceFile != playSource)) {
				playHistory = VideoPlayHelper.savePlayHistory(playMvEntity, playHistory);
			}

			setShowDanmakuReport();

			if (nativeAdManager != null) {
				nativeAdManager.loadNativeAd(adContainer);
			}
		}
	}

	/**
	 *  初始化
	 */
	private void init() {

		VideoPlayManager.getInstance().regVideoContorller(this);
		extraPadding = DisplayUtils.dip2px(activity, extraPadding);
		toolbarOffsetDp = DisplayUtils.dip2px(activity, toolbarOffsetDp);
		danmuHolder = DanmuSettings.getHolderEntity();

		initView();

		// The first layout follows the current mode; at this point the player is usually not
		// inflated yet, so these calls mostly size the other views.
		if (inLandscape()) {
			initViewLandscape();
		} else if (inPortraitFull()) {
			initViewPortraitFull();
		} else {
			initViewPortrait();
		}
		loadingDialog = new LoadingDialog(activity);

		// The comment input is shown one second after init.
		ThreadHandlers.handlerMainThread().postDelayed(new Runnable() {
			@Override
			public void run() {
				commentInput.setVisibility(View.VISIBLE);
			}
		}, 1000);
		// Called for its side effect of loading guideVisible; showGuide reads it later.
		isShowGuide();
	}

	/**
	 * Each case sets the six-digit hex string held by the holder as the input's text colour with a
	 * fully opaque alpha byte; an unknown string keeps the current colour.
	 */
	private void initDanmuColor() {
		switch (danmuHolder.color) {
		case "ffffff":
			danmuInput.setTextColor(0xFFFFFFFF);
			break;
		case "f9517d":
			danmuInput.setTextColor(0xfff9517d);
			break;
		case "569ef8":
			danmuInput.setTextColor(0xff569ef8);
			break;
		case "53e2c2":
			danmuInput.setTextColor(0xff53e2c2);
			break;
		case "ead97a":
			danmuInput.setTextColor(0xffead97a);
			break;
		case "cf57cf":
			danmuInput.setTextColor(0xffcf57cf);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (DanmuSettings.getDanmu()) {
			ViewUtils.setViewState(danmuSendLayout, View.VISIBLE);
		} else {
			ViewUtils.setViewState(danmuSendLayout, View.GONE);
		}

		softKeyboardListener();

		youtubeLayout.setyDragStateCallback(this);
		mvDetailView.setMvDetailInterface(this);
		commentCoverOne.setOnTouchListener(touchListener);
		commentCoverTwo.setOnTouchListener(touchListener);
		commentTopBar.setOnClickListener(clickListener);
		createCommentButton.setOnClickListener(clickListener);
		// First estimate of the app-bar height; LayoutHeightListener corrects it after layout.
		mvDetailHeight = mvDetailView.getHeight() + extraPadding;
		globalLayoutObserver = mvDetailView.getViewTreeObserver();
		layoutHeightListener = new LayoutHeightListener();
		globalLayoutObserver.addOnGlobalLayoutListener(layoutHeightListener);
		initEditText();
		// isFragment false skips re-reading extras, so the values stored by initViewSurface or
		// sendParams are used.
		initIntentValue(activity.getYIntent(), false);

	}

	/**
	 * 初始化评论框内容
	 */
	private void initEditText() {
		if (UserSession.getUserDetailEntity() != null) {
			ViewUtils.setSimpleDraweeView(userAvatarView, UserSession.getUserDetailEntity().getSmallAvatar());
		}
		// Caps comment input at 500 characters by refusing an over-long edit as a whole.
		commentInput.setFilters(new InputFilter[] { new MaxLengthFilter(500) });
		commentInput.addTextChangedListener(new CommentTextWatcher());
		// 50 ms later the keyboard is hidden and the window set to keep it hidden, so opening the
		// page does not pop it up.
		commentInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				YytApplication.getApplication().ctrlInputSoft(commentInput, false);
				activity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}, 50);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Inflates the page layout into this FrameLayout, which must happen before any
		// findViewById below.
		LayoutInflater.from(activity).inflate(R.layout.video_surface_view, this);
		danmuSendLand = (DanmuSendViewLand) findViewById(R.id.dv_send_land);
		danmuSend = (DanmuSendView) findViewById(R.id.dv_send);

		loadingImage = (VideoLoadingImageView) findViewById(R.id.video_loading_img);
		loadingLayout = findViewById(R.id.fl_video_loading);

		topView = findViewById(R.id.top_view);

		coordinator = (CoordinatorLayout) findViewById(R.id.ly_coordinator);
		appBar = (AppBarLayout) findViewById(R.id.app_barlayout);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
		youtubeLayout = (YoutubeLayout) findViewById(R.id.dragLayout);
		dragLayoutView = findViewById(R.id.dragLayout);

		mvDetailView = (MvDetailView) findViewById(R.id.mv_detail_view);
		commentView = (DetailCommentView) findViewById(R.id.detail_comment_view);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		createCommentButton = (ImageView) findViewById(R.id.create_comment_btn);
		userAvatarView = (ImageView) findViewById(R.id.img_user);
		commentInput = (EditText) findViewById(R.id.edit_text);
		commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					clickSendBtnComment();
				}
				return false;
			}
		});
		commentInput.setHint(activity.getResources().getString(R.string.video_player_comment_hint));
		commentCoverOne = findViewById(R.id.comment_cover_for_back_one);
		commentCoverTwo = findViewById(R.id.comment_cover_for_back_two);
		commentTopBar = findViewById(R.id.fl_comment_top);
		danmuSendLayout = (RelativeLayout) findViewById(R.id.layout_danmu_send_portrait);
		danmuInput = (EditText) findViewById(R.id.et_danmu_portrait_content);
		danmuSendButton = (TextView) findViewById(R.id.iv_danmu_portrait_send);
		danmuSendGrad = (TextView) findViewById(R.id.iv_danmu_portrait_send_grad);
		danmuCountView = (TextView) findViewById(R.id.tv_danmu_portrait_count);
		danmuCountView.setText(danmuMaxLength + "");
		danmuInput.setHint(activity.getResources().getString(R.string.video_player_danmu_hint));
		initDanmuColor();
		danmuInput.setOnClickListener(clickListener);
		danmuSendButton.setOnClickListener(clickListener);
		// After each change the send button shows only when there is text and the player has a
		// positive position; otherwise the greyed button shows.
		danmuInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && superPlayer != null && superPlayer.getCurrentPosition() > 0) {
					danmuSendGrad.setVisibility(View.INVISIBLE);
					danmuSendButton.setVisibility(View.VISIBLE);
				} else {
					danmuSendGrad.setVisibility(View.VISIBLE);
					danmuSendButton.setVisibility(View.INVISIBLE);
				}
				// Over-long text is cut back to 50 characters, which fires this watcher again.
				// Pasting 60 characters leaves the first 50, a counter of 0 and the cursor at the
				// end.
				if (s.length() > danmuMaxLength) {
					danmuInput.setText(s.subSequence(0, danmuMaxLength));
				}

				danmuCountView.setText((danmuMaxLength - danmuInput.getText().length()) + "");
				danmuInput.setSelection(danmuInput.getText().length());

				// Keeps the shared holder in step with the input so the send path reads the latest
				// text.
				danmuHolder.content = danmuInput.getText().toString();
			}
		});

		danmuInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Action 0 (unspecified) or send acts like tapping the send button, and returns
				// true to consume the event.
				if ((actionId == 0) || (actionId == EditorInfo.IME_ACTION_SEND)) {
					if (clickListener != null) {
						clickListener.onClick(danmuSendButton);
					}
					return true;
				}
				return false;
			}
		});

		//广告容器
		adContainer = (ViewGroup) findViewById(R.id.ad_container);
		nativeAdManager = new NativeExpressAdManager(activity);

		initData();

	}

	/**
	 * 横屏界面设置
	 */
	private void initViewLandscape() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			toggleHideyBar(true);
		}
		if (null != youtubeLayout) {
			youtubeLayout.setBackgroundColor(getResources().getColor(R.color.C000000));
		}

		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().getDecorView().invalidate();
		LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		if (null != superPlayer) {
			superPlayer.setLayoutParams(params);
		}
		if (null != frontAdView) {
			frontAdView.setLayoutParams(params);
		}
		if (null != stopAdContainer) {
			stopAdContainer.setLayoutParams(params);
		}
		if (null != loadingLayout) {
			loadingLayout.setLayoutParams(params);
		}
		if (null != superPlayer) {
			superPlayer.setControlLandscape();
		}
		if (null != superPlayer) {
			superPlayer.setVrLand(true);
		}
		if (null != superPlayer) {
			superPlayer.setTouchEventToDragView(false);
		}
		if (null != superPlayer) {
			superPlayer.setPageType(PageType.EXPAND);
		}

	}

	/**
	 * 竖屏界面设置
	 */
	private void initViewPortrait() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			toggleHideyBar(false);
		}
		youtubeLayout.setBackgroundColor(getResources().getColor(R.color.C00000000_100));
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		float realHeight = 0;
		float width = ScreenUtils.getWidthInPx(activity);
		float height = width * videoAspectRatio;
		realHeight = height;

		if (superPlayer != null) {
			superPlayer.getLayoutParams().height = (int) realHeight;
		}
		if (superPlayer != null) {
			superPlayer.getLayoutParams().width = (int) width;
		}
		if (frontAdView != null) {
			frontAdView.getLayoutParams().height = (int) realHeight;
			frontAdView.getLayoutParams().width = (int) width;
		}

		if (stopAdContainer != null) {
			stopAdContainer.getLayoutParams().height = (int) realHeight;
			stopAdContainer.getLayoutParams().width = (int) width;
		}

		if (null != commentCoverTwo) {
			commentCoverTwo.getLayoutParams().height = (int) realHeight;
			commentCoverTwo.getLayoutParams().width = (int) width;
		}
		if (null != loadingLayout) {
			loadingLayout.getLayoutParams().height = (int) realHeight;
			loadingLayout.getLayoutParams().width = (int) width;
		}
		if (superPlayer != null) {
			superPlayer.setControlPortrait();
		}

		if (null != superPlayer) {
			superPlayer.setVrLand(false);
		}
		if (null != superPlayer) {
			superPlayer.setPageType(PageType.SHRINK);
		}
		if (null != superPlayer) {
			superPlayer.closeAllSwitchList();
		}
		// Portrait layout is where the one-time guide may appear.
		showGuide();
	}

	/**
	 * 设置竖屏（横屏切换）界面
	 */
	private void initViewPortraitFull() {
		youtubeLayout.setBackgroundColor(getResources().getColor(R.color.C000000));
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().getDecorView().invalidate();
		LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		if (null != superPlayer) {
			superPlayer.setLayoutParams(params);
		}
		if (null != frontAdView) {
			frontAdView.setLayoutParams(params);
		}
		if (null != stopAdContainer) {
			stopAdContainer.setLayoutParams(params);
		}
		if (null != loadingLayout) {
			loadingLayout.setLayoutParams(params);
		}
		if (null != superPlayer) {
			superPlayer.setControlPortraitFull();
		}
		if (null != superPlayer) {
			superPlayer.setVrLand(true);
		}
		if (null != superPlayer) {
			superPlayer.setTouchEventToDragView(false);
		}
		if (null != superPlayer) {
			superPlayer.setPageType(PageType.EXPAND_VERTICAL);
		}

	}

	/**
	 * Matches the layout to the video: vertical videos go to portrait full-screen (an online
	 * source does too if not already there), a non-vertical video leaves portrait full-screen for
	 * landscape, and a vertical video on the normal page only has its orientation locked to
	 * portrait.
	 */
	private void onSwitchPortraitFullOrLandscape() {
		if (isScreenToPortraitFull() && (sourceOnline == playSource) && !inPortraitFull()) {
			screenToPortraitFull(true);
		} else if (isScreenToPortraitFull() && inLandscape()) {
			screenToPortraitFull(true);
		} else if (!isScreenToPortraitFull() && inPortraitFull()) {
			screenToLand(true);
		} else if (isScreenToPortraitFull() && !inLandscape() && !inPortraitFull()) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void pauseAdView() {
		if (frontAdView != null) {
			frontAdView.onPause();
		}
	}

	/**
	 * flag only decides whether an analytics event is sent. The layout is rebuilt directly because
	 * the orientation stays portrait.
	 */
	private void portraitFullToScreen(boolean flag) {
		if (flag) {
			MobclickAgent.onEvent(activity, "2016_play_commenscreen", "切换竖屏");
		}
		if (null != superPlayer) {
			superPlayer.setPageType(PageType.SHRINK);
		}
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setConfigurationChanged();
	}

	/**
	 * 退出视频界面
	 */
	private boolean removeVideoFragment() {
		BaseActivity activity = this.activity;
		if ((null != activity) && (activity instanceof VideoContainerActivity)) {
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((VideoContainerActivity) activity).removeVideoFragment();
			return true;
		}
		return false;
	}

	/**
	 * A saved volume of -1 means none was saved; otherwise the music stream is set back to it. A
	 * NullPointerException on the way is swallowed.
	 */
	private void requestAudioFocus() {
		try {
			if (null == audioManager) {
				audioManager = (AudioManager) YytApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
			}
			audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			int volume = AppPreferences.getAudioByKey("audio", -1);
			if (-1 != volume) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						AppPreferences.getAudioByKey("audio", 0), 0);
			}
		} catch (NullPointerException e) {

		}
	}

	/**
	 * flag only decides the analytics event; the layout is rebuilt later by the configuration
	 * change that the new orientation brings.
	 */
	private void screenToLand(boolean flag) {
		if (flag) {
			MobclickAgent.onEvent(activity, "2016_play_commenscreen", "切换横屏");
		}
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (null != superPlayer) {
			superPlayer.setPageType(PageType.EXPAND);
			superPlayer.landscapeDanmaku();
		}
	}

	/**
	 * From real landscape the rotation will lead to setConfigurationChanged; from portrait
	 * full-screen no rotation happens, so it is called here.
	 */
	private void screenToPortrait(boolean flag) {
		if (flag) {
			MobclickAgent.onEvent(activity, "2016_play_commenscreen", "切换竖屏");
		}
		if (null != superPlayer) {
			superPlayer.setPageType(PageType.SHRINK);
			superPlayer.portraitDanmaku();
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setConfigurationChanged();
		}
	}

	/**
	 * Does nothing until the player exists; flag is not read.
	 */
	private void screenToPortraitFull(boolean flag) {

		if (null != superPlayer) {
			superPlayer.setPageType(PageType.EXPAND_VERTICAL);
			superPlayer.portraitDanmaku();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setConfigurationChanged();
		}
	}

	/***
	 * 针对上报弹框的控制逻辑
	 */
	private void setShowDanmakuReport() {
		if (isMiniVideo() || VideoPlayManager.getInstance().getyPlayByType() == 0) {
			if (null != superPlayer) {
				superPlayer.setDanmakuReport(false);
			}
		} else {
			if (null != superPlayer) {
				superPlayer.setDanmakuReport(true);
			}
		}
	}

	/**
	 * 弹窗显示举报列表
	 * @param selected
	 */
	private void showDanmakuReportListPop(ArrayList<BarrageEntity> selected) {
		// The report list popup is created once and reused; its last argument says whether the
		// landscape layout is used.
		if (null == danmakuReportListPop) {
			danmakuReportListPop = new DanmakuReportPopup(activity, topView, videoPlayCallback);
		}
		if (inLandscape()) {
			danmakuReportListPop.showDanmakuReportListPop(superPlayer.getCurVideoId(), selected, true);
		} else {
			danmakuReportListPop.showDanmakuReportListPop(superPlayer.getCurVideoId(), selected, false);
		}
	}

	/**
	 * 弹窗显示举报
	 */
	private void showDanmakuReportPop(ArrayList<BarrageEntity> selected) {
		// Only the first barrage of the selection is reported, through a dialog created once and
		// reused.
		if (null == danmakuReportPop) {
			danmakuReportPop = new DanmakuReportDialog(activity, topView, videoPlayCallback);
		}
		if (inLandscape()) {
			danmakuReportPop.showDanmakuReportPop(superPlayer.getCurVideoId(), selected.get(0), true);
		} else {
			danmakuReportPop.showDanmakuReportPop(superPlayer.getCurVideoId(), selected.get(0), false);
		}
	}

	/**
	 * Runs on each new play data but opens the download popup only once, for an intent that asked
	 * for it.
	 */
	private void showDownLoadPop() {
		if (downloadOnStart) {
			toDownload();
			downloadOnStart = false;
		}
	}

	/**
	 * 显示悦单下载框
	 */
	private void showPlayListDownload() {
		// Landscape gets the landscape playlist download popup; both variants read the current
		// playlist detail from VideoPlayManager.
		if (inLandscape()) {
			playlistDownloadLandPop = new DownloadPopLand(activity, topView, true);
			playlistDownloadLandPop.showPop("悦单下载", VideoPlayManager.getInstance().getPlayListDetailEntity());
		} else {
			playlistDownloadPop = new DownloadPopupWindow(activity, topView, true);
			playlistDownloadPop.showPop("悦单下载", VideoPlayManager.getInstance().getPlayListDetailEntity());
		}
	}

	private void showVideoDownloadPop() {
		// Nothing happens without video details. A "FORBID" download type only shows the title as
		// a warning, "VIP" marks the entry, and the playing MV's video types are added when
		// present.
		VideoDetailEntity videoDetailEntity = VideoPlayManager.getInstance().getyVideoDetailEntity();
		if (videoDetailEntity != null) {

			if ("FORBID".equals(videoDetailEntity.getDownloadType())) {
				ToastUtils.showWarnToast(videoDetailEntity.getDownloadTitle());
			} else {
				MoreEntity download = new MoreEntity();
				download.setId(VideoPlayManager.getInstance().getPlayingId());
				if ("VIP".equals(videoDetailEntity.getDownloadType())) {
					download.setVipStatus(true);
				}
				PlayMVEntity playMVEntity = VideoPlayManager.getInstance().getPlayingMvEntity();
				if (playMVEntity != null) {
					if (playMVEntity != null && playMVEntity.getVideoTypes() != null) {
						download.setVideoTypes((ArrayList) playMVEntity.getVideoTypes());
					}
				}
				download(download);
			}
		}
	}

	/**
	 * Watches the drag layout's visible frame to tell when the keyboard opens or closes.
	 */
	private void softKeyboardListener() {
		softKeyboardListener = new SoftKeyboardListener();
		softKeyboardObserver = dragLayoutView.getViewTreeObserver();
		softKeyboardObserver.addOnGlobalLayoutListener(softKeyboardListener);

	}

	/**
	 *  触发了购票
	 */
	private void toRecharge() {
		WebViewFragment.launch(activity, "http://m2.videoapp.example/ticket.html");
	}

	/**
	 * 获取播放页广告和广告暂停页广告View并设置属性
	 */
	private void viewStubInflateADview() {
		if ((sourceVideo == playSource) || (sourcePlaylist == playSource)) {
			if ((stopAdView == null) || (frontAdView == null)) {
				stopAdContainer = (LinearLayout) ((ViewStub) findViewById(R.id.stub_ad_stopweltadview)).inflate();
				stopAdView = (VideoStopWeltAdView) stopAdContainer.findViewById(R.id.video_stop_welt_ad_view);
				frontAdView = (VideoWeltAdViewNewPlayer) ((ViewStub) findViewById(R.id.stub_ad_weltadview)).inflate();
				float height = 0;
				float width = 0;
				if (inLandscape()) {
					height = ScreenUtils.getHeightInPx(activity);
					width = ScreenUtils.getWidthInPx(activity);
				} else {
					width = ScreenUtils.getWidthInPx(activity);
					height = ScreenUtils.dip2px(activity, 200);
				}
				stopAdContainer.getLayoutParams().height = (int) height;
				stopAdContainer.getLayoutParams().width = (int) width;
				frontAdView.getLayoutParams().height = (int) height;
				frontAdView.getLayoutParams().width = (int) width;
				//设置显示
				frontAdView.setVisibility(View.VISIBLE);
				frontAdView.setVideoWeltListener(new VideoWeltAdView.VideoWeltListener() {

					@Override
					public void complete(boolean isClick) {
						// After an ad a click plays the video now; otherwise the next video starts
						// only when auto play or the "单曲" play mode is set.
						if (isClick) {
							gotoPlayMV();
						} else {
							// 自动连播开启或单曲模式时播放下一个
							if (AppPreferences.getAutoPlayRecommendVideo()
									|| "单曲".equals(AppPreferences.getPlayMode()))
								VideoPlayManager.getInstance().playNextVideo();
						}
					}

					@Override
					public void error(boolean isClick, int arg1) {
						if (isClick) {
							gotoPlayMV();
						} else {
							// 自动连播开启或单曲模式时播放下一个
							if (AppPreferences.getAutoPlayRecommendVideo()
									|| "单曲".equals(AppPreferences.getPlayMode()))
								VideoPlayManager.getInstance().playNextVideo();
						}
					}

					@Override
					public void prepare(boolean isClick) {

					}

					@Override
					public void startPlay(boolean isClick) {
						// When the ad starts playing the play view is set to state 2.
						refreshPlayViewState(2, 0, 0, null);

					}

					@Override
					public void switchPage(boolean isClick) {
						if (inLandscape()) {
							screenToPortrait(false);
						} else {
							if (VideoPlayManager.getInstance().getyPlayByType() == 0) {
								VideoPlayManager.getInstance().setPlayByType(1);
								EventBus.getDefault().post(new EventMessage(24, true));
								VideoPlayerFragment.launch(activity, "", "", 0, "");
							}
							screenToLand(false);
						}
					}
				});

			}
		}
	}

	/**
	 * 加载SuperVideoPlayer
	 */
	private void viewStubInflateSuperVideoPlayer() {
		if (null == superPlayer) {
			superPlayer = (SuperVideoPlayer) ((ViewStub) findViewById(R.id.stub_super_video_player)).inflate();
			superPlayer.setDanmuSendViewLand(danmuSendLand);
			superPlayer.setDanmuSendView(danmuSend);

			if (inLandscape()) {
				initViewLandscape();
			} else {
				initViewPortrait();
			}
			superPlayer.setVideoPlayCallback(videoPlayCallback);
			superPlayer.setAutoHideController(true);
			superPlayer.setVisibility(View.VISIBLE);
			if (pendingBarrage != null) {
				superPlayer.refreshBarrage(pendingBarrage);
				pendingBarrage = null;
			}
		}
	}

	/**
	 * Forces portrait; the guide is inflated once and the preference cleared so it is not shown on
	 * later visits.
	 */
	private void viewStubInflateVideoGuide() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (guideView == null) {
			guideView = (VideoDragGuideView) ((ViewStub) findViewById(R.id.stub_guide_video)).inflate();
			guideView.setVideoPlayerFragment(this);
			AppPreferences.setShowGuideVideo(false);
		}
	}

	@Override
	public void beenMaxCallback() {
		miniMode = false;
		if (null != superPlayer) {
			superPlayer.setTouchEventToDragView(false);
			superPlayer.setDanmakuReport(true);
		}
		if (forceLandscape) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public void closeViewCallback() {
		finishVideoView();

	}

	@Override
	public void download(MoreEntity moreEntity) {
		if (inLandscape()) {
			downloadLandPop = new LandscapeDownloadPop(activity, topView);
			downloadLandPop.showDownLoadPop(moreEntity);
		} else if (inPortraitFull()) {
			downloadPop = new DownloadPop(activity, topView, true);
			downloadPop.showDownLoadPop(moreEntity);
		} else {
			downloadPop = new DownloadPop(activity, topView);
			downloadPop.showDownLoadPop(moreEntity);
		}
	}

	/**
	 * 关闭fragment
	 * @return 是否已关闭
	 */
	public boolean finishVideoView() {
		BaseActivity activity = this.activity;
		VideoPlayManager.getInstance().setPlayByType(-1);
		if ((null != activity) && (activity instanceof VideoContainerActivity)) {
			initViewPortrait();
			destroyGlobal();
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((VideoContainerActivity) activity).removeVideoFragment();
			return true;
		}
		return false;
	}

	@Override
	public Handler getHandler() {
		return messageHandler;
	}

	@Override
	public View getParentTopView() {
		return topView;
	}

	public SuperVideoPlayer getSuperVideoPlayer() {
		return superPlayer;
	}

	public void hideSoftInput() {
		ViewUtils.setViewState(commentCoverOne, View.GONE);
		ViewUtils.setViewState(commentCoverTwo, View.GONE);
		ViewUtils.setViewState(commentTopBar, View.VISIBLE);
		if (null != commentInput) {
			commentInput.clearFocus();
		}
		VideoPlayHelper.hideSoftInput(activity);
	}

	/**
	 * 判断是否是横屏
	 */
	public boolean inLandscape() {
		return ScreenUtils.getWidthInPx(activity) > ScreenUtils.getHeightInPx(activity);
	}

	/**
	 * False until the player is inflated.
	 */
	public boolean inPortraitFull() {
		if (null != superPlayer) {
			return superPlayer.inPortraitFull();
		}
		return false;
	}

	/**
	 * 获取intent信息内容
	 * @param intent
	 * @param isFragment
	 */
	public void initIntentValue(Intent intent, boolean isFragment) {
		requestAudioFocus();
		if (superPlayer != null) {
			superPlayer.resetVideoPlayer();
		}
		if (stopAdView != null) {
			stopAdView.dissmis();
		}
		String schema = null;
		Uri data = intent.getData();
		if (data != null) {
			schema = data.getScheme();
		}

		// With play-by type 0 the previous values are kept and the item listener resumes play;
		// otherwise the extras are read again.
		if (isFragment) {
			if (VideoPlayManager.getInstance().getyPlayByType() == 0) {
				if ((VideoPlayManager.getInstance().getVideoSurfaceview() != null) && (playItemListener != null)) {
					playItemListener.onContinuePlayByItem();
				}
			} else {
				getIntentValue(intent);
			}
		}
		VideoPlayManager.getInstance().setVideoFrom(videoFrom);

		// A URI scheme overrides the extras: "file" plays a local file, and the two custom schemes
		// set the source and take the id from the URI.
		if (TextUtils.equals(schema, "file")) {
			playSource = sourceFile;
		} else if (TextUtils.equals(schema, "yinyuetaivideo")) {
			playSource = sourceVideo;
			intentVideoId = VideoPlayHelper.getIDFromUri(data);
			videoFrom = "H5_JUMP";
		} else if (TextUtils.equals(schema, "yinyuetaiplaylist")) {
			playSource = sourcePlaylist;
			intentVideoId = VideoPlayHelper.getIDFromUri(data);
			videoFrom = "H5_JUMP";
		}

		// Video and playlist sources both fetch the play address, their detail and the comments;
		// an already maximised view also hands orientation to the sensor.
		if (sourceVideo == playSource) {
			VideoPlayManager.getInstance().getPlayMV(sourceVideo, intentVideoId);
			VideoPlayManager.getInstance().getVideoDetail(intentVideoId);
			if (null != commentView) {
				commentView.setId(intentVideoId, false, commentCountView);
			}
			if ((null != youtubeLayout) && youtubeLayout.isMax()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}

		} else if (sourcePlaylist == playSource) {
			VideoPlayManager.getInstance().getPlayMV(sourcePlaylist, intentVideoId);
			VideoPlayManager.getInstance().getPlayListDetail(intentVideoId);
			if (null != commentView) {
				commentView.setId(intentVideoId, true, commentCountView);
			}
			if ((null != youtubeLayout) && youtubeLayout.isMax()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		} else if (sourceOnline == playSource) {
			// An online source in a maximised view is fetched directly in landscape; otherwise it
			// plays locally first and forceLandscape makes the next configuration change fetch it
			// again.
			if ((null != youtubeLayout) && youtubeLayout.isMax()) {
				VideoPlayManager.getInstance().getPlayMV(sourceOnline, intentVideoId);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				VideoPlayManager.getInstance().onlineMvTOPlayLocal();
				forceLandscape = true;
			}

		} else if (sourceFile == playSource) {
			VideoPlayManager.getInstance().getPlayMV(sourceFile, data);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		maxVideoView();
	}

	/**
	 * 初始化View
	 * @param ac
	 * @param intent
	 */
	public void initViewSurface(BaseActivity ac, Intent intent) {
		activity = ac;
		intentVideoId = intent.getIntExtra(VideoPlayerFragment.EXTRA_VIDEO_ID, 1);
		//跳转的唯一标识
		intentKey = intent.getStringExtra(VideoPlayerFragment.EXTRA_INTENT_KEY);
		//播放源
		playSource = intent.getIntExtra(VideoPlayerFragment.EXTRA_PLAY_SOURCE, 1);
		videoFrom = intent.getStringExtra(VideoPlayerFragment.EXTRA_VIDEO_FROM);
		downloadOnStart = intent.getBooleanExtra(VideoPlayerFragment.EXTRA_DOWNLOAD, false);

		init();
	}

	public boolean isMiniVideo() {
		return miniMode;
	}

	/**
	 * True only for play data whose special type is "vertical".
	 */
	public boolean isScreenToPortraitFull() {

		return (null != playMvEntity) && "vertical".equals(playMvEntity.getSpecialType());
	}

	/**
	 * With play-by type 0 the previous value is returned unchanged.
	 */
	public boolean isShowGuide() {
		if (VideoPlayManager.getInstance().getyPlayByType() != 0) {
			guideVisible = AppPreferences.isShowGuideVideo();
		}

		return guideVisible;
	}

	/**
	 * Only acts when the drag layout is minimised; the detail area is shown again before
	 * maximising.
	 */
	public void maxVideoView() {
		if ((null != youtubeLayout) && !youtubeLayout.isMax()) {
			miniMode = false;
			ViewUtils.setViewState(coordinator, View.VISIBLE);
			youtubeLayout.maximize();
		}

	}

	@Override
	public void minVideoView() {
		if ((null != youtubeLayout) && youtubeLayout.isMax()) {
			miniMode = true;
			youtubeLayout.minimize();
			if (null != superPlayer) {
				superPlayer.setDanmakuReport(false);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((102 == requestCode) && (Activity.RESULT_OK == resultCode)) {

			WebViewFragment.launch(activity, "http://vip.videoapp.example/paycenter");
		} else if (103 == requestCode && Activity.RESULT_OK == resultCode) {
			mvDetailView.refreshVrankHint();
		}

		//登录回调
		else if ((resultCode == Activity.RESULT_OK) && (null != UserSession.getUserDetailEntity())) {
			ViewUtils.setSimpleDraweeView(userAvatarView, UserSession.getUserDetailEntity().getSmallAvatar());
		}
	}

	/**
	 * 播放页回退事件
	 * 
	 * @return 是否已处理
	 */
	public boolean onBackClick() {
		if ((danmuSettingPop != null) && danmuSettingPop.onBackClick()) {
			return true;
		} else if ((playlistDownloadLandPop != null) && playlistDownloadLandPop.onBackClick()) {
			return true;
		} else if ((superPlayer != null) && (superPlayer.getSharePreView() != null)) {
			superPlayer.removeSharePreView();
			return true;
		} else {

			if (superPlayer != null) {
				superPlayer.cancelCutVideo();
			}

			if ((VideoPlayManager.getInstance().getyPlayByType() == 1)
					&& inLandscape()) {
				// Play-by type 1 in landscape returns danmaku to portrait mode, empties the parent
				// container and removes the fragment, falling back to type 0.
				setPrtraitDanmaku();
				FrameLayout frameLayout = (FrameLayout) getParent();
				if (frameLayout != null) {
					frameLayout.removeAllViews();
				}
				if (removeVideoFragment()) {
					if (VideoPlayManager.getInstance().getyPlayByType() == 1) {
						VideoPlayManager.getInstance().setPlayByType(0);
					}
					return true;
				}
				return false;
			} else if ((VideoPlayManager.getInstance().getyPlayByType() == 1)
					&& inPortraitFull()) {

				screenToPortrait(true);
				FrameLayout frameLayout = (FrameLayout) getParent();
				if (frameLayout != null) {
					frameLayout.removeAllViews();
				}
				if (removeVideoFragment()) {

					if (VideoPlayManager.getInstance().getyPlayByType() == 1) {
						VideoPlayManager.getInstance().setPlayByType(0);
					}
					return true;
				}
				return false;
			} else {
				// For other types a full mode is left first and back is consumed; online and file
				// sources skip this and close directly.
				if (inLandscape() && (sourceOnline != playSource) && (sourceFile != playSource)) {
					screenToPortrait(false);
					return true;
				} else if (inPortraitFull() && (sourceOnline != playSource) && (sourceFile != playSource)) {
					portraitFullToScreen(false);
					return true;
				}
			}

			// A maximised view closes the page; a minimised one reports back as not handled.
			if ((null != youtubeLayout) && youtubeLayout.isMax()) {
				if (finishVideoView()) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Playlist play does not send the play statistics. The handler messages are removed before the
	 * views are torn down so no layout message runs on a destroyed page.
	 */
	public void onDestroy() {
		if (sourcePlaylist != playSource) {
			VideoPlayManager.getInstance().staticUserPlayVideoAction();
		}
		destroyGlobal();
		getHandler().removeMessages(MessageHandler.GET_PLAY_LOCAL);
		getHandler().removeMessages(MessageHandler.INIT_VIEW_LANDSCAPE);
		getHandler().removeMessages(MessageHandler.GO_MIN_MODEL);
		getHandler().removeMessages(MessageHandler.INIT_VIEW_PORTRAIT);
		getHandler().removeMessages(MessageHandler.INIT_VIEW_PORTRAIT_FULL);
		getHandler().removeMessages(MessageHandler.TO_RECHARGE);
		ApiRequests.cancelTask(this);
		VideoPlayManager.getInstance().unRegVideoContorller();
		destroyAdView();
		if (null != danmuSendLand) {
			danmuSendLand.onDestroy();
		}
		if (null != danmuSend) {
			danmuSend.onDestroy();
		}
		if (loadingImage != null) {
			loadingImage.onDestory();
		}
		if (null != superPlayer) {
			superPlayer.onDestroy();
		}
		superPlayer = null;
		if (null != commentView) {
			commentView.onDestroy();
		}
		commentView = null;
		if (null != mvDetailView) {
			mvDetailView.onDestroy();
		}
		if (null != youtubeLayout) {
			youtubeLayout.setyDragStateCallback(null);
		}
		mvDetailView = null;
		if (null != loadingDialog) {
			loadingDialog.onDestroy();
			loadingDialog.cancel();
		}
		awardPop = null;
		queryCallback = null;
		if (null != audioManager) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioManager = null;
		}
		counterEntity = null;
		if (null != guideView) {
			guideView.onDestroy();
			guideView = null;
		}
		if (null != danmakuReportPop) {
			danmakuReportPop.onDestroy();
			danmakuReportPop = null;
		}
		if (null != danmakuReportListPop) {
			danmakuReportListPop.onDestroy();
			danmakuReportListPop = null;
		}
	}

	/**
	 * Pauses the ad and stops the player when the page is hidden; onUserVisible reverses both.
	 */
	public void onUserInvisible() {
		pauseAdView();
		if (null != superPlayer) {
			superPlayer.onPauseToStop(true);
		}

	}

	public void onUserVisible() {
		continueAdView();
		if (null != superPlayer) {
			superPlayer.onResumeToPlay(true);
		}

	}

	/**
	 * From landscape the orientation is switched first and minimising waits for the portrait
	 * configuration change; in portrait it minimises at once.
	 */
	public void portraitScreenAndMinVideo() {
		if ((null != youtubeLayout) && youtubeLayout.isMax()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pendingMinimize = true;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				minVideoView();
			}
		}
	}

	@Override
	public void refreshBarrage(ArrayList<BarrageEntity> barrageList) {
		if (null != superPlayer) {
			pendingBarrage = null;
			superPlayer.refreshBarrage(barrageList);
		} else {
			pendingBarrage = barrageList;
		}
	}

	@Override
	public void refreshCollect(boolean isCollect) {
		viewStubInflateSuperVideoPlayer();
		if (null != superPlayer) {
			superPlayer.refreshCollect(isCollect);
		}
		if (null != mvDetailView) {
			mvDetailView.refreshCollect(isCollect);
		}
	}

	@Override
	public void refreshCommentList(int videoId, boolean isPlaylist) {
		commentView.setId(videoId, !isPlaylist, commentCountView);
	}

	@Override
	public void refreshCommentSupport(boolean success, String msg, long commentId) {
		if (success) {
			commentView.addCommentSupport(commentId);
			if (repliedCommentPop != null) {
				repliedCommentPop.addCommentSupport(commentId);
			}
			ToastUtils.showWarnToast("点赞成功");
		} else {
			ToastUtils.showWarnToast(msg);
		}
	}

	/*
	 * 增加评论
	 * @param success 增加评论是否成功
	 * @param msg 失败提示
	 * @param entity 评论
	 */
	@Override
	public void refreshCommitComment(boolean success, boolean isSecondErweima, String msg, CommentEntity entity) {
		//取消加载进度框
		loadingDialog.cancel();
		if (success) {
			commentView.addNewComment(entity);
			if (isSecondErweima && repliedCommentPop != null) {
				repliedCommentPop.addNewComment(entity);

				if (null != secondCommentPop) {
					secondCommentPop.hideSoftInput();
					secondCommentPop.dismissPop();
				}
			} else {
				replyToId = 0;
				draftComment = null;
				commentInput.setText("");
				commentInput.setHint(activity.getResources().getString(R.string.video_player_comment_hint));
				ToastUtils.showWarnToast("评论成功");
				hideSoftInput();
			}
		} else {
			ToastUtils.showWarnToast(msg);
		}
	}

	@Override
	public void refreshGrantMv(boolean isGrantMv) {
		viewStubInflateSuperVideoPlayer();
		if (null != superPlayer) {
			superPlayer.refreshGrantMv(isGrantMv);
		}
		if (null != mvDetailView) {
			mvDetailView.refreshGrantMv(isGrantMv);
		}
	}

	@Override
	public void refreshMvDetailViewState(int state, int arg1, int arg2, int arg3) {
		if (state == 0) {
			appBar.setExpanded(true, false);
		}
		if (state == 1) {
			mvDetailView.refreshFialedData(arg1, arg2, arg3);
		}
		mvDetailView.setPageState(state);
	}

	@Override
	public void refreshPlayBtns(boolean isPreEnable, boolean isNextEnable) {
		viewStubInflateSuperVideoPlayer();
		if (null != superPlayer) {
			superPlayer.refreshPlayBtns(isPreEnable, isNextEnable);
		}
	}

	@Override
	public void refreshPlayListDetail(PlayListDetailEntity entity) {
		viewStubInflateSuperVideoPlayer();
		entity.getCreatedTime();
		mvDetailView.refreshPlayListDetailView(entity);
		if (null != superPlayer) {
			superPlayer.refreshControlHList(false, entity.getPlayListVideos(),
					VideoPlayManager.getInstance().getPlayListId(), "悦单列表:");
		}
	}

	/**
	 * 收到播放数据后，视情况先播放前贴片广告再播放视频
	 * @param entity   播放数据
	 * @param playType 播放类型
	 * @param videoId  悦单播放时的ID
	 */
	@Override
	public void refreshPlayMVData(PlayMVEntity entity, int playType, int videoId) {
		if (null != entity) {
			this.playMvEntity = entity;
			showDownLoadPop();
			viewStubInflateADview();
			// Online and file sources, or a missing ad view, play straight away.
			if ((null != frontAdView) && (sourceOnline != playSource) && (sourceFile != playSource)) {
				if (sourceVideo == playSource) {
					if (null == counterEntity) {
						counterEntity = new CounterEntity();
					}
					int playByType = VideoPlayManager.getInstance().getyPlayByType();
					// The front ad is skipped when isSingleCycle3 reports true for this video or
					// the play-by type is 0 or 1.
					if (VideoPlayHelper.isSingleCycle3(counterEntity, entity.getVideoId())
							|| (playByType == 1)
							|| (playByType == 0)) {
						gotoPlayMV();
					} else {
						frontAdView.show(activity.getString(R.string.front_welt_id), useFixedVideoId ? fixedVideoId
								: entity.getVideoId(), playTag);
					}
				} else if ((sourcePlaylist == playSource) && (playType == sourcePlaylist)) {
					int playByType = VideoPlayManager.getInstance().getyPlayByType();
					if (null == counterEntity) {
						counterEntity = new CounterEntity();
					}
					if (VideoPlayHelper.isSingleCycle3(counterEntity, videoId)
							|| (playByType == 1)
							|| (playByType == 0)) {
						gotoPlayMV();
					} else {
						frontAdView.show(activity.getString(R.string.front_welt_id), useFixedVideoId ? fixedVideoId
								: videoId, playlistTag);
					}
				} else {
					gotoPlayMV();
				}
			} else {
				gotoPlayMV();
			}

		}
	}

	@Override
	public void refreshPlayViewState(int state, int arg1, int arg2, String errorContent) {
		if (state == 0) {
			behindAdShown = false;
			if (superPlayer != null) {
				superPlayer.stopPlayback();
			}
			if (stopAdView != null) {
				stopAdView.dissmis();
			}
			ProxyServer.reportPending = true;
			DownloadThread.reportPending = true;
		} else {
			viewStubInflateSuperVideoPlayer();
		}
		if (null != superPlayer) {
			superPlayer.setPageState(state, arg1, arg2, errorContent);
		}
	}

	@Override
	public void refreshShopAdBtn(VideoShopAdEntity entity) {
		if (null != superPlayer) {
			superPlayer.refreshShopAdBtn(entity);
		}
	}

	@Override
	public void refreshShopAdMvRec(VideoShopAdEntity entity) {
		if ((null != mvDetailView) && (playSource != 3)) {
			mvDetailView.refreshShopAdMvRec(entity);
		}
	}

	/**
	 * 刷新MV的详细信息，以及更新横竖屏播放布局
	 * 
	 * @param playEntity
	 */
	@Override
	public void refreshVideoDetail(VideoDetailEntity playEntity) {
		viewStubInflateSuperVideoPlayer();
		mvDetailView.refreshMvDetailView(playEntity);
		if (null != superPlayer) {
			superPlayer.refreshControlHList(true, playEntity.getArtistOtherVideos(), 0, "同艺人其他MV:");
		}

		if ((sourceOnline != playSource) && (sourceFile != playSource)) {
			playHistory = VideoPlayHelper.savePlayHistory(playEntity, playHistory);
		}
	}

	/**
	 * 刷新播放过程中的列表数据
	 * 
	 * @param isDownloadList 为false时是悦单列表
	 * @param videoList 列表数据
	 */
	@Override
	public void refreshVideoHScrollMvList(boolean isDownloadList, List<PlayEntity> videoList) {
		viewStubInflateSuperVideoPlayer();
		mvDetailView.refreshVideoHScrollMvList(videoList);
		if (!isDownloadList) {
			if (null != superPlayer) {
				superPlayer.refreshControlHList(isDownloadList, videoList,
						VideoPlayManager.getInstance().getPlayListId(), "悦单列表:");
			}
		} else {
			if (sourceOnline == playSource) {
				if (null != superPlayer) {
					superPlayer.refreshControlHList(isDownloadList, videoList, 0, "下载列表:");
				}
			} else {
				if (null != superPlayer) {
					superPlayer.refreshControlHList(isDownloadList, videoList, 0, "同艺人其他MV:");
				}
			}
		}
	}

	public void removeGuideView() {
		if (guideView != null) {
			ViewUtils.setViewState(guideView, View.GONE);
			guideView.onDestroy();
			guideView = null;
		}
	}

	/**
	 * Like initViewSurface but with plain values; downloadOnStart keeps whatever it already holds.
	 */
	public void sendParams(BaseActivity ac, int videoId, String intentKey, int playSource, String videoFrom) {
		activity = ac;
		intentVideoId = videoId;
		this.intentKey = intentKey;
		this.playSource = playSource;
		this.videoFrom = videoFrom;
		init();
	}

	/**
	 * 检测屏幕的旋转设置屏幕模式
	 */
	public void setConfigurationChanged() {
		dismissAllPop();
		hideSoftInput();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ViewUtils.setViewState(coordinator, View.GONE);
			getHandler().sendEmptyMessage(MessageHandler.INIT_VIEW_LANDSCAPE);
			// In landscape or portrait full-screen a pending online play is fetched 200 ms later,
			// and the flag is cleared so it happens once.
			if (forceLandscape) {
				getHandler().sendEmptyMessageDelayed(MessageHandler.GET_PLAY_LOCAL, 200);
				forceLandscape = false;
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (inPortraitFull()) {
				ViewUtils.setViewState(coordinator, View.GONE);
				getHandler().sendEmptyMessage(MessageHandler.INIT_VIEW_PORTRAIT_FULL);
				if (forceLandscape) {
					getHandler().sendEmptyMessageDelayed(MessageHandler.GET_PLAY_LOCAL, 200);
					forceLandscape = false;
				}
			} else {
				ViewUtils.setViewState(coordinator, View.VISIBLE);
				getHandler().sendEmptyMessage(MessageHandler.INIT_VIEW_PORTRAIT);
				// Back on the normal portrait page the danmaku settings are reloaded and their
				// colour applied to the input.
				danmuHolder = DanmuSettings.getHolderEntity();
				initDanmuColor();

				// A minimise requested from landscape runs one second after the portrait layout is
				// posted.
				if (pendingMinimize) {
					getHandler().sendEmptyMessageDelayed(MessageHandler.GO_MIN_MODEL, 1000);
					pendingMinimize = false;
				}

			}
		}

	}

	/**
	 * Volume up and down both store the current music volume for requestAudioFocus to restore;
	 * other keys store nothing.
	 */
	public void setKeyCodeForVolume(int keyCode) {
		if (audioManager != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				AppPreferences.setCurAudioByKey("audio", audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
				break;
			default:
				return;
			}
			AppPreferences.setCurAudioByKey("audio", audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	/**
	 * Hides the detail area and posts the minimise at once through the handler.
	 */
	public void setMiniVideoViewByItem() {
		ViewUtils.setViewState(coordinator, View.GONE);
		getHandler().sendEmptyMessageDelayed(MessageHandler.GO_MIN_MODEL, 0);
	}

	@Override
	public void setMoreFloorPopVisiable() {
		repliedCommentPop.setInvisiable(false);
	}

	/**
	 * Default play shows the detail area, refreshes the title view and enables reporting.
	 */
	public void setPlayByDefault() {
		ViewUtils.setViewState(coordinator, View.VISIBLE);
		if (superPlayer != null) {
			superPlayer.setTouchEventToDragView(false);
			superPlayer.setShowOrHideTitleView();
			superPlayer.setDanmakuReport(true);
		}
	}

	/**
	 * Item play hides the detail area, disables reporting and locks portrait.
	 */
	public void setPlayByItem() {
		ViewUtils.setViewState(coordinator, View.GONE);
		if (superPlayer != null) {
			superPlayer.setTouchEventToDragView(false);
			superPlayer.setDanmakuReport(false);
		}
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setPlayByItemListener(PlayItemListener listener) {
		this.playItemListener = listener;
	}

	public void setPrtraitDanmaku() {
		if (superPlayer != null) {
			superPlayer.portraitDanmaku();

		}
	}

	public void setVolume() {
		if (frontAdView != null) {
			frontAdView.setVolume();
		}
	}

	/**
	 * Shows the guide only once per load, and never for online or file sources.
	 */
	public void showGuide() {
		if (guideVisible && (sourceOnline != playSource) && (sourceFile != playSource)) {
			guideVisible = false;
			viewStubInflateVideoGuide();
		}
	}

	@Override
	public void showMoreRepliedComment(CommentEntity commEntity) {
		repliedCommentPop = new CommentPopup2(activity, topView, false, intentKey);
		repliedCommentPop.showPop(commEntity, sourcePlaylist == VideoPlayManager.getInstance().getPlayVideoType());
	}

	@Override
	public void showSecondCommentEdit(String content, long commentId) {
		secondCommentPop = new CommentPopup(activity, topView, false);
		secondCommentPop.showPop(content, commentId);
		ThreadHandlers.handlerMainThread().postDelayed(new Runnable() {
			@Override
			public void run() {
				repliedCommentPop.setInvisiable(true);
			}
		}, 250);
	}

	/**
	 * Adds the danmaku locally only when the player and its danmaku helper exist.
	 */
	public void showSendDanmaku(DanmuHolderEntity holder) {
		if (superPlayer != null && superPlayer.getDanmakuHelper() != null)
			superPlayer.getDanmakuHelper().addDanmaku(holder);
	}

	@Override
	public void startChangeCallback() {
		if (VideoPlayManager.getInstance().getyPlayByType() != 0) {
			if (isMiniVideo()) {
				ViewUtils.setViewState(coordinator, View.VISIBLE);
			}
			if (null != superPlayer) {
				superPlayer.setTouchEventToDragView(true);
				superPlayer.setDanmakuReport(false);
				superPlayer.hideController();
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 播放页点添加到，
	 * 未登录时跳转到登录页
	 */
	@Override
	public void toAddplaylist() {
		MobclickAgent.onEvent(activity, "2016_play_operate", "播放页点添加到");

		if (!UserSession.isLogin()) {
			LoginFragment.launchForResult(activity, VideoPlayerFragment.class, 0);
		} else if (!queryPending) {
			queryPending = true;
			ApiRequests.getPlaylistMe(this, queryCallback, 100, 0);

			loadingDialog.show();
		}

	}

	@Override
	public void toColloct(boolean isCollect) {
		MobclickAgent.onEvent(activity, "2016_play_operate", "播放页点收藏");

		if (!UserSession.isLogin()) {
			LoginFragment.launchForResult(activity, VideoPlayerFragment.class, 0);
		} else {
			collect(isCollect);
		}
	}

	/**
	 * 显示评论输入框, 并记录下需要回复的评论 id
	 * 未登录时跳转到登录页
	 * @param hint      输入框提示语
	 * @param replyId   回复评论id   
	 */
	@Override
	public void toComment(String hint, long replyId) {
		if ((replyId == replyToId) && !TextUtils.isEmpty(draftComment)) {
			commentInput.setText(draftComment);
			commentInput.setSelection(draftComment.length());
		}

		this.replyToId = replyId;
		if (!TextUtils.isEmpty(hint)) {
			commentInput.setHint(hint);
		}
		if (replyId == 0) {
			commentInput.setHint(activity.getResources().getString(R.string.video_player_comment_hint));
		}

		if (!UserSession.isLogin()) {
			LoginFragment.launchForResult(activity, VideoPlayerFragment.class, 0);

		} else {
			// Shows the covers, collapses the app bar and focuses the input before showing the
			// keyboard.
			commentCoverOne.setVisibility(View.VISIBLE);
			commentCoverTwo.setVisibility(View.VISIBLE);
			ViewUtils.setViewState(commentTopBar, View.GONE);
			appBar.setExpanded(false, false);
			commentInput.setFocusable(true);
			commentInput.setFocusableInTouchMode(true);
			commentInput.requestFocus();
			VideoPlayHelper.showSoftInput(commentInput);
		}
	}

	/**
	 * 播放页点击下载
	 */
	@Override
	public void toDownload() {
		MobclickAgent.onEvent(activity, "2016_play_operate", "播放页点下载");

		if (sourceVideo == VideoPlayManager.getInstance().getPlayVideoType()) {
			showVideoDownloadPop();
		} else if (sourcePlaylist == VideoPlayManager.getInstance().getPlayVideoType()) {
			showPlayListDownload();
		}
	}

	/**
	 * 播放页点MV打赏
	 */
	@Override
	public void toGrantMv() {
		if (!UserSession.isLogin()) {
			LoginFragment.launchForResult(activity, VideoPlayerFragment.class, 0);
		} else if ((sourceVideo == VideoPlayManager.getInstance().getPlayVideoType()) && !queryPending) {
			queryPending = true;
			ApiRequests.getGrantMvGift(this, queryCallback, 104);

			loadingDialog.show();
			MobclickAgent.onEvent(activity, "2016_play_operate", "MV打赏");
		}

	}

	/**
	 * 播放页点打赏，
	 * 并携带悦单信息
	 */
	@Override
	public void toGrantplaylist() {
		MobclickAgent.onEvent(activity, "2016_play_operate", "播放页点打赏");

		if (!UserSession.isLogin()) {
			LoginFragment.launchForResult(activity, VideoPlayerFragment.class, 0);
		} else if (!queryPending) {
			queryPending = true;
			ApiRequests.getPlayListAwardInfo(this, queryCallback, 102, VideoPlayManager.getInstance().getPlayListId());

			loadingDialog.show();
		}

	}

	/**
	 * 播放页点分享
	 */
	@Override
	public void toShare() {
		MobclickAgent.onEvent(activity, "2016_play_operate", "播放页点分享");

		// 悦单分享
		ShareEntity shareEntity = null;
		if (sourcePlaylist == VideoPlayManager.getInstance().getPlayVideoType()) {
			shareEntity = new ShareEntity(VideoPlayManager.getInstance().getPlayListId(), VideoPlayManager
					.getInstance().getPlayListDetailEntity() == null ? null : VideoPlayManager.getInstance()
					.getPlayListDetailEntity().getTitle(), VideoPlayManager.getInstance().getPlayListDetailEntity() == null ? null
					: VideoPlayManager.getInstance().getyShareVideoPic(), VideoPlayManager.getInstance()
					.getPlayListDetailEntity() == null ? null : VideoPlayManager.getInstance().getPlayListDetailEntity()
					.getDesc(), "", 10086, 10091);
		}
		// mv分享
		else {

			int videoId = VideoPlayManager.getInstance().getPlayingMvEntity() == null ? 0 : VideoPlayManager
					.getInstance().getPlayingMvEntity().getVideoId();
			String artistNames = null;
			StringBuilder artistName = new StringBuilder();
			if (VideoPlayManager.getInstance().getyVideoDetailEntity() != null) {
				List<ArtistsEntity> artists = VideoPlayManager.getInstance().getyVideoDetailEntity().getArtists();
				if (artists != null && artists.size() > 0) {
					// Artist names are joined with "&": artists A and B give "A&B"; with no
					// artists the name stays null.
					for (int i = 0; i < artists.size(); i++) {
						artistName.append(artists.get(i).getArtistName());
						if (i + 1 < artists.size()) {
							artistName.append("&");
						}
					}
					artistNames = artistName.toString();
				}
			}

			// The online source shares the video id divided by ten, as elsewhere.
			shareEntity = new ShareEntity((sourceOnline == playSource) ? (videoId / 10) : videoId,
					VideoPlayManager.getInstance().getPlayingMvEntity() == null ? null : VideoPlayManager
							.getInstance().getPlayingMvEntity().getTitle(), VideoPlayManager.getInstance()
							.getyVideoDetailEntity() == null ? null : VideoPlayManager.getInstance()
							.getyShareVideoPic(), VideoPlayManager.getInstance().getyVideoDetailEntity() == null ? null
							: VideoPlayManager.getInstance().getyVideoDetailEntity().getDesc(), artistNames,
					10086, 10090);
		}

		// The share popup is laid out against the drag layout and told the current orientation.
		sharePop = new SharePopup(activity, topView);
		sharePop.setHeiToBottom(dragLayoutView);
		sharePop.setLandScape(inLandscape());
		sharePop.showSharePop(shareEntity);
	}

	/**
	 * 根据标识隐藏或展现导航
	 * @param isHidden true为隐藏，false为显示（仅4.0以上有效）
	 */
	public void toggleHideyBar(boolean isHidden) {
		try {
			// 获取当前的显示模式
			int uiOption = activity.getWindow().getDecorView().getSystemUiVisibility();
			int newUiOptions = uiOption;

			boolean isImmersiveModeEnabled = ((uiOption | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOption);
			if (isImmersiveModeEnabled) {
				if (isHidden) {
					return;
				}
			} else {
				if (!isHidden) {
					return;
				}
			}

			// 设置显示模式
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_LOW_PROFILE;
				newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		} catch (Exception e) {
			AppLogger.e("videoplayeract", e.toString());
		}
	}

	/**
	 * Lets the host resume play from a list item when the intent is handled in fragment mode.
	 */
	public interface PlayItemListener {
		void onContinuePlayByItem();
	}

	/**
	 * Holds the view weakly so pending messages do not keep a closed page alive; each message runs
	 * one layout or navigation step on the main thread.
	 */
	private static class MessageHandler extends Handler {

		/** 获取播放资源信息 */
		public static final int GET_PLAY_LOCAL = 1000;
		/** 初始化横屏界面 */
		public static final int INIT_VIEW_LANDSCAPE = 1002;
		/** 执行最小化视频窗口 */
		public static final int GO_MIN_MODEL = 1001;
		/** 初始化竖屏界面 */
		private static final int INIT_VIEW_PORTRAIT = 1003;
		/** 初始化竖屏（横屏切换）界面 */
		private static final int INIT_VIEW_PORTRAIT_FULL = 1004;
		private static final int TO_RECHARGE = 1005;
		private final WeakReference<VideoSurfaceView> viewRef;

		public MessageHandler(VideoSurfaceView view) {
			viewRef = new WeakReference<VideoSurfaceView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			// A collected view drops the message silently.
			VideoSurfaceView fragment = viewRef.get();
			if (fragment != null) {
				switch (msg.what) {
				// Re-fetches online play data with the stored intent id.
				case GET_PLAY_LOCAL:
					// 从服务端重新获取播放数据
					VideoPlayManager.getInstance().getPlayMV(VideoSurfaceView.sourceOnline,
							fragment.intentVideoId);

					break;
				case INIT_VIEW_LANDSCAPE:
					//横屏处理
					fragment.initViewLandscape();
					break;
				case GO_MIN_MODEL:
					fragment.minVideoView();
					break;
				case INIT_VIEW_PORTRAIT:
					//竖屏处理
					fragment.initViewPortrait();
					break;
				case INIT_VIEW_PORTRAIT_FULL:
					//全屏竖屏处理
					fragment.initViewPortraitFull();
					break;
					case TO_RECHARGE:
						//充值
						fragment.toRecharge();
						break;
				}

			}
		}

	}

	/**
	 * Refuses an edit as a whole by returning "" when the old length less the replaced range plus
	 * the inserted length would pass maxLength; null accepts it. Example: 495 characters plus a
	 * 10-character paste is refused, not cut to 5.
	 */
	private class MaxLengthFilter implements InputFilter {
		/**
		 * The constructor always overwrites this default.
		 */
		private int maxLength = 500;

		public MaxLengthFilter(int end) {
			maxLength = end;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				// 原来的内容+新输入的内容
				if (dest.toString().length() - (dend - dstart) + source.toString().length() > maxLength) {
					return "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Hides the comment send button while the text is empty or whitespace only.
	 */
	private class CommentTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().trim().length() == 0) {
				ViewUtils.setViewState(createCommentButton, View.GONE);
			} else {
				ViewUtils.setViewState(createCommentButton, View.VISIBLE);

			}

		}

	}

	/**
	 * Keeps the app bar tall enough for the detail view plus padding and toolbar offset. It
	 * compares the detail's height with the one implied by the stored total and resizes only on a
	 * difference; e.g. detail 800, padding 60, offset 160 gives an app bar of 1020.
	 */
	class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			ViewGroup.LayoutParams params = appBar.getLayoutParams();
			if ((mvDetailView != null)
					&& (mvDetailView.getHeight() != (mvDetailHeight - extraPadding - (int) toolbarOffsetDp))) {

				params.height = mvDetailView.getHeight() + extraPadding + (int) toolbarOffsetDp;
				mvDetailHeight = params.height;
				appBar.setLayoutParams(params);
				// After a resize the coordinator height is passed on; the comment view gets it
				// less the toolbar offset.
				loadingHeight = coordinator.getHeight();
				mvDetailView.setLoadingHeight(loadingHeight);
				commentView.setLoadingFailedHeight(loadingHeight - (int) toolbarOffsetDp);
			}
		}
	}

	/**
	 * Treats the keyboard as open when the hidden part of the window exceeds a quarter of the root
	 * height: root 2000, visible 1200 gives 800 > 500, so open.
	 */
	class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			if (null != dragLayoutView) {
				dragLayoutView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.bottom - r.top;
				if (visibleHeight == lastVisibleHeight) {
					return;
				}
				int rootViewHeight = dragLayoutView.getRootView().getHeight();
				int heightDiff = rootViewHeight - visibleHeight;
				if (heightDiff > (rootViewHeight / 4)) {
					commentCoverOne.setVisibility(View.VISIBLE);
					commentCoverTwo.setVisibility(View.VISIBLE);
					ViewUtils.setViewState(commentTopBar, View.GONE);
				} else {
					// On close any typed text is kept as a draft (empty text also clears the reply
					// target), then the input is emptied and the default hint restored.
					commentCoverOne.setVisibility(View.GONE);
					commentCoverTwo.setVisibility(View.GONE);
					ViewUtils.setViewState(commentTopBar, View.VISIBLE);
					String content = commentInput.getEditableText().toString();
					if (TextUtils.isEmpty(content)) {
						replyToId = 0;
						draftComment = null;
					} else {
						draftComment = content;
					}
					commentInput.setText("");
					commentInput.setHint(activity.getResources()
							.getString(R.string.video_player_comment_hint));
				}
				// Stored last, so an early return above leaves the previous height in place.
				lastVisibleHeight = visibleHeight;
			}
		}
	}
}
