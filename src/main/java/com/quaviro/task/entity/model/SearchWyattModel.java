/*
 * Carries a cost string and a list of SearchWyattEntity items, on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchWyattEntity;

import java.util.ArrayList;

/**
 * <p>Description:[心动娃娃]</p>
 */
public class SearchWyattModel extends BaseNetModel {

	private String cost;

	/**
	 * Null until setData runs, and the setter stores the given list itself.
	 */
	private ArrayList<SearchWyattEntity> data;

	public String getCost() {
		return cost;
	}

	public ArrayList<SearchWyattEntity> getData() {
		return data;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setData(ArrayList<SearchWyattEntity> data) {
		this.data = data;
	}

}
