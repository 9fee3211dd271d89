/*
 * Produces the PlayMVEntity to play and hands it to VideoPlayManager by one of three paths, chosen
 * by constructor: an online request carrying a key from VideoPlayHelper.getKeyByRSA, a background
 * scan of a given or downloaded playlist, or a direct URI posted to the main thread after a delay.
 * The online and local paths both end in success(), which unwraps the model; the local path also
 * reports the playlist it used. Failures reach playMvEntityFailed with the type and id.
 */
package com.quaviro.videoplayer.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.quaviro.api.ApiRequests;
import com.quaviro.download.DownloadManager;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.videoplay.PlayMvModel;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.videoplayer.helper.ThreadHandlers;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;

import java.util.ArrayList;
import java.util.List;

public class PlayMvTask extends RequestTask {
	/**
	 * Starts at 0; the URI constructor never sets it, so its callback passes 0.
	 */
	private int videoId = 0;
	private int mvType;

	/**
	 * Set only by the playlist constructor; the loader replaces a null or empty list with one
	 * built from downloads.
	 */
	private List<PlayEntity> playList;

	public PlayMvTask(int mvType, int videoId) {
		super(videoId);
		this.mvType = mvType;
		this.videoId = videoId;
		String key = VideoPlayHelper.getKeyByRSA();
		ApiRequests.getPlayMv(this, this, 0, mvType, videoId, key);
	}

	public PlayMvTask(int mvType, int videoId, List<PlayEntity> playList) {
		super(videoId);
		this.mvType = mvType;
		this.videoId = videoId;
		this.playList = playList;
		// The scan runs off the main thread; onPreExecute marks the task prepared and
		// onPostExecute delivers the result.
		new LocalPlaylistLoader().execute();
	}

	public PlayMvTask(final int mvType, Uri uri) {
		super(0);
		this.mvType = mvType;
		final PlayMVEntity entity = new PlayMVEntity();
		entity.setVideoUri(uri);
		entity.setIsPlayDownloadedList(true);
		entity.setVideoTypes(VideoPlayHelper.getVideoType(0));
		// The entity is built at once and captured by the runnable, which the main-thread handler
		// runs 1000 ms later instead of calling back inside the constructor.
		ThreadHandlers.handlerMainThread().postDelayed(new Runnable() {
			@Override
			public void run() {
				VideoPlayManager.getInstance().playMvEntitySuccess(entity, mvType, videoId);
			}
		}, 1000);
	}

	// 从已下载视频构建播放列表并找出要播放的视频
	public class LocalPlaylistLoader extends AsyncTask<Void, Void, PlayMvModel> {
		@Override
		protected PlayMvModel doInBackground(Void... params) {
			PlayMvModel model = new PlayMvModel();
			PlayMVEntity playMVEntity = null;
			// With no playlist given, every downloaded video becomes a play entry and the new list
			// is published to VideoPlayManager; the download whose id equals videoId becomes the
			// entity to play.
			if (playList == null || playList.size() == 0) {
				playList = new ArrayList<>();
				List<DownLoadVideoEntity> downLoadVideoEntities = DownloadManager.getInstance().getAlreadyDownloadList();
				for (DownLoadVideoEntity downLoadVideoEntity : downLoadVideoEntities) {
					PlayEntity playEntity = downloadEntity2PlayEntity(downLoadVideoEntity);
					playList.add(playEntity);
					if (videoId == downLoadVideoEntity.getId()) {
						playMVEntity = playEntity2PlayMvEntity(playEntity);
					}
				}

				VideoPlayManager.getInstance().setPlayingMvList(playList);
			}
			// When a list was passed in, or the download scan found no match, the list is searched
			// by video id; the last match wins, and no match leaves the model data null.
			if (playMVEntity == null && playList != null) {
				for (PlayEntity playEntity : playList) {
					if (videoId == playEntity.getVideoId()) {
						playMVEntity = playEntity2PlayMvEntity(playEntity);
					}
				}
			}
			model.setData(playMVEntity);
			return model;
		}

		/**
		 * Runs on the main thread: delivers the entity, reports the playlist with videoId, then
		 * releases the task through onFinish. success is called directly, so the released flag is
		 * not checked here.
		 */
		@Override
		protected void onPostExecute(PlayMvModel searchSugModel) {
			success(searchSugModel);
			VideoPlayManager.getInstance().mostPeopleSuccess(videoId, playList);
			onFinish();
		}

		@Override
		protected void onPreExecute() {
			onPrepare();
		}
	}

	/**
	 * Copies download fields into a play entry marked as from the downloaded list; a VR download
	 * gets special type vr, otherwise a portrait-full one gets vertical, else none is set. Null
	 * input gives null.
	 */
	private PlayEntity downloadEntity2PlayEntity(DownLoadVideoEntity downLoadVideoEntity) {
		PlayEntity playEntity = null;
		if (downLoadVideoEntity != null) {
			playEntity = new PlayEntity();
			playEntity.setVideoId(downLoadVideoEntity.getId());
			playEntity.setArtistName(downLoadVideoEntity.getArtistName());
			playEntity.setVideoPath(downLoadVideoEntity.getVideoPath());
			playEntity.setIsPlayDownloadedList(true);
			playEntity.setVideoTypes(VideoPlayHelper.getVideoType(downLoadVideoEntity.getMvType()));
			playEntity.setPosterPic(downLoadVideoEntity.getThumbnailPic());
			playEntity.setTitle(downLoadVideoEntity.getTitle());
			playEntity.setDownloadOnlineUrl(downLoadVideoEntity.getVideoUrl());
			if (downLoadVideoEntity.isVR()) {
				playEntity.setSpecialType("vr");
			} else if (downLoadVideoEntity.isPortraitFull()) {
				playEntity.setSpecialType("vertical");
			}
		}
		return playEntity;
	}

	/**
	 * Narrows a play entry to the fields the player entity needs, keeping the downloaded flag set;
	 * null gives null.
	 */
	private PlayMVEntity playEntity2PlayMvEntity(PlayEntity playEntity) {
		PlayMVEntity playMvEntity = null;
		if (playEntity != null) {
			playMvEntity = new PlayMVEntity();
			playMvEntity.setVideoId(playEntity.getVideoId());
			playMvEntity.setVideoPath(playEntity.getVideoPath());
			playMvEntity.setIsPlayDownloadedList(true);
			playMvEntity.setVideoTypes(playEntity.getVideoTypes());
			playMvEntity.setTitle(playEntity.getTitle());
			playMvEntity.setSpecialType(playEntity.getSpecialType());
			playMvEntity.setDownloadOnlineUrl(playEntity.getDownloadOnlineUrl());
		}
		return playMvEntity;
	}


	@Override
	public void failed(Object result) {
		// The error is cast to String; if the cast throws, the failure is still reported, with a
		// null message.
		try {
			VideoPlayManager.getInstance().playMvEntityFailed(mvType, videoId, (String) result);
		} catch (Exception e) {
			VideoPlayManager.getInstance().playMvEntityFailed(mvType, videoId, null);
		}
	}

	@Override
	public void success(Object result) {
		// Shared by the online response and the local loader; both pass a PlayMvModel whose data
		// may be null.
		PlayMvModel playMvModel = (PlayMvModel) result;
		VideoPlayManager.getInstance().playMvEntitySuccess(playMvModel.getData(), mvType, videoId);
	}


}
