/*
 * Carries a list of SubscribeMediaEntity items on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SubscribeMediaEntity;

import java.util.ArrayList;

public class SubscribeMediaModel extends BaseNetModel {

	private ArrayList<SubscribeMediaEntity> data;

	public ArrayList<SubscribeMediaEntity> getData() {
		return data;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setData(ArrayList<SubscribeMediaEntity> data) {
		this.data = data;
	}

}
