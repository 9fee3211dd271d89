/*
 * Sends view-ranking statistics requests for downloads, shares, comments and video playback
 * through TaskHelper. This object acts as both the task holder and the listener for its own
 * requests. Download, share and comment reports take two requests: the public method sends a first
 * request with an empty or null s value. When querySuccess finds a non-empty s in the reply, it
 * passes that value through YytJni.s2kJni and sends a second request under the matching _S index.
 * The fields keep the first request's parameters for that second step, so a new call made before
 * the reply arrives replaces them.
 */
package com.quaviro.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.PlayTimeEntity;
import com.quaviro.task.entity.VrankStatisticsEntity;
import com.quaviro.task.entity.model.VrankPlayModel;
import com.quaviro.task.entity.model.VrankStatisticsModel;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.jni.YytJni;
import com.quaviro.videoplayer.controller.VideoContorller;

import java.util.ArrayList;
import java.util.List;

public class VrankStatisticsHelper implements ITaskListener, ITaskHolder {
	/**
	 * Parameters of the latest first-step download, share and comment requests, read back in
	 * querySuccess when it sends the matching second request.
	 */
	private int yVideoId, yDataid, yDownloadVideoId;
	private String yPlatform, yDatatype;

	//下载
	private static final int VRANK_DOWNLOAD_STATISTICS = 100, VRANK_DOWNLOAD_STATISTICS_S = 101;
	//分享
	private static final int VRANK_SHARE_STATISTICS = 102, VRANK_SHARE_STATISTICS_S = 103;
	//播单秀
	private static final int VRANK_PLAYLIST_STATISTICS = 104, VRANK_PLAYLIST_STATISTICS_S = 105;
	//改版后的播单秀
	private static final int VRANK_MV_STATISTICS = 106, VRANK_MV_STATISTICS_S = 107;
	//默认视频类型播放统计
	private static final int VRANK_MV_PLAY_STATISTICS = 108, VRANK_MV_PLAY_STATISTICS_S = 109;
	//评论统计
	private static final int VRANK_MV_COMMENT_STATISTICS = 110, VRANK_MV_COMMENT_STATISTICS_S = 111;

	/**
	 * The context is not stored; both constructors leave every field at its default.
	 */
	public VrankStatisticsHelper(Context context) {

	}

	public VrankStatisticsHelper() {
	}

	/**
	 * Cancels, through TaskHelper, the requests started with this object as their holder.
	 */
	public void onDestory() {
		TaskHelper.cancelTask(this);
	}

	/** 获得下载统计接口*/
	public void getVrankDownloadStatistics(int id) {
		// Stored so the second download request sent from querySuccess reuses the same id.
		yDownloadVideoId = id;
		TaskHelper.getVarnkDownloadStatistics(this, this, VRANK_DOWNLOAD_STATISTICS, id, "");
	}

	private void getVrankDownloadStatistics(int id, String s) {
		TaskHelper.getVarnkDownloadStatistics(this, this, VRANK_DOWNLOAD_STATISTICS_S, id, s);
	}

	/** 获得分享统计接口*/
	public void getVrankShareStatistics(String platform, int dataid) {
		yPlatform = platform;
		// The share data type is always "VIDEO"; it is kept with the platform and id for the
		// second share request.
		yDatatype = "VIDEO";
		yDataid = dataid;
		TaskHelper.getShareStatistics(this, this, VRANK_SHARE_STATISTICS, yPlatform, yDatatype, yDataid, null);
	}

	private void getVrankShareStatistics(String platform, String datatype, int dataid, String s) {
		TaskHelper.getShareStatistics(this, this, VRANK_SHARE_STATISTICS_S, platform, datatype, dataid, s);
	}

	/** 获得播放mv统计接口*/
	public void getVrankPlayStatistics(int clientType, String s, float startTime, String behavior) {
		//先经s2kJni处理s参数再传给接口
		if (!TextUtils.isEmpty(s)) {
			s = YytJni.s2kJni(s);
		}

		// A start time of exactly 0 uses the first play index and sends behavior, and its reply's
		// progress points are handled in querySuccess. Any other start time, for example 12.5,
		// uses the _S index with an empty behavior, and nothing in querySuccess reads that reply.
		if (0 == startTime) {
			//需要返回打点的进度值
			TaskHelper.getVarnkPlayStatistics(this, this, VRANK_MV_PLAY_STATISTICS, clientType, s, startTime, behavior);
		} else {
			TaskHelper.getVarnkPlayStatistics(this, this, VRANK_MV_PLAY_STATISTICS_S, clientType, s, startTime,
					"");
		}
	}

