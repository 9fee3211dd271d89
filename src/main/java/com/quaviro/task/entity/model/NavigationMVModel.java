/*
 * Holds a list of PlayEntity as data on top of the BaseNetModel fields, with plain accessors.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PlayEntity;

import java.util.List;

public class NavigationMVModel extends BaseNetModel {

	private List<PlayEntity> data;

	public List<PlayEntity> getData() {
		return data;
	}

	public void setData(List<PlayEntity> data) {
		this.data = data;
	}

	/**
	 * Prints data alone, through the list's toString; unset data gives
	 * NavigationMVModel{data=null}.
	 */
	@Override
	public String toString() {
		return "NavigationMVModel{" +
               "data=" + data +
               '}';
	}
}
