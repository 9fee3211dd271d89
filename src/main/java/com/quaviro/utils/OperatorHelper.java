/*
 * Routes a video item's download, playback and sharing, each gated by prompts to the user, and
 * records analytics and statistics along the way. downLoadMv and gotoActivity share a
 * network-reminder decision that ends in downLoad (database insert, then VideoDownHelper) or
 * jumpActivity (PlayerController, then VideoPlayerDetailActivity). showSharePop stores the entity,
 * type and callback in fields that mHandler, showSharedDialog and both WeChat runnables read
 * later, when the popup reports a choice. setmMain must run before showSharePop, and
 * initWeixinShared before any WeChat message is handled.
 */
package com.quaviro.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.quaviro.YytApplication;
import com.quaviro.controller.PlayerController;
import com.quaviro.controller.StatisticsController;
import com.quaviro.data.ShareWordEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.ProgramActivity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;
import com.quaviro.widget.YinyuetaiSharedDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds mutable per-share state in fields, so one instance serves one screen and one share at a
 * time; each new showSharePop call overwrites the previous entities.
 */
public class OperatorHelper {
	/** 上下文 */
	private Context mContext;

	/** 弹出分享框 */
	private YinyuetaiSharedDialog mSharedDialog;

	/** 主界面 */
	private View mMain;

	/** 加载框 */
	private ProgressDialog mLoadingDialog;

	/** 微信API */
	private IWXAPI mWeixinApi;

	/** 微信弹出框 */
	private YinyuetaiDialog mWeixinDialog;

	/**
	 * Free-flow guide shown before a download when a reminder is needed, the user is not a free
	 * user and isUnicom() holds; its content is set on each use.
	 */
	private YinyuetaiFreeFlowDialog mFreeDownloadDialog;
	/**
	 * Plain warning shown before a download to free users or when isUnicom() is false; downLoadMv
	 * sets its content and listener each time.
	 */
	private YinyuetaiDialog mNetWarnDownDialog;

	/**
	 * Free-flow guide used by gotoActivity in the same case as mFreeDownloadDialog, with playback
	 * text instead of download text.
	 */
	private YinyuetaiFreeFlowDialog mFreeFlowDialog;
	/**
	 * Shown by gotoActivity to free users; only its listener is set here, so its text is whatever
	 * the caller configured.
	 */
	private YinyuetaiDialog mConfirmDiglog;
	/**
	 * Shown by gotoActivity when isUnicom() is false and the user is not free; like
	 * mConfirmDiglog, its text comes from the caller.
	 */
	private YinyuetaiDialog mNetWarnDialog;

	/**
	 * These three are set together by showSharePop and checked in the order video, playlist,
	 * downloaded MV by the handler and the WeChat runnables, so a non-null video wins whenever
	 * more than one is passed.
	 */
	private DownloadMvEntity mDownloadMvEntity;
	private VideoEntity mVideoEntity;
	private YplayListEntity mYplayEntity;
	/**
	 * Chooses the playlist text template in showSharedDialog; it must be non-null when a playlist
	 * is shared, because equals is called on it there.
	 */
	private String mType = "";
	/**
	 * Callback stored by showSharePop and used only after a successful share to report a
	 * per-platform code.
	 */
	private ImageResource mImageResource;

	/**
	 * The dialogs are built and owned by the caller; this class only sets content and listeners
	 * and shows them. The context must be an Activity for the QZone branch, which casts it.
	 */
	public OperatorHelper(Context context,
			YinyuetaiFreeFlowDialog freeDownloadDialog,
			YinyuetaiDialog netWarnDownDialog,
			ProgressDialog loadingDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog,
			YinyuetaiDialog confirmDiglog, YinyuetaiDialog netWarnDialog) {
		mContext = context;
		this.mFreeDownloadDialog = freeDownloadDialog;
		this.mNetWarnDownDialog = netWarnDownDialog;
		this.mLoadingDialog = loadingDialog;
		this.mFreeFlowDialog = freeFlowDialog;
		this.mConfirmDiglog = confirmDiglog;
		this.mNetWarnDialog = netWarnDialog;
	}

	/**
	 * Anchor view for the share popup; showSharePop passes it straight to SharedPopUtil, so set it
	 * first.
	 */
	public void setmMain(View mMain) {
		this.mMain = mMain;
	}

	public View getMain() {
		return mMain;
	}

	/**
	 * Exposes the loading dialog that weixinRun closes once the WeChat request or prompt has been
	 * issued.
	 */
	public ProgressDialog getProgressDialog() {
		return mLoadingDialog;
	}

