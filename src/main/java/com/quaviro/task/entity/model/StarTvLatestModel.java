/*
 * Wraps one StarTvLatestEntity in a BaseNetModel subclass.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.StarTvLatestEntity;

public class StarTvLatestModel extends BaseNetModel {

	/**
	 * Package-private, so classes in this package can read it without getData.
	 */
	StarTvLatestEntity data;

	public StarTvLatestEntity getData() {
		return data;
	}

	public void setData(StarTvLatestEntity data) {
		this.data = data;
	}

}
