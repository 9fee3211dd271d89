/*
 * Holds a list of NavigationPrefectureDataEntity as data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.NavigationPrefectureDataEntity;

import java.util.List;

public class NavigationPrefectureModel extends BaseNetModel {
	private List<NavigationPrefectureDataEntity> data;

	public List<NavigationPrefectureDataEntity> getData() {
		return data;
	}

	public void setData(List<NavigationPrefectureDataEntity> data) {
		this.data = data;
	}

	/**
	 * Also prints code, msg and now, which are not declared here and so are inherited; code and
	 * msg are wrapped in single quotes, while now and data are not.
	 */
	@Override
	public String toString() {
		return "NavigationPrefectureModel{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", now=" + now +
				", data=" + data +
				'}';
	}
}
