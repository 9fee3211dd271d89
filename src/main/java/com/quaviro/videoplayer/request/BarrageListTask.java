/*
 * Fetches the barrage list for a request id when built and passes any non-null data to
 * VideoPlayManager; failures produce no callback.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.BarrageModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class BarrageListTask extends RequestTask {

	public BarrageListTask(int requestId) {
		super(requestId);
		ApiRequests.getBarrageList(this, this, 0, requestId);
	}

	@Override
	protected void failed(Object result) {
	}

	/**
	 * Only delegates, so the base class still records the failed state and calls the empty
	 * failed().
	 */
	@Override
	public void queryFailed(int reqCode, int appCode, int errorCode, Object error) {
		super.queryFailed(reqCode, appCode, errorCode, error);
	}

	@Override
	protected void success(Object result) {
		// The type and null checks drop an unexpected or empty response without throwing.
		if (result instanceof BarrageModel) {
			if (((BarrageModel) result).getData() != null) {
				VideoPlayManager.getInstance().barrageListSuccess(((BarrageModel) result).getData(), requestId);
			}
		}
	}
}