	/**
	 * Checks run in a fixed order: no network gives a toast, no SD card gives a failure toast,
	 * then the reminder gate, and only with no reminder does the download start at once. In every
	 * reminder dialog the left button calls downLoad, so the user confirms before the download is
	 * queued.
	 */
	public void downLoadMv(final Context context,
			final VideoEntity videoEntity, final ImageResource imageResource) {

		if (!Utils.isNetValid()) {
			Helper.DisplayNoNetToast(context);
		} else if (!Utils.hasSDCard()) {
			Helper.DisplayFailedToastDialog(context, "无SD卡，下载失败！");
		} else if (Helper.isNeedRemind()) {
			// Example: reminder needed, free user false, isUnicom() true makes this condition
			// false, so the free-flow guide below is shown; free users and non-matching carriers
			// get the plain warning instead.
			if (Helper.isFreeUser() || !Helper.isUnicom()) {
				if (Helper.isFreeUser()) {
					mNetWarnDownDialog
							.setContent(context
									.getResources()
									.getString(
											R.string.yyt_freeflow_dialog_downloadtext));
					mNetWarnDownDialog
							.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

								@Override
								public void processRightListener() {
									// Free users can back out; the right button only closes the
									// dialog.
									mNetWarnDownDialog.dismiss();
								}

								@Override
								public void processLeftListener() {
									downLoad(context, videoEntity,
											imageResource);
								}
							});
					mNetWarnDownDialog.show();

					// Analytics failures are swallowed so that a reporting error cannot break the
					// prompt that was just shown.
					try {
						MobclickAgent.onEvent(YytApplication.getApplication(),
								"Order_Prompt", "播放下载订购提示的显示次数");
					} catch (Exception pException) {
					}

				} else {
					mNetWarnDownDialog
							.setContent(context
									.getResources()
									.getString(
											R.string.net_remind_warn_download));

					mNetWarnDownDialog
							.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

								// In this branch the right button runs no code of its own.
								@Override
								public void processRightListener() {
								}

								@Override
								public void processLeftListener() {
									downLoad(context, videoEntity,
											imageResource);
								}
							});
					mNetWarnDownDialog.show();

				}
			} else {
				// The content is replaced on each call because the same dialog instance is also
				// configurable by the caller.
				mFreeDownloadDialog
						.setContent(context
								.getResources()
								.getString(
										R.string.yyt_freeflow_dialog_guide_down));
				mFreeDownloadDialog
						.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

							@Override
							public void processRightListener() {
								// Opens the free-flow order page instead of downloading; no
								// download is queued from this button.
								Intent intent = new Intent();
								intent.setClass(context,
										FreeFlowWebViewActivity.class);
								context.startActivity(intent);

								try {
									MobclickAgent.onEvent(
											YytApplication.getApplication(),
											"Order_Prompt", "播放下载我要免流量按钮点击次数");
								} catch (Exception pException) {
								}
							}

							@Override
							public void processLeftListener() {
								downLoad(context, videoEntity, imageResource);
							}

							@Override
							public void processCenterListener() {
							}
						});
				mFreeDownloadDialog.show();
				try {
					MobclickAgent.onEvent(YytApplication.getApplication(),
							"Order_Prompt", "播放下载订购提示的显示次数");
				} catch (Exception pException) {
				}
			}

		} else {
			// No reminder is needed, so the download is queued with no dialog.
			downLoad(context, videoEntity, imageResource);
		}
	}

	/**
	 * Static, so it reads nothing from the instance; all input arrives through the parameters. It
	 * creates a download row and starts the transfer only when the database insert succeeds.
	 */
	private static void downLoad(Context context, VideoEntity play,
			ImageResource imageResource) {
		// Low free space stops everything, including the statistics callback at the end.
		if (!SDUtils.isSdEnough()) {
			Helper.DisplayFailedToastDialog(context, context.getResources()
					.getString(R.string.sd_unenough));
		} else {
			DownloadMvEntity video = new DownloadMvEntity();
			if (play != null) {
				// An empty definition status selects the standard stream and playlist picture; any
				// other value selects getHdUrl and the thumbnail picture, with a different id
				// suffix and messages.
				if (TextUtils.equals(Config.getDefinitionStatus(), "")) {
					// The id is the video id with one digit appended, 0 for standard and 1 for HD.
					// For example, "12345" becomes 123450 here and 123451 below, so both qualities
					// can be queued as separate rows. A non-numeric id makes parseLong throw
					// NumberFormatException.
					Long id = Long.parseLong(play.getId() + "0");
					video.setId(id);
					video.setCurPos(0L);
					video.setVideoSize(0L);
					video.setLoadStatus(0);
					video.setUrl(play.getUrl());
					video.setTitle(play.getTitle());
					video.setArtistName(play.getArtistName());
					video.setThumbnailPic(play.getPlayListPic());
					video.setDate(System.currentTimeMillis() + "");
					// Only a successful insert shows the success toast and starts VideoDownHelper;
					// a false result shows the already-added message and starts nothing.
					if (DatabaseManager.getInstance().insertDownVideo(video)) {
						Helper.DisplaySuccessToastDialog(context, context
								.getResources().getString(
										R.string.add_download_success));
						VideoDownHelper.downVideo(video);
					} else {
						Helper.DisplayFailedToastDialog(context, context
								.getResources().getString(
										R.string.had_added_download));
					}
				} else {
					Long id = Long.parseLong(play.getId() + "1");
					video.setId(id);
					video.setCurPos(0L);
					video.setVideoSize(0L);
					video.setLoadStatus(0);
					video.setUrl(play.getHdUrl());
					video.setTitle(play.getTitle());
					video.setArtistName(play.getArtistName());
					video.setThumbnailPic(play.getThumbnailPic());
					video.setDate(System.currentTimeMillis() + "");
					if (DatabaseManager.getInstance().insertDownVideo(video)) {
						Helper.DisplaySuccessToastDialog(context, context
								.getResources().getString(
										R.string.add_hd_download_success));
						VideoDownHelper.downVideo(video);
					} else {
						Helper.DisplayFailedToastDialog(context, context
								.getResources().getString(
										R.string.had_hd_added_download));
					}
				}
			}
			// Runs after any sufficient-space check, whether or not the insert succeeded or play
			// was null, so imageResource must be non-null.
			imageResource.loadStatistics(play);
		}

	}

	/**
	 * Previously loaded ad words stay in the fields when mShareWordEntity is null; they are only
	 * replaced, never cleared, here.
	 */
	public void showSharePop(Context context,
			ShareWordEntity mShareWordEntity,
			VideoEntity videoEntity,YplayListEntity yPlayEntity,
			DownloadMvEntity downloadMvEntity, String type,
			ImageResource imageResource) {
		if (mShareWordEntity != null) {
			getSharedAdWords(mShareWordEntity);
		}
		mVideoEntity = videoEntity;
		mYplayEntity = yPlayEntity;
		mDownloadMvEntity = downloadMvEntity;
		mType = type;
		mImageResource = imageResource;
		// The popup reports the user's choice by sending a message to mHandler, whose what codes
		// select the platform.
		SharedPopUtil sharedPop = new SharedPopUtil(context, mHandler);
		sharedPop.showSharedPopWindow(mMain);
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this object. Codes 31, 41, 51 and 61 open the edit dialog for a platform; 70 and 71
	 * start the WeChat timeline and chat runnables.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 31:// 新浪微博

				// A non-empty ad word takes priority over the entity checks: its trace URL is
				// reported first, and the ad text and click URL go into the dialog.
				if (!StringUtils.isEmpty(shareword_sina)) {
					IntentServiceAgent.onAdEvent(YytApplication.getApplication(),
							sina_traceUrl);
					showSharedDialog(mVideoEntity, null,null, SHARE_MEDIA.SINA,
							shareword_sina, sina_clickUrl);
				}else if (mVideoEntity != null) {
					System.out.println("sina:mShareVideoEntity:"
							+ mVideoEntity);
					showSharedDialog(mVideoEntity,null, null,
							SHARE_MEDIA.SINA, null, null);
				} else if (mYplayEntity != null) {
					showSharedDialog(null, mYplayEntity,null, SHARE_MEDIA.SINA,
							null, null);
				} else if (mDownloadMvEntity != null) {
					showSharedDialog(null, null,mDownloadMvEntity,
							SHARE_MEDIA.SINA, null, null);
				}
				break;
			case 41:// QQ空间

				// Registers the QZone single sign-on handler on the shared social service before
				// the dialog is built; the cast fails with ClassCastException if mContext is not
				// an Activity.
				UMSocialService mController = UMServiceFactory
						.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
				mController.getConfig().setSsoHandler(
						new QZoneSsoHandler((Activity) mContext, "YOUR_QQ_APP_ID"));
				if (!StringUtils.isEmpty(shareword_qqspace)) {
					IntentServiceAgent.onAdEvent(YytApplication.getApplication(),
							qqspace_traceUrl);
					showSharedDialog(mVideoEntity,null, null,
							SHARE_MEDIA.QZONE, shareword_qqspace, qqspace_clickUrl);
				} else if (mVideoEntity != null) {
					showSharedDialog(mVideoEntity, null,null,
							SHARE_MEDIA.QZONE, null, null);
				} else if (mYplayEntity != null) {
					showSharedDialog(null, mYplayEntity,null, SHARE_MEDIA.QZONE,
							null, null);
				}else if (mDownloadMvEntity !=null) {
					showSharedDialog(null, null,mDownloadMvEntity, SHARE_MEDIA.QZONE,
							null, null);
				}
				break;
			case 51:// 腾讯微博
				if (!StringUtils.isEmpty(shareword_tencent)) {
					IntentServiceAgent.onAdEvent(YytApplication.getApplication(),
							tencent_traceUrl);
					showSharedDialog(mVideoEntity, null,null,
							SHARE_MEDIA.TENCENT, shareword_tencent,
							tencent_clickUrl);
				} else if (mVideoEntity != null) {
					showSharedDialog(mVideoEntity, null,null,
							SHARE_MEDIA.TENCENT, null, null);
				} else if (mYplayEntity != null) {
					showSharedDialog(null, mYplayEntity, null,SHARE_MEDIA.TENCENT, null,
							null);
				}else if (mDownloadMvEntity!=null) {
					showSharedDialog(null, null,mDownloadMvEntity, SHARE_MEDIA.TENCENT, null,
							null);
				}
				break;
			case 61:// 人人网
				if (!StringUtils.isEmpty(shareword_renren)) {
					IntentServiceAgent.onAdEvent(YytApplication.getApplication(),
							renren_traceUrl);
					showSharedDialog(mVideoEntity,null, null,
							SHARE_MEDIA.RENREN, shareword_renren, 
							renren_clickUrl);
				} else if (mVideoEntity != null) {
					showSharedDialog(mVideoEntity, null,null,
							SHARE_MEDIA.RENREN, null, null);
				} else if (mYplayEntity != null) {
					showSharedDialog(null,mYplayEntity, null, 
							SHARE_MEDIA.RENREN, null, null);
				}else if (mDownloadMvEntity!=null) {
					showSharedDialog(null, null,mDownloadMvEntity, SHARE_MEDIA.RENREN, null,
							null);
				}
				break;
			case 70:
				// WeChat work runs on a new thread because the runnables download the thumbnail
				// over the network; each message starts a fresh thread that reuses the same
				// Runnable object.
				new Thread(weixinGroupRun).start();
				break;
			case 71:
				new Thread(weixinRun).start();
				break;
			default:
				break;
			}
		}
	};

	private String shareword_sina; // 新浪微博
	private String shareword_qqspace; // QQ空间
	private String shareword_tencent;// 腾讯微博
	private String shareword_renren; // 人人网

	private String sina_traceUrl;
	private String sina_clickUrl;
	private String qqspace_traceUrl;
	private String qqspace_clickUrl;
	private String tencent_traceUrl;
	private String tencent_clickUrl;
	private String renren_traceUrl;
	private String renren_clickUrl;

	/**
	 * Each of the four platform sub-entities must be non-null, because every getter chain is
	 * dereferenced without a check.
	 */
	private void getSharedAdWords(ShareWordEntity mShareWordEntity) {
		shareword_sina = mShareWordEntity.getSinaBlog().getWord();
		sina_traceUrl = mShareWordEntity.getSinaBlog().getTraceUrl();
		sina_clickUrl = mShareWordEntity.getSinaBlog().getClickUrl();

		shareword_qqspace = mShareWordEntity.getQQSpace().getWord();
		qqspace_traceUrl = mShareWordEntity.getQQSpace().getTraceUrl();
		qqspace_clickUrl = mShareWordEntity.getQQSpace().getClickUrl();

		shareword_tencent = mShareWordEntity.getTencentBlog().getWord();
		tencent_traceUrl = mShareWordEntity.getTencentBlog().getTraceUrl();
		tencent_clickUrl = mShareWordEntity.getTencentBlog().getClickUrl();

		shareword_renren = mShareWordEntity.getRenren().getWord();
		renren_traceUrl = mShareWordEntity.getRenren().getTraceUrl();
		renren_clickUrl = mShareWordEntity.getRenren().getClickUrl();
	}

	/**
	 * Fills the shared fields from whichever entity is non-null, builds the preview text, then
	 * shows an edit dialog whose commit button posts through the social SDK. Text precedence is:
	 * template, then ad content, then the fixed QZone text for QZone.
	 */
	private void showSharedDialog(VideoEntity mShareVideoEntity,
			YplayListEntity mShareYplayEntity,DownloadMvEntity mShareDownloadMvEntity,
			final SHARE_MEDIA platform, final String content,
			final String clickUrl) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		// Share fields are instance state, not locals, because the click listener built below
		// reads them later when the user commits.
		if ((mShareVideoEntity != null)) {
			shareVideoId = mShareVideoEntity.getId();
			shareVideoTitle = mShareVideoEntity.getTitle();
			shareVideoImgUrl = mShareVideoEntity.getPlayListPic();
			sharetype = 1;
			stringid = R.string.shared_dialog_content_noartist;
			artistName = mShareVideoEntity.getArtistName();
			// With an artist the two-argument template is used; without one, the one-argument
			// variant is used.
			if (artistName != null) {
				stringid = R.string.shared_dialog_content;
			}
		} else if ((mShareYplayEntity != null)) {
			shareVideoId = mShareYplayEntity.getId();
			shareVideoTitle = mShareYplayEntity.getTitle();
			shareVideoImgUrl = mShareYplayEntity.getPlayListPic();
			// sharetype feeds Helper.getSharedUrl and Helper.getQzoneSWF: 1 is set for a video, 2
			// for a playlist.
			sharetype = 2;
			artistName = null;
			if (mType.equals("myPlaylist")) {
				stringid = R.string.shared_myylist_dialog_content;
			} else if (mType.equals("playlist")) {
				stringid = R.string.shared_ylist_dialog_content;
			} else if (mType.endsWith("downvideo")) {

			}
		} else if (mShareDownloadMvEntity!=null) {
			shareVideoId = mShareDownloadMvEntity.getId()+"";
			shareVideoTitle = mShareDownloadMvEntity.getTitle();
			shareVideoImgUrl= mShareDownloadMvEntity.getThumbnailPic();
			artistName = mShareDownloadMvEntity.getArtistName();
			if(artistName !=null){
				stringid = R.string.shared_dialog_content;
			}
		}

		// Example: artist "A" and title "T" give getString(shared_dialog_content, "A", "T"); with
		// no artist only the title is passed to the template.
		if (artistName != null) {
			sharecontent = mContext.getResources().getString(stringid,
					artistName, shareVideoTitle);
		} else {
			sharecontent = mContext.getResources().getString(stringid,
					shareVideoTitle);
		}
		// Ad content, when present, replaces the template text in the preview.
		if (!StringUtils.isEmpty(content)) {
			sharecontent = content;
		}
		// QZone always previews one of two fixed sentences chosen by sharetype, overriding both
		// the template and any ad content.
		if (SHARE_MEDIA.QZONE.equals(platform)) {
			if (sharetype == 1) {
				sharecontent = "此歌如我现在的心情，请为我点赞！";
			} else {
				sharecontent = "这是我最喜欢的MV播放列表，让我们一同欣赏。";
			}
		}
		// The dialog takes its URL from mVideoEntity, even when a playlist or downloaded MV is being
		// shared; without one it gets no URL.
		mSharedDialog = new YinyuetaiSharedDialog(mContext, R.style.InputDialogStyle,
				sharecontent, mVideoEntity != null ? mVideoEntity.getUrl() : null,
				new View.OnClickListener() {
					private String edittext;

					@Override
					public void onClick(View v) {
						// The posted text is whatever the user left in the edit box, trimmed, with
						// the share link for the current type and id appended.
						edittext = mSharedDialog.getEditText().getText()
								.toString().trim()
								+ Helper.getSharedUrl(sharetype, shareVideoId);
						// QZone gets a video object whose page and media URL are both the share
						// link, with the stored image URL as its thumbnail.
						if (SHARE_MEDIA.QZONE.equals(platform)) {
							QZoneShareContent qzone = new QZoneShareContent();
							if (sharetype == 1) {
								edittext = "此歌如我现在的心情，请为我点赞！";
							} else {
								edittext = "这是我最喜欢的MV播放列表，让我们一同欣赏。"
										+ Helper.getSharedUrl(sharetype,
												shareVideoId);
							}
							LogUtil.e("shareVideoImgUrl:"+shareVideoImgUrl);
							// For example, for a playlist the posted text becomes the fixed
							// playlist sentence plus the share link, while a video posts only the
							// fixed sentence.
							UMVideo unvideo = new UMVideo(Helper.getSharedUrl(
									sharetype, shareVideoId));
							unvideo.setMediaUrl(Helper.getSharedUrl(sharetype,
									shareVideoId));
							unvideo.setThumb(shareVideoImgUrl);
							qzone.setTitle(mVideoEntity.getArtistName() + "-"
									+ shareVideoTitle + "(点击这里播放)");
							qzone.setShareVideo(unvideo);
							// Without ad content the text goes into the QZone media object. With
							// ad content it is set on the controller as ad text, SWF link, a space
							// and the share link.
							if (StringUtils.isEmpty(content)) {
								qzone.setShareContent(edittext);
							} else {
								edittext = content
										+ Helper.getQzoneSWF(sharetype,
												shareVideoId) + " "
										+ Helper.getSharedUrl(sharetype,
												shareVideoId);
								mController.setShareContent(edittext);
							}
							mController.setShareMedia(qzone);
						} else {
							// Other platforms post text plus the SWF link, using the edited text
							// or the ad content, together with an image built from the stored
							// image URL.
							if (StringUtils.isEmpty(content)) {
								mController.setShareContent(edittext
										+ Helper.getQzoneSWF(sharetype,
												shareVideoId));
								System.out.println("sharedtext:" + edittext);
							} else {
								edittext = content
										+ Helper.getQzoneSWF(sharetype,
												shareVideoId);
								mController.setShareContent(edittext);
								System.out.println("sharedtext:" + edittext);
							}
							// The image's title is set after setShareMedia; the same object is
							// referenced, so the title applies to what is shared.
							UMImage umimg = new UMImage(mContext,
									shareVideoImgUrl);
							mController.setShareMedia(umimg);
							umimg.setTitle(shareVideoTitle);
						}
						// Turns off the SDK's own toast, because the result is reported by the
						// Helper toasts in onComplete.
						SocializeConfig.getSocializeConfig().closeToast();
						mController.directShare(mContext, platform,
								new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(
											SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
										// 200 means success: a toast, then the ad click URL event,
										// then a statistic code from 111 to 114 by platform.
										if (eCode == 200) {
											Helper.DisplaySuccessToastDialog(
													mContext, "分享成功");

											IntentServiceAgent
													.onAdEvent(
															YytApplication.getApplication(),
															clickUrl);
											if (platform == SHARE_MEDIA.SINA) {
												mImageResource.shareStatics(111, "SINAWEIBO");
											} else if (platform == SHARE_MEDIA.QZONE) {
												mImageResource.shareStatics(112, "QZONE");
											} else if (platform == SHARE_MEDIA.TENCENT) {
												mImageResource.shareStatics(113, "QZONE");
											} else if (platform == SHARE_MEDIA.RENREN) {
												mImageResource.shareStatics(114, "RENREN");
											}

										} else if (eCode != 5027
												&& eCode != 5028
												&& eCode != 5024) {
											// Return codes 5027, 5028 and 5024 produce no toast at
											// all; every other non-200 code shows the failure
											// message.
											Helper.DisplayFailedToastDialog(
													mContext, "分享失败");
										}
									}
								});
						// The dialog is closed as soon as directShare is called, before the result
						// arrives; the result callback uses mContext, not the dialog. Nulling the
						// field makes the next call build a fresh dialog.
						mSharedDialog.dismiss();
						mSharedDialog.cancel();
						mSharedDialog = null;
					}

				}, R.drawable.dialog_commit_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The soft keyboard opened by the edit box is hidden through its window
						// token before the dialog goes away.
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mSharedDialog
								.getEditText().getWindowToken(), 0);
						mSharedDialog.dismiss();
						mSharedDialog.cancel();
						mSharedDialog = null;
					}
				}, R.drawable.dialog_cancel_selector);
		// Back and outside touches cannot close the dialog, so only the two buttons end it and
		// null the field.
		mSharedDialog.setCancelable(false);
		mSharedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		// The dialog was just constructed, so this check only guards against a dialog that is
		// already showing.
		if (!mSharedDialog.isShowing()) {
			mSharedDialog.show();
		}
	}

	/** 分享的传值用到的值都在这里 */
	private String shareVideoId = null, shareVideoTitle = null,
			shareVideoImgUrl = null, artistName = null;
	/**
	 * 0 until the first share; showSharedDialog sets 1 for a video and 2 for a playlist.
	 */
	private int sharetype = 0;
	/**
	 * Resource id of the text template passed to getString; it stays 0 until a template is chosen.
	 */
	private int stringid = 0;
	/** 分享的内容信息 */
	private String sharecontent = null;

	/**
	 * 微信朋友圈分享
	 */
	Runnable weixinGroupRun = new Runnable() {
		// These fields live on the shared Runnable, so values from one run remain on the object
		// into the next; wxMsg is rebuilt only in the branch for a non-null entity.
		private String webUrl;
		private String description;
		private String picUrl;
		private WXMediaMessage wxMsg;

		@Override
		public void run() {

			// A Looper is prepared because dialogs may be created and shown on this worker thread;
			// loop() at the end keeps the thread serving their messages.
			Looper.prepare();

			try {
				if (mVideoEntity != null) {
					MobclickAgent.onEvent(YytApplication.getApplication(),
							"Share_WeixinGroup", "MV");
				} else if (mYplayEntity != null) {
					MobclickAgent.onEvent(YytApplication.getApplication(),
							"Share_WeixinGroup", "悦单");
				}else if (mDownloadMvEntity!=null) {
					MobclickAgent.onEvent(YytApplication.getApplication(),
							"Share_WeixinGroup", "MV下载");
				}

				// mWeixinApi comes from initWeixinShared; if it was not called, the
				// NullPointerException is swallowed by the outer catch and nothing is shown.
				if (mWeixinApi.isWXAppInstalled()) {

					if (mWeixinApi.isWXAppSupportAPI()) {

						if (mVideoEntity != null) {

							// Videos use WeChat URL type 3; playlists and downloaded MVs use type
							// 4.
							picUrl = mVideoEntity.getPlayListPic();
							webUrl = Helper.getWeixinUrl(3,
									mVideoEntity.getId());

							description = mVideoEntity.getArtistName();
							// Descriptions over 500 characters are cut: for example, 620
							// characters keep the first 500.
							if (description != null && description.length() > 500) {
								description = description.substring(0, 500);
							}

							wxMsg = new WXMediaMessage();

							wxMsg.title = mVideoEntity.getTitle();
							wxMsg.description = description;

						} else if (mYplayEntity != null) {
							picUrl = mYplayEntity.getPlayListPic();
							webUrl = Helper.getWeixinUrl(4,
									mYplayEntity.getId());

							description = mYplayEntity.getDescription();
							if (description.length() > 500) {
								description = description.substring(0, 500);
							}

							wxMsg = new WXMediaMessage();

							wxMsg.title = mYplayEntity.getTitle();
							wxMsg.description = description;
						}else if (mDownloadMvEntity !=null) {
							picUrl = mDownloadMvEntity.getThumbnailPic();
							webUrl = Helper.getWeixinUrl(4,
									mDownloadMvEntity.getId()+"");

							description = mDownloadMvEntity.getDescription();
							if (description.length() > 500) {
								description = description.substring(0, 500);
							}

							wxMsg = new WXMediaMessage();

							wxMsg.title = mDownloadMvEntity.getTitle();
							wxMsg.description = description;
						}

						// A non-empty picture URL leads to downloading that picture; otherwise the
						// launcher icon is used as the thumbnail.
						if (picUrl != null && !"".equals(picUrl)) {

							WXMusicObject music = new WXMusicObject();

							// An empty or null web URL falls back to a fixed site URL for both
							// music fields.
							if (webUrl != null && !"".equals(webUrl)) {
								music.musicDataUrl = webUrl;
								music.musicUrl = webUrl;
							} else {
								music.musicDataUrl = "http://www.mvshare.example";
								music.musicUrl = "http://www.mvshare.example";
							}

							wxMsg.mediaObject = music;

							Bitmap bmp;
							try {
								bmp = null;

								// The entity's picture is downloaded here. The stream is fetched on
								// this worker thread.
								InputStream is = null;
								if (mVideoEntity != null) {
									is = new URL(mVideoEntity.getPlayListPic()).openStream();
								} else if (mYplayEntity != null) {
									is = new URL(mYplayEntity.getPlayListPic()).openStream();
								} else if (mDownloadMvEntity != null) {
									is = new URL(mDownloadMvEntity.getThumbnailPic()).openStream();
								}
								// The picture is fetched from the same entity priority as above,
								// so it matches the message being built.
								if (is != null) {
									bmp = BitmapFactory.decodeStream(is);
									is.close();
								}

								// Scaled to 150 by 150 with filtering; the full-size bitmap is
								// recycled afterwards to free its memory, and a failed decode
								// leaves the thumbnail null.
								Bitmap thumbBmp = bmp == null ? null : Bitmap.createScaledBitmap(
										bmp, 150, 150, true);
								if (bmp != null && !bmp.isRecycled()) {
									bmp.recycle();
								}
								wxMsg.setThumbImage(thumbBmp);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {

							WXMusicObject music = new WXMusicObject();

							if (webUrl != null && !"".equals(webUrl)) {
								music.musicDataUrl = webUrl;
								music.musicUrl = webUrl;
							} else {
								music.musicDataUrl = "http://www.mvshare.example";
								music.musicUrl = "http://www.mvshare.example";
							}

							wxMsg.mediaObject = music;

							Bitmap bmp = BitmapFactory.decodeResource(
									mContext.getResources(),
									R.drawable.ic_launcher);
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
									150, 150, true);
							if (bmp != null && !bmp.isRecycled()) {
								bmp.recycle();
							}
							wxMsg.setThumbImage(thumbBmp);

						}

						SendMessageToWX.Req req = new SendMessageToWX.Req();

						req.message = wxMsg;
						// The timeline scene posts to the user's feed; the transaction combines
						// "VIDEO", the id of the first non-null entity and the scene.
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						req.transaction = StringUtils.buildTransaction(
								"VIDEO",
								mVideoEntity != null ? mVideoEntity.getId()
										: (mYplayEntity != null ? mYplayEntity.getId()
												: mDownloadMvEntity.getId() + ""), req.scene);

						mWeixinApi.sendReq(req);

					} else {
						// WeChat is installed but too old for this API: both buttons only close
						// the notice.
						mWeixinDialog = new YinyuetaiDialog(mContext,
								R.style.InputDialogStyle, mContext
										.getResources()
										.getString(R.string.point), 0, mContext
										.getResources()
										.getString(
												R.string.shared_lowweixin_dialog_content),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mWeixinDialog.dismiss();
										mWeixinDialog.cancel();
										mWeixinDialog = null;
									}
								}, R.drawable.dialog_commit_selector,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mWeixinDialog.dismiss();
										mWeixinDialog.cancel();
										mWeixinDialog = null;
									}
								}, R.drawable.dialog_cancel_selector, 8);
						if (!mWeixinDialog.isShowing()) {
							mWeixinDialog.show();
						}
					}

				} else {
					// WeChat is missing: the confirm button opens the WeChat web page through
					// ACTION_VIEW, and cancel only closes the notice.
					mWeixinDialog = new YinyuetaiDialog(mContext,
							R.style.InputDialogStyle, mContext.getResources()
									.getString(R.string.point), 0, mContext
									.getResources()
									.getString(
											R.string.shared_noweixin_dialog_content),

							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Uri uri = Uri
											.parse("http://weixin.qq.com");
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									mContext.startActivity(it);

									mWeixinDialog.dismiss();
									mWeixinDialog.cancel();
									mWeixinDialog = null;

								}
							}, R.drawable.dialog_commit_selector,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mWeixinDialog.dismiss();
									mWeixinDialog.cancel();
									mWeixinDialog = null;
								}
							}, R.drawable.dialog_cancel_selector, 0);
					if (!mWeixinDialog.isShowing()) {
						mWeixinDialog.show();
					}
				}
			} catch (Exception e) {

			}

			// Nothing in this class quits this Looper, so the thread keeps looping after the
			// request or prompt.
			Looper.loop();
		}

	};

	/** 微信分享线程 */
	Runnable weixinRun = new Runnable() {

		// Sends mVideoEntity to a WeChat chat; unlike the timeline runnable it handles only
		// videos, so mVideoEntity must be non-null.
		@Override
		public void run() {

			Looper.prepare();

			try {
				// Two analytics events are recorded before the install check, so they count
				// attempts, not completed sends.
				MobclickAgent.onEvent(YytApplication.getApplication(), "Share_Weixin",
						"MV播放");
				MobclickAgent.onEvent(YytApplication.getApplication(), "Weixin_Type",
						"从乐享台打开微信分享");

				if (mWeixinApi.isWXAppInstalled()) {

					if (mWeixinApi.isWXAppSupportAPI()) {

						// A video object with the type-3 WeChat URL as its low-bandwidth link.
						WXVideoObject videoObj = new WXVideoObject();
						videoObj.videoLowBandUrl = Helper.getWeixinUrl(3,
								mVideoEntity.getId());

						WXMediaMessage wxMsg = new WXMediaMessage(videoObj);

						String title = mVideoEntity.getTitle();
						// Titles are capped at 200 characters and descriptions at 500; a null or
						// empty description is passed unchanged.
						if (title.length() > 200) {
							title = title.substring(0, 200);
						}

						wxMsg.title = title;

						String description = mVideoEntity.getDescription();
						if (description != null && !"".equals(description)
								&& description.length() > 500) {
							description = description.substring(0, 500);
						}

						wxMsg.description = description;

						Bitmap bmp;
						try {
							InputStream is = new URL(mVideoEntity.getPlayListPic()).openStream();
							bmp = BitmapFactory.decodeStream(is);
							is.close();
							Bitmap thumbBmp = bmp == null ? null : Bitmap.createScaledBitmap(bmp,
									150, 150, true);
							if (bmp != null && !bmp.isRecycled()) {
								bmp.recycle();
							}
							wxMsg.setThumbImage(thumbBmp);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// WXSceneSession sends to a chat rather than the timeline.
						SendMessageToWX.Req req = new SendMessageToWX.Req();

						req.message = wxMsg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						req.transaction = StringUtils.buildTransaction(
								"VIDEO",
								mVideoEntity.getId(), req.scene);

						mWeixinApi.sendReq(req);

						// The loading dialog is closed in every branch that completes normally; if
						// an exception is thrown first, it stays open.
						mLoadingDialog.cancel();
						mLoadingDialog.dismiss();
					} else {
						mWeixinDialog = new YinyuetaiDialog(mContext,
								R.style.InputDialogStyle, mContext
										.getResources()
										.getString(R.string.point), 0, mContext
										.getResources()
										.getString(
												R.string.shared_lowweixin_dialog_content),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mWeixinDialog.dismiss();
										mWeixinDialog.cancel();
										mWeixinDialog = null;
									}
								}, R.drawable.dialog_commit_selector,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mWeixinDialog.dismiss();
										mWeixinDialog.cancel();
										mWeixinDialog = null;
									}
								}, R.drawable.dialog_cancel_selector, 8);
						if (!mWeixinDialog.isShowing()) {
							mWeixinDialog.show();
						}
						mLoadingDialog.cancel();
						mLoadingDialog.dismiss();
					}

				} else {
					mWeixinDialog = new YinyuetaiDialog(mContext,
							R.style.InputDialogStyle, mContext.getResources()
									.getString(R.string.point), 0, mContext
									.getResources()
									.getString(
											R.string.shared_noweixin_dialog_content),

							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Uri uri = Uri
											.parse("http://weixin.qq.com");
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									mContext.startActivity(it);

									mWeixinDialog.dismiss();
									mWeixinDialog.cancel();
									mWeixinDialog = null;

								}
							}, R.drawable.dialog_commit_selector,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mWeixinDialog.dismiss();
									mWeixinDialog.cancel();
									mWeixinDialog = null;
								}
							}, R.drawable.dialog_cancel_selector, 0);
					if (!mWeixinDialog.isShowing()) {
						mWeixinDialog.show();
					}
					mLoadingDialog.cancel();
					mLoadingDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			Looper.loop();
		}

	};

	/**
	 * Must run before a 70 or 71 message is handled, because both runnables call mWeixinApi.
	 */
	public void initWeixinShared() {
		mWeixinApi = WXAPIFactory.createWXAPI(mContext,
				"YOUR_WX_APP_ID", true);
		mWeixinApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 分享统计
	 * 
	 * @param request
	 * @param platform
	 * @param key
	 */
	public void shareStatistics(int request, String platform, String key) {
		// Uses mVideoEntity, so it needs a video share in progress. Example: id "42" stores the
		// request under "/share/statistics.json?42VIDEO" and reports "42VIDEO" to onVrankEvent.
		RequestParams params = new RequestParams();
		params.put("platform", platform);
		String id = mVideoEntity.getId();
		String datatype = "VIDEO";
		params.put("datatype", datatype);
		params.put("dataid", id);
		params.put("s", key);
		HttpUtils httpUtils = new HttpUtils(2, request,
				params);
		StatisticsController
				.getInstance()
				.getHttpUtilsMap()
				.put("/share/statistics.json" + "?" + id + datatype, httpUtils);
		IntentServiceAgent.onVrankEvent(mContext, "/share/statistics.json?",
				new StringBuilder(String.valueOf(id)).append(datatype)
						.toString());

	}

	/**
	 * 下载统计
	 * 
	 * @param key
	 * @param id
	 */
	public void loadStatistics(String key, String id) {
		// Same pattern with a fixed request code of 117; for id "42" the key is
		// "/download/statistics.json?42" and onVrankEvent receives "42".
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("s", key);
		HttpUtils httpUtils = new HttpUtils(2, 117,
				params);
		StatisticsController
				.getInstance()
				.getHttpUtilsMap()
				.put("/download/statistics.json" + "?" + id, httpUtils);
		IntentServiceAgent.onVrankEvent(mContext, "/download/statistics.json?",
				id);
	}

	/**
	 * Callback supplied by the screen. shareStatics receives codes 111 to 114 after a successful
	 * share, and loadStatistics is called from downLoad once free space is confirmed.
	 */
	public interface ImageResource {
		void shareStatics(int shareCode, String plantform);

		void loadStatistics(VideoEntity play);
	}

	/**
	 * A null entity or one whose id is "0" is ignored. Otherwise the click URL is reported, then
	 * the same reminder gate as downLoadMv decides whether a dialog stands between the user and
	 * jumpActivity.
	 */
	public void gotoActivity(final VideoEntity finalyEntity,final boolean isFullPlay) {
		if (finalyEntity == null || "0".equals(finalyEntity.getId())) {
			return;
		}
		String clickUrl = finalyEntity.getClickUrl();
		IntentServiceAgent.onAdEvent(mContext, clickUrl);

		// Free users get mConfirmDiglog, non-matching carriers get mNetWarnDialog, and the rest
		// get the free-flow guide; in each, the left button proceeds to playback.
		if (Helper.isNeedRemind()) {
			if (Helper.isFreeUser() || !Helper.isUnicom()) {
				if (Helper.isFreeUser()) {
					mConfirmDiglog
							.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

								@Override
								public void processRightListener() {
									mConfirmDiglog.dismiss();
								}

								@Override
								public void processLeftListener() {
									jumpActivity(finalyEntity,isFullPlay);
								}
							});
					mConfirmDiglog.show();
				} else {
					mNetWarnDialog
							.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

								@Override
								public void processRightListener() {
								}

								@Override
								public void processLeftListener() {
									jumpActivity(finalyEntity,isFullPlay);
								}
							});
					mNetWarnDialog.show();
				}
			} else {
				// Only this dialog's text is set here; it uses the playback guide string instead
				// of the download one.
				mFreeFlowDialog
						.setContent(mContext
								.getResources()
								.getString(
										R.string.yyt_freeflow_dialog_guide_paly));
				mFreeFlowDialog
						.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

							@Override
							public void processRightListener() {
								Intent intent = new Intent();
								intent.setClass(mContext,
										FreeFlowWebViewActivity.class);
								mContext.startActivity(intent);
								try {
									MobclickAgent
											.onEvent(YytApplication.getApplication(),
													"Order_Prompt",
													"播放下载我要免流量按钮点击次数");
								} catch (Exception pException) {
								}
							}

							@Override
							public void processLeftListener() {

								jumpActivity(finalyEntity, isFullPlay);
							}

							@Override
							public void processCenterListener() {
							}
						});
				mFreeFlowDialog.show();
				
			}

		} else {

			// The Play_Movie event is recorded only on this no-reminder path.
			try {
				MobclickAgent.onEvent(YytApplication.getApplication(), "Play_Movie",
						"MV");
			} catch (Exception pException) {
			}
			jumpActivity(finalyEntity, isFullPlay);
		}
	}

	/**
	 * Copies the fields the detail screen needs into intent extras and sets a reduced entity on
	 * PlayerController before starting the activity.
	 */
	private void jumpActivity(VideoEntity entity, boolean isFullPlay) {
		try {
			MobclickAgent.onEvent(YytApplication.getApplication(), "To_MVDetail", "MV");
		} catch (Exception pException) {
		}
		String videoId = entity.getId();
		String fullPlayUrl = entity.getFullPlayUrl();
		String clickUrl = entity.getClickUrl();
		String traceUrl = entity.getTraceUrl();
		String playUrl = entity.getPlayUrl();
		String title = entity.getTitle();
		// 跳转到播放详情界面
		Intent mIntent = new Intent();

		// The player entity carries only id, title, standard URL and HD URL, not the entity's
		// other fields.
		VideoEntity playEntity = new VideoEntity();
		playEntity.setId(new StringBuilder(String.valueOf(entity.getId()))
				.toString());
		playEntity.setTitle(entity.getTitle());
		playEntity.setUrl(entity.getUrl());
		playEntity.setHdUrl(entity.getHdUrl());

		// Set before startActivity, so the controller already holds this entity when the detail
		// screen is launched.
		PlayerController.getInstance().setVideo(playEntity);

		mIntent.putExtra("videoId",
				new StringBuilder(String.valueOf(videoId)).toString());
		mIntent.putExtra("fullPlayUrl", fullPlayUrl);
		mIntent.putExtra("clickUrl", clickUrl);
		mIntent.putExtra("traceUrl", traceUrl);
		mIntent.putExtra("playUrl", playUrl);
		mIntent.putExtra("title", title);

		// Tells the detail screen whether to open straight into full-screen playback.
		mIntent.putExtra("enterFullPlay",isFullPlay);

		IntentServiceAgent.onAdEvent(mContext, clickUrl);
		mIntent.setClass(mContext,
				VideoPlayerDetailActivity.class);
		mContext.startActivity(mIntent);
		// The custom slide transition is applied only when the context is a ProgramActivity; other
		// callers keep the default animation.
		if(mContext instanceof ProgramActivity){
			((ProgramActivity)mContext).overridePendingTransition(R.anim.push_left_in,R.anim.hold_on);
		}
	}

}
