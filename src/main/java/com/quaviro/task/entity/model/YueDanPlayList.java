/*
 * Holds YueDanEntity playlists with a separate total count, and YueDanListModel carries it as
 * data.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.YueDanEntity;

import java.util.List;

/**
 * <p>Description:[全部歌单列表]</p>
 */
public class YueDanPlayList extends BaseNetModel{

	private List<YueDanEntity> playLists;

	/**
	 * Set on its own, and nothing here ties it to the size of playLists.
	 */
	private int totalCount;

	public List<YueDanEntity> getPlayLists() {
		return playLists;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setPlayLists(List<YueDanEntity> playLists) {
		this.playLists = playLists;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
