/*
 * Carries search conditions as a list of SearchConditionDetailEntity items on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchConditionDetailEntity;

import java.util.ArrayList;

/**
 * <p>
 * Description:[搜索条件数据]
 * </p>
 */
public class SearchConditionModel extends BaseNetModel {

	private ArrayList<SearchConditionDetailEntity> data;

	public ArrayList<SearchConditionDetailEntity> getData() {
		return data;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show here.
	 */
	public void setData(ArrayList<SearchConditionDetailEntity> data) {
		this.data = data;
	}

}
