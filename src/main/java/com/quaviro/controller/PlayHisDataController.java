/*
 * Lazily created singleton that passes play-history inserts and removals to DatabaseManager and
 * turns the stored PlayHis rows into VideoEntity objects for callers. Every public method is
 * synchronized on the one instance, so these calls run one at a time through it.
 */
package com.quaviro.controller;

import com.quaviro.data.VideoEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.database.PlayHis;

import java.util.ArrayList;
import java.util.List;

public class PlayHisDataController {

	private static PlayHisDataController mInstance;

	public synchronized static PlayHisDataController getInstance() {
		if (mInstance == null) {
			mInstance = new PlayHisDataController();
		}
		return mInstance;
	}

	// 添加播放历史记录
	public synchronized void addPlayHis(PlayHis his) {
		DatabaseManager.getInstance().insertPlayHis(his);
	}

	// 移除播放历史记录
	public synchronized void removePlayHis(String videoId) {
		DatabaseManager.getInstance().removePlayHis(videoId);
	}

	// 清空播放历史
	public synchronized void removeAllPlayHis() {
		DatabaseManager.getInstance().removePlayHis();
	}

	// 获得播放历史记录列表
	public synchronized List<VideoEntity> getPlayHisList() {

		// Builds a new list on every call, in the order the database returns. Only the id,
		// thumbnail, title, both URLs and artist name are copied.
		List<VideoEntity> v = new ArrayList<VideoEntity>();

		List<PlayHis> p = DatabaseManager.getInstance().getPlayHisList();
		int count = p.size();
		for (int i = 0; i < count; i++) {
			PlayHis h = p.get(i);
			VideoEntity e = new VideoEntity();
			e.setId(h.getId());
			e.setThumbnailPic(h.getThumbnailPic());
			e.setTitle(h.getTitle());
			e.setShdUrl(h.getShdUrl());
			e.setUrl(h.getUrl());
			e.setArtistName(h.getArtistName());
			v.add(e);
		}

		return v;
	}
}
