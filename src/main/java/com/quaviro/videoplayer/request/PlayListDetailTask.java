/*
 * Loads playlist details, tagging the task with a mode that records which constructor built it,
 * and reports success or failure to VideoPlayManager along with that mode and the extra id.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.PlayListDetailModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class PlayListDetailTask extends RequestTask {

	/**
	 * Mode values handed to VideoPlayManager so it can tell the two entry paths apart.
	 */
	private static final int MODE_FROM_PLAY_VIEW = 3;
	private static final int MODE_FROM_MAIN_PLAY_VIEW = 4;

	private int mode;

	/**
	 * Stays 0 for the one-argument constructor, whose request does not send it.
	 */
	private int extraId = 0;

	public PlayListDetailTask(int requestId) {
		super(requestId);
		mode = MODE_FROM_PLAY_VIEW;
		ApiRequests.getPlayListDetail(this, this, 0, requestId);
	}

	public PlayListDetailTask(int requestId,int extraId) {
		super(requestId);
		this.extraId = extraId;
		mode = MODE_FROM_MAIN_PLAY_VIEW;
		ApiRequests.getPlayListDetail(this, this, 0, requestId,extraId);
	}

	@Override
	public void failed(Object result) {
		VideoPlayManager.getInstance().playListDetailFailed(mode, extraId, getRequestId());
	}

	@Override
	public void success(Object result) {
		PlayListDetailModel model = (PlayListDetailModel) result;
		VideoPlayManager.getInstance().playListDetailSuccess(requestId, model.getData(), mode, extraId);
	}
}
