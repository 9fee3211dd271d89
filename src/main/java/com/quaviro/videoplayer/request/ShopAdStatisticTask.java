/*
 * Sends one statistic event for an ad, type, video and code; success and failure are both ignored.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;

public class ShopAdStatisticTask extends RequestTask {

	public ShopAdStatisticTask(String adId, String type, long videoId, String code) {
		super(0);
		ApiRequests.shopADStatistic(this, this, 0, adId, type, videoId, code);
	}

	@Override
	public void failed(Object result) {

	}

	@Override
	public void success(Object result) {

	}

	/**
	 * Cancels the pending call without setting the released flag.
	 */
	public void relese(){
		ApiRequests.cancelTask(this);
	}
}
