/*
 * Carries a list of SubscribeArtistEntity items on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SubscribeArtistEntity;

import java.util.ArrayList;

public class SubscribeArtistModel extends BaseNetModel {
	/**
	 * Null until setData runs, and the setter keeps the caller's list itself.
	 */
	private ArrayList<SubscribeArtistEntity> data;

	public ArrayList<SubscribeArtistEntity> getData() {
		return data;
	}

	public void setData(ArrayList<SubscribeArtistEntity> data) {
		this.data = data;
	}

}