	/** 获得评论mv统计接口*/
	public void getVrankCommentStatistics(int id) {
		yVideoId = id;
		TaskHelper.getVarnkCommentStatistics(this, this, VRANK_MV_COMMENT_STATISTICS, id, null);
	}

	private void getVrankCommentStatistics(int id, String s) {
		TaskHelper.getVarnkCommentStatistics(this, this, VRANK_MV_COMMENT_STATISTICS_S, id, s);
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void querySuccess(final int queryIndex, int resultType, int resultCode, Object object) {
		// Only RESULT_OK replies with a non-null body are handled. Replies to any _S index match
		// none of the branches, so each two-step report ends after its second request.
		if (resultCode == ITaskListener.RESULT_OK && object != null) {
			//下载
			if (VrankStatisticsHelper.VRANK_DOWNLOAD_STATISTICS == queryIndex) {
				VrankStatisticsModel mdl = (VrankStatisticsModel) object;
				if (mdl != null) {
					VrankStatisticsEntity data = mdl.getData();
					if (data != null && !TextUtils.isEmpty(data.getS())) {
						// The second step uses the stored id, not one taken from the reply,
						// together with the processed s.
						getVrankDownloadStatistics(yDownloadVideoId, YytJni.s2kJni(data.getS()));
					}
				}
			}
			//分享
			else if (VrankStatisticsHelper.VRANK_SHARE_STATISTICS == queryIndex) {
				VrankStatisticsModel mdl = (VrankStatisticsModel) object;
				if (mdl != null) {
					VrankStatisticsEntity data = mdl.getData();
					if (data != null && !TextUtils.isEmpty(data.getS())) {
						getVrankShareStatistics(yPlatform, yDatatype, yDataid, YytJni.s2kJni(data.getS()));
					}
				}
			}
			//评论
			else if (VrankStatisticsHelper.VRANK_MV_COMMENT_STATISTICS == queryIndex) {
				VrankStatisticsModel mdl = (VrankStatisticsModel) object;
				if (mdl != null) {
					VrankStatisticsEntity data = mdl.getData();
					if (data != null && !TextUtils.isEmpty(data.getS())) {
						getVrankCommentStatistics(yVideoId, YytJni.s2kJni(data.getS()));
					}
				}
			}
			//播放
			else if (VrankStatisticsHelper.VRANK_MV_PLAY_STATISTICS == queryIndex) {
				// A reply of another model type, or a null data entity, throws here and is caught
				// below.
				try {
					VrankPlayModel mdl = (VrankPlayModel) object;
					PlayTimeEntity entity = mdl.getData();
					float[] doStatistics = entity.getDoStatistics();
					// Copies the float array into a List<Float>; a null array gives an empty list
					// rather than null.
					List<Float> list = new ArrayList<Float>();
					if (doStatistics != null) {
						for (int i = 0; i < doStatistics.length; i++) {
							list.add(doStatistics[i]);
						}
					}
					VideoContorller.getInstance().setVrankPlayProgress(list, entity.getS());
				} catch (Exception e) {
					LogUtil.e(e.toString());
					// On any exception the controller gets a null list and a null s, the same as
					// when the first play request fails.
					VideoContorller.getInstance().setVrankPlayProgress(null, null);
				}

			}
		}
	}

	@Override
	public void queryFailed(int queryIndex, int resultType, int resultCode, Object object) {
		// Every failure except one reported with query index 0 starts TaskHelper.bindApnsTask with
		// index 0.
		if (queryIndex != 0) {
			TaskHelper.bindApnsTask(this, this, 0);
		}
		// Play progress is reset only when the first play request fails; a failed _S play request
		// leaves it unchanged.
		if (VrankStatisticsHelper.VRANK_MV_PLAY_STATISTICS == queryIndex) {
			VideoContorller.getInstance().setVrankPlayProgress(null, null);
		}
	}
}
