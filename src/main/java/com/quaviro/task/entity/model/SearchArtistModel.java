/*
 * Carries an artist search result: a cost string and a list of SearchArtistEntity items, added to
 * what BaseNetModel holds.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchArtistEntity;

import java.util.ArrayList;

/**
 * <p>Description:[搜索艺人列表数据]</p>
 */
public class SearchArtistModel extends BaseNetModel {

	private String cost;

	/**
	 * Null until setData is called.
	 */
	private ArrayList<SearchArtistEntity> data;

	public String getCost() {
		return cost;
	}

	public ArrayList<SearchArtistEntity> getData() {
		return data;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setData(ArrayList<SearchArtistEntity> data) {
		this.data = data;
	}

}
