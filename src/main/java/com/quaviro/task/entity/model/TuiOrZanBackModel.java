/*
 * Carries recommendation and like totals as one TuiOrZanBackEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.TuiOrZanBackEntity;

/**
 * <p>
 * Description:[推荐，点赞总数]
 * </p>
 */
public class TuiOrZanBackModel extends BaseNetModel {

	private TuiOrZanBackEntity data;

	public TuiOrZanBackEntity getData() {
		return data;
	}

	public void setData(TuiOrZanBackEntity data) {
		this.data = data;
	}

	/**
	 * Prints only data, through its own toString or as null, and leaves inherited fields out.
	 */
	@Override
	public String toString() {
		return "TuiOrZanBackModel{" +
				"data=" + data +
				'}';
	}
}
