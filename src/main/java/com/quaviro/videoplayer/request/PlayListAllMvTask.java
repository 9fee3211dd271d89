/*
 * Loads the playlist's full MV list when built and forwards the data, or a failure notice, to
 * VideoPlayManager.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class PlayListAllMvTask extends RequestTask {

	public PlayListAllMvTask(int requestId) {
		super(requestId);
		ApiRequests.getPlayListAllMVList(this, this, 0, requestId);
	}

	@Override
	public void failed(Object result) {
		VideoPlayManager.getInstance().playListAllMvFailed();
	}

	@Override
	public void success(Object result) {
		// Unchecked cast: a response of another type throws here, and a null result throws on
		// getData().
		DetailMvMoreModel model = (DetailMvMoreModel) result;
		VideoPlayManager.getInstance().playListAllMvSuccess(requestId, model.getData());
	}
}
