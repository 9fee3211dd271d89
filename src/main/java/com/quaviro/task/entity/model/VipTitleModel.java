/*
 * Carries VIP ranking data in a VipTitleEntity plus a cost.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.VipTitleEntity;

/**
 * <p>Description:[VIP排行及耗时]</p>
 */
public class VipTitleModel extends BaseNetModel {

	/**
	 * An int here, so it reads 0 until set, unlike the string cost elsewhere.
	 */
	private int cost;

	private VipTitleEntity data;

	public int getCost() {
		return cost;
	}

	public VipTitleEntity getData() {
		return data;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setData(VipTitleEntity data) {
		this.data = data;
	}

}
