/*
 * Carries the sign-in result as one SignInEntity, extending BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SignInEntity;

/**
 * <p>
 * Description: 签到Model
 */
public class SignInModel extends BaseNetModel {
	/**
	 * Null until set.
	 */
	private SignInEntity data;

	public SignInEntity getData() {
		return data;
	}

	public void setData(SignInEntity data) {
		this.data = data;
	}
}
