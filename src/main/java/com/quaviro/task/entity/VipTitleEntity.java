/*
 * Serializable holder for three title strings: vipTitle, wbTitle and woTitle.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class VipTitleEntity implements Serializable {

	private String vipTitle;
	private String wbTitle;
	private String woTitle;

	public String getVipTitle() {
		return vipTitle;
	}

	public String getWbTitle() {
		return wbTitle;
	}

	public String getWoTitle() {
		return woTitle;
	}

	public void setVipTitle(String vipTitle) {
		this.vipTitle = vipTitle;
	}

	public void setWbTitle(String wbTitle) {
		this.wbTitle = wbTitle;
	}

	public void setWoTitle(String woTitle) {
		this.woTitle = woTitle;
	}

	/**
	 * Renders only vipTitle. With vipTitle set to x the result is VipTitleEntity{vipTitle='x'},
	 * and a null value prints as null. wbTitle and woTitle never appear.
	 */
	@Override
	public String toString() {
		return "VipTitleEntity{" +
				"vipTitle='" + vipTitle + '\'' +
				'}';
	}
}
