/*
 * Carries the video counts for subscribed artists as one SubscribeCountEntity, extending
 * BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SubscribeCountEntity;

/**
 * <p>Description:[订阅艺人视频统计]</p>
 */
public class SubscribeCountModel extends BaseNetModel {

	/**
	 * Null until set.
	 */
	private SubscribeCountEntity data;

	public SubscribeCountEntity getData() {
		return data;
	}

	public void setData(SubscribeCountEntity data) {
		this.data = data;
	}

}
