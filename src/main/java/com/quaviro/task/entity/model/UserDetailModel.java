/*
 * Carries user details as one UserDetailEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.task.entity.UserDetailEntity;

/**
 * <p>
 * Description: 用户详情Model
 */
public class UserDetailModel extends BaseNetModel {

	private UserDetailEntity data;

	public UserDetailEntity getData() {
		return data;
	}

	public void setData(UserDetailEntity data) {
		this.data = data;
	}

	/**
	 * Serializes this object with fastjson, so getter-exposed fields appear, inherited ones
	 * included, while null values are skipped by default.
	 */
	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}
}
