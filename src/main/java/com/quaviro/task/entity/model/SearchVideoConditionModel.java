/*
 * Carries the video search conditions as a list of SearchVideoConditionEntity items on top of
 * BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchVideoConditionEntity;

import java.util.ArrayList;

/**
 * <p>
 * Description:[视频的搜索条件数据]
 * </p>
 */
public class SearchVideoConditionModel extends BaseNetModel {

	private ArrayList<SearchVideoConditionEntity> data;

	public ArrayList<SearchVideoConditionEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setData(ArrayList<SearchVideoConditionEntity> data) {
		this.data = data;
	}

}
