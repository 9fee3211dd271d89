/*
 * Holds a list of LoginAreaCodeEntity, a type from the videoplay subpackage, as data on top of
 * BaseNetModel; it stays null until set.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;

import java.util.List;

public class LoginAreaCodeModel extends BaseNetModel {
	private List<LoginAreaCodeEntity> data;

	public List<LoginAreaCodeEntity> getData() {
		return data;
	}

	public void setData(List<LoginAreaCodeEntity> data) {
		this.data = data;
	}
}
