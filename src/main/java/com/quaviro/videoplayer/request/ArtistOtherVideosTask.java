/*
 * Asks for more videos by the same artist as soon as it is built, and on success hands the
 * response data to VideoPlayManager under this request id; failures do nothing.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class ArtistOtherVideosTask extends RequestTask {

	public ArtistOtherVideosTask(int requestId) {
		super(requestId);
		ApiRequests.getDetailMvMore(this, this, 0, requestId, 2, "0", 36);
	}

	@Override
	protected void failed(Object result) {

	}

	@Override
	protected void success(Object result) {
		// The cast is unchecked, so a response of another type throws ClassCastException.
		DetailMvMoreModel model = (DetailMvMoreModel) result;
		VideoPlayManager.getInstance().artistOtherVideosSuccess(requestId, model.getData());
	}
}
