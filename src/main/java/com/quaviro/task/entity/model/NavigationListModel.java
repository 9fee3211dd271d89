/*
 * Holds a list of PlayEntity as data over BaseNetModel, the same element type that
 * NavigationMVModel uses.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PlayEntity;

import java.util.List;

public class NavigationListModel extends BaseNetModel {

	private List<PlayEntity> data;

	public List<PlayEntity> getData() {
		return data;
	}

	public void setData(List<PlayEntity> data) {
		this.data = data;
	}

	/**
	 * Only data is printed; a null list gives NavigationListModel{data=null}.
	 */
	@Override
	public String toString() {
		return "NavigationListModel{" +
               "data=" + data +
               '}';
	}
}
