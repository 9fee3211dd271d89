/*
 * Carries a video search result: a cost string and a list of SearchVideoEntity items, on top of
 * BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchVideoEntity;

import java.util.ArrayList;

/**
 * <p>Description:[搜索]</p>
 */
public class SearchVideoModel extends BaseNetModel {

	/**
	 * Kept as text, unlike the int cost in VipTitleModel.
	 */
	private String cost;

	private ArrayList<SearchVideoEntity> data;

	public String getCost() {
		return cost;
	}

	public ArrayList<SearchVideoEntity> getData() {
		return data;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setData(ArrayList<SearchVideoEntity> data) {
		this.data = data;
	}

}
