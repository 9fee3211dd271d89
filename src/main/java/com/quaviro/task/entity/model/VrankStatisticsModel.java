/*
 * Carries Vrank statistics as one VrankStatisticsEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.VrankStatisticsEntity;

/**
 * <p>Description:[vrank统计资料]</p>
 */
public class VrankStatisticsModel extends BaseNetModel {

	/**
	 * Null until setData runs.
	 */
	private VrankStatisticsEntity data;

	public VrankStatisticsEntity getData() {
		return data;
	}

	public void setData(VrankStatisticsEntity data) {
		this.data = data;
	}

}
