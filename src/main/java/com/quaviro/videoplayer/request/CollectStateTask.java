/*
 * Asks the server for the favorite list, then tells VideoPlayManager whether the request id is in
 * it so the collect button can be refreshed.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.FavoriteModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class CollectStateTask extends RequestTask {

	public CollectStateTask(int requestId) {
		super(requestId);
		ApiRequests.checkVideoCollectState(this, this, 0, requestId);
	}

	@Override
	public void failed(Object result) {

	}

	@Override
	public void success(Object result) {
		FavoriteModel model = (FavoriteModel) result;
		if (model != null && model.getData() != null) {
			boolean isCollected = false;
			// Scans the whole list comparing values, since the Integer is unboxed against the int
			// id; ids [3, 9] with requestId 9 give true.
			for (Integer id : model.getData().getFavorite()) {
				if (id == requestId) {
					isCollected = true;
				}
			}
			VideoPlayManager.getInstance().refreshCollectBtn(isCollected);
		}
	}
}
