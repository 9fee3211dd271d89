/*
 * Carries one playlist as a YueDanEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.YueDanEntity;

/**
 * <p>
 * Description:[歌单]
 * </p>
 */
public class YueDanModel extends BaseNetModel {

	/**
	 * Null until set.
	 */
	private YueDanEntity data;

	public YueDanEntity getData() {
		return data;
	}

	public void setData(YueDanEntity data) {
		this.data = data;
	}

}
