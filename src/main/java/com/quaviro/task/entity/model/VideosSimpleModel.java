/*
 * Carries an ArrayList of VideoSimplesEntity items on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.VideoSimplesEntity;

import java.util.ArrayList;

public class VideosSimpleModel extends BaseNetModel {

	/**
	 * Package-private and null until setData runs.
	 */
	ArrayList<VideoSimplesEntity> data;

	public ArrayList<VideoSimplesEntity> getData() {
		return data;
	}

	public void setData(ArrayList<VideoSimplesEntity> data) {
		this.data = data;
	}

}
