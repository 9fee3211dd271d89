/*
 * Carries a fan's profile data as one UserInfoDataEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.UserInfoDataEntity;

/**
 * <p>Description:[查看粉丝资料]</p>
 */
public class UserInfoModel extends BaseNetModel {

	private UserInfoDataEntity data;

	public UserInfoDataEntity getData() {
		return data;
	}

	public void setData(UserInfoDataEntity data) {
		this.data = data;
	}

	/**
	 * Prints only data, through its own toString or as null.
	 */
	@Override
	public String toString() {
		return "UserInfoModel{" +
				"data=" + data +
				'}';
	}
}
