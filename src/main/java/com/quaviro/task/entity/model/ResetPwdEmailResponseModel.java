/*
 * Holds one ResetPwdEmailResponseEntity as data on top of BaseNetModel; getData returns null until
 * setData has stored one.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ResetPwdEmailResponseEntity;

public class ResetPwdEmailResponseModel extends BaseNetModel {
	private ResetPwdEmailResponseEntity data;

	public ResetPwdEmailResponseEntity getData() {
		return data;
	}

	public void setData(ResetPwdEmailResponseEntity data) {
		this.data = data;
	}
}
