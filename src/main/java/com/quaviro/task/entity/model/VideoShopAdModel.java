/*
 * Carries the video shop ad as one VideoShopAdEntity on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.VideoShopAdEntity;

/**
 * <p>
 * Description: [视频商城广告]
 * </p>
 */
public class VideoShopAdModel extends BaseNetModel {

	/**
	 * Null until set.
	 */
	private VideoShopAdEntity data;

	public VideoShopAdEntity getData() {
		return data;
	}

	public void setData(VideoShopAdEntity data) {
		this.data = data;
	}

}
