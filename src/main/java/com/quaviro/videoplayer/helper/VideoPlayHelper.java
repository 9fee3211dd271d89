/*
 * Static helpers for the video playback screens, which decide the network access point type, show
 * and hide the soft keyboard, and create a per-session random key. Most of the file builds the
 * player's list of quality URLs, edits comment lists in place, and turns clicks on tagged views
 * into calls on the VideoPlayManager singleton. The two savePlayHistory overloads share one
 * MvPlayHistoryEntity that the caller holds between calls. The entity is written to history only
 * once both of them have run. securityPrivateKey is static state, replaced on every getKeyByRSA
 * call.
 */
package com.quaviro.videoplayer.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.PlayHistoryManager;
import com.quaviro.config.NetworkCodes;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CounterEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.utils.CommonUtils;
import com.quaviro.videoplayer.entity.VideoInfo;
import com.quaviro.videoplayer.entity.VideoUrl;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.utils.VideoUtil;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.blur.BlurHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayHelper {
	// 优先接入点属性
	public static final Uri	preferApnUri	= Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * 判断是否Android 4.1以上版本
	 * 
	 * @return
	 */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * 检查设备是否使用WAP接入点
	 * 
	 * @return true 使用wap
	 */
	public static boolean isWap() {
		// On wifi or with no network the result stays false without reading the APN; only a mobile
		// connection whose APN name ends in "wap" gives true.
		boolean isWap = false;
		String typeName = DeviceInfo.getAs();
		if (typeName.equals(NetworkCodes.NETWORK_WIFI) || typeName.equals(NetworkCodes.NETWORK_NONE)) {
			// pass wifi状态
		}
		else if (currentAPN(YytApplication.getApplication()).endsWith("wap")) {
			isWap = true;
		}
		return isWap;
	}

	/**
	 * 返回设备当前网络接入点类型
	 * 
	 * @param mContext
	 * @return
	 */
	public static String currentAPN(Context mContext) {
		// On 4.1 and later the answer comes only from the default proxy host and is either "3gwap"
		// or "3gnet". Older systems read the preferred APN row instead, and any failure there
		// yields "".
		String apn = "";
		if (hasJellyBean()) {
			String host = Proxy.getDefaultHost();
			// The host is trimmed and matched by substring against a fixed proxy address, so any
			// non-empty host that does not contain it counts as "3gnet".
			if ((!TextUtils.isEmpty(host)) && host.trim().contains("10.0.0.172")) {
				apn = "3gwap";
			}
			else {
				apn = "3gnet";
			}
		}
		else {
			Cursor mCursor;
			try {
				mCursor = mContext.getContentResolver().query(preferApnUri, null, null, null, null);
				// If the cursor returned several rows, the apn column of the last row is the one
				// kept.
				while (mCursor != null && mCursor.moveToNext()) {
					mCursor.getString(mCursor.getColumnIndex("_id"));
					apn = mCursor.getString(mCursor.getColumnIndex("apn"));
				}

				if (mCursor != null) {
					mCursor.close();
				}
			}
			catch (Exception e) {
				// A failed query, for example one the content provider refuses, resets the result
				// to "" rather than keeping a partial value.
				apn = "";
			}
		}

		return apn;
	}

	/**
	 * 隐藏软件盘
	 * 
	 * @param dialog
	 */
	public static void hideSoftInput(Activity dialog) {
		// Exceptions are swallowed, so with no focused view the null window token lookup fails
		// silently and the keyboard simply stays as it is.
		try {
			InputMethodManager imm = (InputMethodManager) dialog.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e) {
		}
	}
	

    /**
     * Holds the plain random string from the latest getKeyByRSA call. Callers must call that
     * method first, and each later call overwrites the value.
     */
    public static String securityPrivateKey;

	/**
	 *
	 * 返回rsa 加密后的随机私钥字符串
	 *
	 * @return String
	 */
	public static String getKeyByRSA() {
		// Generates a new random string, stores it in securityPrivateKey as a side effect, and
		// returns only its RSA-encrypted form from DeviceInfo.
		String rsaStr = getVideoPrivateKey();
		return DeviceInfo.getRSAString(rsaStr);
	}

	private static String getVideoPrivateKey() {
		securityPrivateKey = CommonUtils.getRandomStr();
		return securityPrivateKey;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param dialog
	 */
	public static void hideSoftInput(Context context, Dialog dialog) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
        catch (Exception e) {
        }
	}

	/**
	 * 展示软件盘
	 * 
	 * @param editText
	 */
	public static void showSoftInput(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, 0);
	}

	/**
	 * Unlike the paired savePlayHistory overloads, this writes a complete history record at once,
	 * because a PlayEntity already carries both the video types and the display fields.
	 */
	public static void savePlayHistoryByPlayList(PlayEntity playEntity) {
		MvPlayHistoryEntity historyEntity = new MvPlayHistoryEntity();
		historyEntity.setVideoTypes(playEntity.getVideoTypes());
		historyEntity.setArtists(playEntity.getArtists());
		historyEntity.setPosterPic(playEntity.getPosterPic());
		historyEntity.setVideoId(playEntity.getVideoId());
		historyEntity.setType("mv");
		historyEntity.setTitle(playEntity.getTitle());
		historyEntity.setDesc(playEntity.getDesc());
		// 添加历史记录
		PlayHistoryManager.getInstance().addPlayHistory(historyEntity);
	}

	// 两部分信息都齐全后才保存到历史记录
	public static MvPlayHistoryEntity savePlayHistory(VideoDetailEntity obj, MvPlayHistoryEntity historyEntity) {
		// Fills the display half of the record and marks part two. The caller must keep the
		// returned entity and pass it to the PlayMVEntity overload, whichever of the two responses
		// arrives first.
		if (historyEntity == null) {
			historyEntity = new MvPlayHistoryEntity();
		}
		historyEntity.setArtists(obj.getArtists());
		historyEntity.setPosterPic(obj.getPosterPic());
		historyEntity.setVideoId(obj.getVideoId());
		historyEntity.setType("mv");// 统一使用mv
		historyEntity.setTotalView(obj.getTotalView());
		historyEntity.setTitle(obj.getTitle());
		historyEntity.setDesc(obj.getDesc());

		historyEntity.setPartTwo = true;
		if (historyEntity.setPartOne && historyEntity.setPartTwo) {
			// 添加历史记录
			PlayHistoryManager.getInstance().addPlayHistory(historyEntity);
			// Returning null after the save means the next pair of calls starts with a fresh
			// entity, so a record is never added twice.
			historyEntity = null;
		}
		return historyEntity;
	}

	/**
	 * Supplies the video-type half and marks part one. If the detail half is already present, the
	 * record is saved and null is returned.
	 */
	public static MvPlayHistoryEntity savePlayHistory(PlayMVEntity obj, MvPlayHistoryEntity historyEntity) {
		if (historyEntity == null) {
			historyEntity = new MvPlayHistoryEntity();
		}
		historyEntity.setVideoTypes(obj.getVideoTypes());
		historyEntity.setPartOne = true;
		if (historyEntity.setPartOne && historyEntity.setPartTwo) {
			PlayHistoryManager.getInstance().addPlayHistory(historyEntity);
			historyEntity = null;
		}
		return historyEntity;
	}

	/**
	 * 播放单个视频
	 * 
	 * @param video
	 * @param mHightQuality
	 */
	public static void playVideo(final SuperVideoPlayer mSuperVideoPlayer, PlayMVEntity video, int mHightQuality, int curPlayPosition) {
		// When videoTypes is null, no URLs are collected and the player still receives a VideoInfo
		// with an empty list.
		ArrayList<VideoUrl> videoUrls = new ArrayList<VideoUrl>();
		List<Integer> videoTypes = video.getVideoTypes();
		if (videoTypes != null) {
			// A downloaded item gets exactly one entry, built for its first stored quality, whose
			// URL is replaced by the local file path and URI and flagged as not online.
			if (video.isPlayDownloadedList()) { // 播放已下载视频时需要优先判断
				// 下载的mv列表
				VideoUrl videoUrlEntity = VideoPlayHelper.getVideoUrlEntity(video, videoTypes.get(0));
				videoUrlEntity.setFormatUrl(video.getVideoPath());
				videoUrlEntity.setmVideoUri(video.getVideoUri());
				videoUrlEntity.setDownloadOnlineUrl(video.getDownloadOnlineUrl());
				videoUrlEntity.setIsOnlineVideo(false);
				if (videoUrlEntity != null) {
					videoUrls.add(videoUrlEntity);
				}
			}
			else {
				// Qualities 1 to 4 are tried in order, and only those with a non-empty URL are
				// kept. With only the first and third URLs set, the list holds two entries.
				for (int i = 1; i <= 4; i++) {
					VideoUrl videoUrlEntity = VideoPlayHelper.getVideoUrlEntity(video, i);
					if (!TextUtils.isEmpty(videoUrlEntity.getFormatUrl())) {
						videoUrls.add(videoUrlEntity);
					}
				}
				// If no quality URL exists, the plain URL is offered under the standard-definition
				// label so that something can still play.
				if (videoUrls.size() == 0) {
					VideoUrl vo = new VideoUrl();
					vo.setFormatName("标清");
					vo.setFormatUrl(video.getUrl());
					vo.setDownloadOnlineUrl(video.getUrl());
					vo.setVideoIdOnline(video.getVideoId());
					// The download id is the video id with the quality digit appended as text, so
					// video 123 gives 1231. An id large enough that the result exceeds the int
					// range makes parseInt throw NumberFormatException to the caller.
					vo.setVideoDownloadId(Integer.parseInt(video.getVideoId() + "1"));
					videoUrls.add(vo);
				}
			}
		}

		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setVideoName(video.getTitle());
		videoInfo.setVideoUrl(videoUrls);
		mSuperVideoPlayer.loadMultipleVideo(videoInfo, video.getTitle(), mHightQuality, curPlayPosition);
	}

	public static int getVideoType(String type) {
		// Unknown or null type strings fall back to 1, the same value as "mv".
		int videoType = 1;
		if ("mv".equals(type)) {
			videoType = 1;
		}
		else if ("playlist".equals(type)) {
			videoType = 2;
		}
		else if ("downloaded_list_local".equals(type)) {
			videoType = 3;
		}
		return videoType;
	}

	/**
	 * 把单个视频类型包装成列表
	 * 
	 * @param type
	 * @return
	 */
	public static ArrayList<Integer> getVideoType(int type) {
		ArrayList<Integer> videoTypes = new ArrayList<Integer>();
		videoTypes.add(Integer.valueOf(type));
		return videoTypes;
	}

	/**
	 * Each quality 1 to 4 picks one URL field and appends its digit to the download id. For any
	 * other value, the name, URL and download id are left unset.
	 */
	public static VideoUrl getVideoUrlEntity(PlayMVEntity video, int quality) {
		VideoUrl vo = new VideoUrl();
		vo.setSpecialType(video.getSpecialType());
		if (1 == quality) {
			vo.setFormatName("标清");
			vo.setFormatUrl(video.getHdUrl());
			vo.setVideoDownloadId(Integer.parseInt(video.getVideoId() + "1"));
		}
		else if (2 == quality) {
			vo.setFormatName("高清");
			vo.setFormatUrl(video.getUhdUrl());
			vo.setVideoDownloadId(Integer.parseInt(video.getVideoId() + "2"));
		}
		else if (3 == quality) {
			vo.setFormatName("超清");
			vo.setFormatUrl(video.getShdUrl());
			vo.setVideoDownloadId(Integer.parseInt(video.getVideoId() + "3"));
		}
		else if (4 == quality) {
			vo.setFormatName("1080P");
			vo.setFormatUrl(video.getBhdUrl());
			vo.setVideoDownloadId(Integer.parseInt(video.getVideoId() + "4"));
		}
		// For a downloaded item, integer division by 10 drops the last decimal digit, so 1232
		// becomes 123, undoing the quality digit appended to form download ids.
		if (video.isPlayDownloadedList()) {
			vo.setVideoIdOnline(video.getVideoId() / 10);
		}
		else {
			vo.setVideoIdOnline(video.getVideoId());
		}
		// The online download URL mirrors the chosen quality URL. This is null for an out-of-range
		// quality.
		vo.setDownloadOnlineUrl(vo.getFormatUrl());
		return vo;
	}

	/**
	 * 原样返回评论内容
	 * 
	 * @param comment
	 * @return
	 */
	public static String encodedComment(String comment) {
		return comment;
	}

	/**
	 * 查询有没有需要支持的评论(先在主评论中查找)
	 * 
	 * @param commentId
	 * @param oldList
	 */
	public static List<CommentEntity> addCommentSupport(long commentId, List<CommentEntity> oldList) {
		// The list is changed in place and the same list is returned. Only the first matching
		// comment counts, and a null or non-matching list comes back unchanged.
		List<CommentEntity> newList = null;
		if (oldList != null) {
			newList = oldList;
			// 查找主评论是否有需要的评论
			for (CommentEntity saveBean : newList) {
				if (commentId == saveBean.getCommentId()) { // 记录到主评论中
					saveBean.setTotalSupports(saveBean.getTotalSupports() + 1);
					return newList;
				}
				else { // 在主评论的楼层评论中查找
					if (saveBean.getFloorComment() != null) {
						for (CommentEntity floorComment : saveBean.getFloorComment()) {
							if (commentId == floorComment.getCommentId()) {
								// When the id belongs to a floor reply, the support count of the
								// top-level comment that holds it is incremented.
								saveBean.setTotalSupports(saveBean.getTotalSupports() + 1);
								return newList;
							}
						}
					}
				}
			}
		}
		return oldList;
	}

	/**
	 * 查找父评论添加新的评论
	 * 
	 * @param comment
	 */
	public static List<CommentEntity> addNewComment(CommentEntity comment, List<CommentEntity> oldList) {
		// A null comment leaves the list untouched, so the result may still be null. Otherwise, a
		// null list is replaced by a new one so the comment has somewhere to go.
		List<CommentEntity> newList = null;
		if (comment != null) {
			// 主评论列表为null时
			if (oldList == null) {
				oldList = new ArrayList<CommentEntity>();
			}
			newList = oldList;
			// A replied id of "0", null or empty marks a top-level comment, which is inserted
			// first so the newest shows at the top.
			if ("0".equals(comment.getRepliedId()) || TextUtils.isEmpty(comment.getRepliedId())) {
				// 把新加的评论添加到第一条
				newList.add(0, comment);
			}
			else {
				// Replies are matched by comparing the replied id string with each comment id
				// turned into text. A reply whose parent is not found anywhere is silently
				// dropped.
				l1: for (CommentEntity saveBean : newList) {
					if (comment.getRepliedId().equals("" + saveBean.getCommentId())) {
						List<CommentEntity> floorComment = saveBean.getFloorComment();
						if (floorComment == null) {
							floorComment = new ArrayList<CommentEntity>();
						}
						floorComment.add(comment);
						saveBean.setFloorComment(floorComment);
						break;
					}
					else {
						if (saveBean.getFloorComment() != null) {
							for (CommentEntity floorComment : saveBean.getFloorComment()) {
								if (comment.getRepliedId().equals("" + floorComment.getCommentId())) {
									// A reply to a floor reply is appended to the same top-level
									// comment's floor list, not nested deeper. The labelled break
									// stops both loops at once, so the list being iterated is not
									// walked again after the add.
									saveBean.getFloorComment().add(comment);
									break l1;
								}
							}
						}
					}
				}
			}
		}
		return newList == null ? oldList : newList;
	}

	/**
	 * 简单添加，不会管replied情况
	 * 
	 * @param comment
	 * @param oldList
	 * @return
	 */
	public static List<CommentEntity> addNewCommentByReplaied(CommentEntity comment, List<CommentEntity> oldList) {
		// Appends at the end with no parent lookup, so replies land in the flat list in arrival
		// order.
		if (comment != null) {
			// 主评论列表为null时
			if (oldList == null) {
				oldList = new ArrayList<CommentEntity>();
			}
			oldList.add(comment);
		}
		return oldList;
	}

	/**
	 * 点击更多按钮
	 * 
	 * @param v
	 */
	public static void clickMoreBtn(Context context, View v, View rootView) {
		// Only a view whose tag holds a PlayEntity opens the popup, and the download option is
		// always enabled for it as a single video.
		PlayEntity playEntity = (PlayEntity) v.getTag();
		if (playEntity != null) {
			MoreEntity moreEntity = new MoreEntity();
			moreEntity.setId(playEntity.getVideoId());
			moreEntity.setIsShowDownLoad(true);
			moreEntity.setIsPlaylist(false);
			moreEntity.setVideoTypes(playEntity.getVideoTypes());
			moreEntity.setShareEntity(new ShareEntity(playEntity.getVideoId(), playEntity.getTitle(), playEntity.getPosterPic(), playEntity
					.getDesc(), 10086, 10090));
			MorePopup mPopup = new MorePopup(context, rootView);
			mPopup.showMorePop(moreEntity);
		}
	}

	/**
	 * 点击艺人跳转到个人页面
	 */
	public static void clickArtist(BaseActivity context, View view) {
		// The view's tag must be an ArtistsEntity, and its artist id selects the user page to
		// open.
		ArtistsEntity obj = (ArtistsEntity)view.getTag();
		YytApplication.getApplication().gotoUserPage(context, obj.getArtistId(), true);
	}

    /**
     * 播放器部分利用个人页面的高斯模糊实现
     * @param context
     * @param rootView
     */
    public static void burBackground(Context context, final View rootView, final View view) {
        //截取背景图片
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bur_background2);
        // The same decoded bitmap is blurred into both views so the two backgrounds match.
        BlurHelper.fullScreebBlur(context, bitmap, rootView);
        BlurHelper.fullScreebBlur(context, bitmap, view);
    }

    public static void burBackground(String url, Context context, final View rootView) {
    }

	/**
	 * 点击支持按钮
	 * 
	 * @param v
	 */
	public static void clickCommentSupport(View v) {
		CommentEntity comment = null;
		// A tag of another type makes the cast throw, and the catch leaves comment null so the
		// click does nothing.
		try {
			comment = (CommentEntity) v.getTag();
		}
		catch (Exception e) {
		}
		if (comment != null) {
			VideoPlayManager.getInstance().commentSupport(comment.getCommentId());
		}
	}

	/**
	 * 点击楼层评论
	 * 
	 * @param v
	 */
	public static void clickFloorComment(Context context, View v, boolean isCurPageMvDetail) {
		CommentEntity comment = null;
		try {
			comment = (CommentEntity) v.getTag();
		}
		catch (Exception e) {
		}
		if (comment != null) {
			// 在当前页面
			if (isCurPageMvDetail) {
				VideoPlayManager.getInstance().secondComment("回复:" + comment.getCommentUser().getNickName(), comment.getCommentId());
			}
			else {
				// Off the detail page the reply opens in a VideoContainerActivity's player view, or in
				// the playlist player (an MvDetailInterface) through VideoUtil.
				if (context instanceof VideoContainerActivity) {
					VideoContainerActivity activity = (VideoContainerActivity) context;
					VideoSurfaceView videoPlayerView = activity.getVideoPlayerView();
					if (videoPlayerView != null) {
						videoPlayerView.toComment("回复:" + comment.getCommentUser().getNickName(), comment.getCommentId());
					}
				}
				else {
					VideoUtil.clickFloorComment(context, v);
				}
			}
		}
	}

	/**
	 * 点击展开更多楼层回复
	 * 
	 * @param v
	 */
	public static void clickShowMoreFloorComments(Context context, View v, boolean isCurPageMvDetail) {
		CommentEntity comment = null;
		try {
			comment = (CommentEntity) v.getTag();
		}
		catch (Exception e) {
		}
		if (comment != null) {
			// 在当前页面
			if (isCurPageMvDetail) {
				VideoPlayManager.getInstance().showMoreComment(comment);
			}
			else {
				if (context instanceof VideoContainerActivity) {
					VideoContainerActivity activity = (VideoContainerActivity) context;
					VideoSurfaceView videoPlayerView = activity.getVideoPlayerView();
					if (videoPlayerView != null) {
						videoPlayerView.showMoreRepliedComment(comment);
					}
				}
				else {
					VideoUtil.clickShowMoreFloorComments(context, v);
				}
			}
		}
	}

	/**
	 * Mode 1 plays a single MV. The poster is set first for sharing, then playback, comments and
	 * details are requested for the same id.
	 */
	public static void clickPlayNewMv(PlayEntity mEntity) {
		if (mEntity != null) {
			VideoPlayManager.getInstance().setyShareVideoPic(mEntity.getPosterPic());
			int videoId = mEntity.getVideoId();
			// 播放视频
			VideoPlayManager.getInstance().getPlayMV(1, videoId);
			// 刷新评论
			VideoPlayManager.getInstance().refreshCommentList(videoId, true);
			// 获取详情
			VideoPlayManager.getInstance().getVideoDetail(videoId);
		}
	}

	public static void clickPlayNewMv(View v) {
		PlayEntity mEntity = (PlayEntity) v.getTag();
		if (mEntity != null) {
			VideoPlayManager.getInstance().setyShareVideoPic(mEntity.getPosterPic());
			int videoId = mEntity.getVideoId();
			// 播放视频
			VideoPlayManager.getInstance().getPlayMV(1, videoId);
			// 刷新评论
			VideoPlayManager.getInstance().refreshCommentList(videoId, true);
			// 获取详情
			VideoPlayManager.getInstance().getVideoDetail(videoId);
		}
	}

	/**
	 * Mode 2 plays a playlist by its playlist id, and false tells the comment refresh the id is
	 * not a single MV.
	 */
	public static void clickPlayNewPlayList(View v) {
		PlayListEntity entity = (PlayListEntity) v.getTag();
		if (entity != null) {
			int videoId = entity.getPlayListId();
			// 播放视频
			VideoPlayManager.getInstance().getPlayMV(2, videoId);
			// 刷新评论
			VideoPlayManager.getInstance().refreshCommentList(videoId, false);
			// 获取详情
			VideoPlayManager.getInstance().getPlayListDetail(videoId);
		}
	}

	public static void clickPlayNewPlayList(PlayListEntity playListEntity) {
		if (playListEntity != null) {
			int videoId = playListEntity.getPlayListId();
			// 播放视频
			VideoPlayManager.getInstance().getPlayMV(2, videoId);
			// 刷新评论
			VideoPlayManager.getInstance().refreshCommentList(videoId, false);
			// 获取详情
			VideoPlayManager.getInstance().getPlayListDetail(videoId);
		}
	}

	/**
	 * 点击播放新的MV(不播放列表MV)
	 * 
	 * @param obj
	 */
	public static void clickVideoHScrollVideoList(boolean isCurPageMvDetail, PlayEntity obj, int curPlayGid) {
		// The source tag is chosen first: the detail page uses a downloaded or normal list tag,
		// and any other page uses one fixed tag whether downloaded or not.
		if (obj != null) {
			if (isCurPageMvDetail) {
				if (obj.isPlayDownloadedList()) {
					VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-BDXZ-list");
				}
				else {
					VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-TYR-list");
				}
			}
			else {
				VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-YDLB-list");
			}

			// 如果播放已下载视频则直接调用库API
			if (obj.isPlayDownloadedList()) {
				VideoPlayManager.getInstance().getPlayMV(3, obj.getVideoId());
			}
			else {
				// 主页播放新的视频
				if (isCurPageMvDetail) {
					VideoPlayManager.getInstance().getPlayMV(1, obj.getVideoId());
				}
				else {
					// 其他页面播放列表要传递 分页的参数
					VideoPlayManager.getInstance().getPlayMVByPlayList(1, obj.getVideoId());
				}
				// 播放新的需要刷新评论和mv详情信息
				if (isCurPageMvDetail) {
					VideoPlayManager.getInstance().setyShareVideoPic(obj.getPosterPic());
					VideoPlayManager.getInstance().refreshCommentList(obj.getVideoId(), isCurPageMvDetail);
					VideoPlayManager.getInstance().getVideoDetailByMostPeople(obj.getVideoId());
				}
				else {
					VideoPlayManager.getInstance().getPlayListDetailByPlayList(curPlayGid, obj.getVideoId());
				}
			}
		}
	}

	/**
	 * 点击播放新的MV(A.播放MV列表MV和下载列表,B.列表播放MV)
	 * 
	 * @param obj
	 */
	public static void clickVideoHScrollVideoList(boolean isCurPageMvDetail, PlayMVEntity obj, int curPlayGid) {
		if (obj != null) {
			// 如果播放已下载视频则直接调用库API
			if (obj.isPlayDownloadedList()) {
				VideoPlayManager.getInstance().getPlayMV(3, obj.getVideoId());
			}
			else {
				// 主页播放新的视频
				if (isCurPageMvDetail) {
					VideoPlayManager.getInstance().getPlayMV(1, obj.getVideoId());
				}
				else {
					// 其他页面播放列表要传递 分页的参数
					VideoPlayManager.getInstance().getPlayMVByPlayList(1, obj.getVideoId());
				}
				// 播放新的需要刷新mv详情信息
				if (isCurPageMvDetail) {
					VideoPlayManager.getInstance().getVideoDetailByMostPeople(obj.getVideoId());
				}
				else {
					VideoPlayManager.getInstance().getPlayListDetailByPlayList(curPlayGid, obj.getVideoId());
				}
			}

		}
	}

	/**
	 * 点击刷新按钮
	 * 
	 * @param curPlayBtnType
	 */
	public static void clickReloadBtn(int curPlayBtnType, int mvDetailId, int playListId) {
		// The loading view is shown before the type check, so a type outside 1 to 4 leaves it
		// showing with no request sent.
		VideoPlayManager.getInstance().showMvDetailViewLoading();
		// 播放MV
		if (1 == curPlayBtnType) {
			VideoPlayManager.getInstance().getVideoDetail(mvDetailId);
			// 播放播放列表MV
		} else if (2 == curPlayBtnType) {
			VideoPlayManager.getInstance().getVideoDetailByMostPeople(mvDetailId);
			// 播放的列表
		}else if (3 ==curPlayBtnType ) {
			VideoPlayManager.getInstance().getPlayListDetail(playListId);
		}else if (4==curPlayBtnType ) {
			VideoPlayManager.getInstance().getPlayListDetailByPlayList(playListId,mvDetailId);
		}
	}

	/**
	 * 点击续播下一个
	 * 
	 */
	public static void coutinuePlayNextByItem(int mvDetailId,String posterPic) {
		 // 播放视频
        VideoPlayManager.getInstance().getPlayMV(1, mvDetailId);
        VideoPlayManager.getInstance().setyShareVideoPic(posterPic);
        // 刷新评论
        VideoPlayManager.getInstance().refreshCommentList(mvDetailId, true);
        // 播放视频详情
        VideoPlayManager.getInstance().getVideoDetailByMostPeople(mvDetailId);
	};

	/**
	 * 获取播放列表中artist 名字
	 * 
	 * @param entity
	 * @return
	 */
	public static String getArtistNames(PlayEntity entity) {
		// The joined names are cached in the entity's field, so artists "A" and "B" give "A,B"
		// once and later calls reuse it. An empty result is not cached and is rebuilt on each
		// call.
		if (TextUtils.isEmpty(entity.artistName)) {
			StringBuilder artistName = new StringBuilder();
			List<ArtistsEntity> artists = entity.getArtists();
			if (artists != null) {
				for (int i = 0; i < artists.size(); i++) {
					ArtistsEntity artist = artists.get(i);
					artistName.append(artist.getArtistName());
					if (i < artists.size() - 1) {
						artistName.append(",");
					}
				}
			}
			entity.artistName = artistName.toString();
		}

		return entity.artistName;
	}

	/**
	 * 返回从url携带过来的视频ID
	 * 
	 * @param data
	 * @return
	 */
	public static int getIDFromUri(Uri data) {
		if (data != null) {
			String dataStr = data.toString();
			try {
				// The id is the text after the last "video:" minus the final character, so
				// "...video:123/" gives 123. Without the marker, lastIndexOf yields -1 and the
				// start becomes 5, and any index or parse failure returns 0.
				return Integer.parseInt(dataStr.substring(dataStr.lastIndexOf("video:") + "video:".length(), dataStr.length() - 1));
			}
			catch (Exception e) {
			}
			return 0;
		}
		else {
			return 0;
		}
	}

	/**
	 * 同一数据每三次中返回两次true，数据变化时重新计数
	 * 
	 * @param counter
	 * @param dataId
	 * @return
	 */
	public static boolean isSingleCycle3(CounterEntity counter, int dataId) {
		boolean result = false;
		if (counter != null) {
			if (counter.getDataId() == dataId) {
				// A new id resets the count to 1 and returns false. Repeats then see counts 1, 2,
				// 3, 4 and return true, true, false, true, giving two trues in every three calls.
				result = counter.getCount() % 3 != 0;
				counter.setCount(counter.getCount() + 1);
			}
			else {
				counter.setCount(1);
				counter.setDataId(dataId);
			}
		}
		return result;
	}

}
