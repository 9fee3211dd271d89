/*
 * Requests the shop ad for an ad id when built and passes the cast model, or a failure notice, to
 * VideoPlayManager.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class ShopAdTask extends RequestTask {

	private String adId;

	public ShopAdTask(String adId) {
		super(0);
		this.adId = adId;
		ApiRequests.getShopAD(this, this, 10241024, adId);
	}

	@Override
	public void failed(Object result) {
		VideoPlayManager.getInstance().getShopAdFailed();
	}

	@Override
	public void success(Object result) {
		// A response of another type throws ClassCastException here.
		VideoPlayManager.getInstance().getShopAdSuccess((VideoShopAdModel) result);
	}

}
