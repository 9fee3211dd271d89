/*
 * Carries all playlists through a YueDanPlayList, which holds the list and a total count.
 */
package com.quaviro.task.entity.model;

/**
 * <p>Description:[全部歌单列表]</p>
 */
public class YueDanListModel extends BaseNetModel {

	private YueDanPlayList data;

	public YueDanPlayList getData() {
		return data;
	}

	public void setData(YueDanPlayList data) {
		this.data = data;
	}

}
