/*
 * Carries the user's profile data as one SettingProfileDataEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SettingProfileDataEntity;

/**
 * Discription：获取个人资料的Model
 */
public class SettingProfileModel extends BaseNetModel{
	/**
	 * Null until setData runs.
	 */
	private SettingProfileDataEntity data;

	public SettingProfileDataEntity getData() {
		return data;
	}

	public void setData(SettingProfileDataEntity data) {
		this.data = data;
	}

}
