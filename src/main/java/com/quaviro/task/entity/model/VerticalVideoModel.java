/*
 * Carries vertical videos as a List of VerticalVideoDataEntity items, extending BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.VerticalVideoDataEntity;

import java.util.List;

/**
 * 竖版视频model
 */
public class VerticalVideoModel extends BaseNetModel{
	/**
	 * Null until setData runs.
	 */
	private List<VerticalVideoDataEntity> data;

	public List<VerticalVideoDataEntity> getData() {
		return data;
	}

	public void setData(List<VerticalVideoDataEntity> data) {
		this.data = data;
	}
}
