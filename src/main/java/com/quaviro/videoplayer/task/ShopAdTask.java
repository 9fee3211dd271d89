/*
 * Requests shop ads for the given artist ids as soon as it is built, and forwards either the
 * parsed model or a failure to the video controller singleton.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.videoplayer.controller.VideoContorller;

public class ShopAdTask extends BaseTask {
	
	private String    artistIDs;

	public ShopAdTask(String artistIDs) {
		super(0);
		this.artistIDs=artistIDs;
		TaskHelper.getShopAD(this, this, 10241024, artistIDs);
	}
	
	@Override
	public void success(Object entity) {
		// The cast assumes the helper delivers a VideoShopAdModel; any other type throws
		// ClassCastException.
		VideoContorller.getInstance().getShopAdSuccess((VideoShopAdModel)entity);
	}

	@Override
	public void failed() {
		VideoContorller.getInstance().getShopAdFailed();
	}

}
