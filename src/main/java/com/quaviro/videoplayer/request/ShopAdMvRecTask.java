/*
 * Requests MV recommendations for an ad id when built and reports the cast model, or a failure
 * notice, to VideoPlayManager.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class ShopAdMvRecTask extends RequestTask {

	private String adId;

	public ShopAdMvRecTask(String adId) {
		// The request id is fixed at 0; only the ad id is sent.
		super(0);
		this.adId = adId;
		ApiRequests.getShopADMvRec(this, this, 10241024, adId);
	}

	@Override
	public void failed(Object result) {
		VideoPlayManager.getInstance().getShopAdMvRecFailed();
	}

	@Override
	public void success(Object result) {
		// A response of another type throws ClassCastException here.
		VideoPlayManager.getInstance().getShopAdMvRecSuccess((VideoShopAdModel) result);
	}



}
