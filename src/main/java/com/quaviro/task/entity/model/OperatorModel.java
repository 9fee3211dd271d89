/*
 * Holds one OperatorEntity as data beside the inherited BaseNetModel fields; it stays null until
 * set.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.OperatorEntity;

public class OperatorModel extends BaseNetModel {
	private OperatorEntity data;

	public OperatorEntity getData() {
		return data;
	}

	public void setData(OperatorEntity data) {
		this.data = data;
	}
}
