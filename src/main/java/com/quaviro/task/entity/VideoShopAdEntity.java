/*
 * Serializable holder for a list of ShopAdItem entries, a boolean is_none flag and a returnURL
 * string, each stored and returned as given.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class VideoShopAdEntity implements Serializable {

	private List<ShopAdItem> adList;
	private boolean is_none;
	private String returnURL;

	public List<ShopAdItem> getAdList() {
		return adList;
	}

	public String getReturnURL() {
		return returnURL;
	}

	/**
	 * Reads the flag written by setIs_none; it is false until set.
	 */
	public boolean is_none() {
		return is_none;
	}

	public void setAdList(List<ShopAdItem> adList) {
		this.adList = adList;
	}

	public void setIs_none(boolean is_none) {
		this.is_none = is_none;
	}

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}
	
	
}
