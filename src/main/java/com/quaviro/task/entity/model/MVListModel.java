/*
 * Holds an ArrayList of PlayEntity as data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PlayEntity;

import java.util.ArrayList;

public class MVListModel extends BaseNetModel {
	/**
	 * Package-private, so same-package code may set it directly.
	 */
	ArrayList<PlayEntity> data;

	public ArrayList<PlayEntity> getData() {
		return data;
	}

	public void setData(ArrayList<PlayEntity> data) {
		this.data = data;
	}

}
