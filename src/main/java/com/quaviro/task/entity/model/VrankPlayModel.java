/*
 * Carries Vrank play time as one PlayTimeEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PlayTimeEntity;

/**
 * <p>Description:[vrank播放时长]</p>
 */
public class VrankPlayModel extends BaseNetModel {

	/**
	 * Null until set.
	 */
	private PlayTimeEntity data;

	public PlayTimeEntity getData() {
		return data;
	}

	public void setData(PlayTimeEntity data) {
		this.data = data;
	}

}
