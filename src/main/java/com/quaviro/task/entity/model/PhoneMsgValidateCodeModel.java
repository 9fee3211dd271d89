/*
 * Holds one PhoneMsgValidateCodeEntity as data beside the BaseNetModel fields; getData returns
 * null until setData is called.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PhoneMsgValidateCodeEntity;

public class PhoneMsgValidateCodeModel extends BaseNetModel {
	private PhoneMsgValidateCodeEntity data;

	public PhoneMsgValidateCodeEntity getData() {
		return data;
	}

	public void setData(PhoneMsgValidateCodeEntity data) {
		this.data = data;
	}
}
