/*
 * Sends a shop ad statistic with the ad URL, artist ids, video id and owner as soon as it is
 * built; success and failure are ignored.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;

public class ShopAdStatisticTask extends BaseTask {

	public ShopAdStatisticTask(String adUrl, String artistIds, long vid, String owner) {
		super(0);
		TaskHelper.shopADStatistic(this, this, 0, adUrl, artistIds, vid,owner);
	}

	@Override
	public void success(Object entity) {
	}

	@Override
	public void failed() {
	}

}
