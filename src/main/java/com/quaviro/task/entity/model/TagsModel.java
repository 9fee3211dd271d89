/*
 * Carries tags as a List of TagEntity items, extending BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.TagEntity;

import java.util.List;

/**
 * <p>Description:[标签]</p>
 */
public class TagsModel extends BaseNetModel {

	/**
	 * Null until setData runs.
	 */
	private List<TagEntity> data;

	public List<TagEntity> getData() {
		return data;
	}

	public void setData(List<TagEntity> data) {
		this.data = data;
	}

}
