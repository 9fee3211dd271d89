/*
 * Carries Sina sync information as one WeiboSnyEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.WeiboSnyEntity;

/**
 * <p>Description:[新浪同步信息]</p>
 */
public class WeiboSnyModel extends BaseNetModel {

	/**
	 * Null until set.
	 */
	private WeiboSnyEntity data;

	public WeiboSnyEntity getData() {
		return data;
	}

	public void setData(WeiboSnyEntity data) {
		this.data = data;
	}

}
