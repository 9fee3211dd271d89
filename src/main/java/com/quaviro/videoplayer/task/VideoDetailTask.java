/*
 * Fetches a video's detail as soon as it is built and hands either the data or a failure to the
 * video controller. Both results are tagged with the requestState the caller passed in.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.VideoDetailModel;
import com.quaviro.videoplayer.controller.VideoContorller;

public class VideoDetailTask extends BaseTask {
	
    public static final int NEW_MV=1;
	public static final int MOST_PEOPLE_MV=2;
	public static final int NEW_PLAYLIST=3;
	public static final int PLAYLIST_ITEM=4;


	private int requestState;

	public VideoDetailTask(int videoID,int requestState) {
		// Unlike the other tasks here, which pass 0, this one passes the video id to the base
		// constructor; failed() reports getRequestId() alongside the state.
		super(videoID);
		this.requestState=requestState;
		TaskHelper.getVideoDetail(this, this, 0, videoID);
	}

	@Override
	public void success(Object entity) {
		VideoContorller.getInstance().videoDetailSuccess(((VideoDetailModel)entity).getData(),requestState);
	}

	@Override
	public void failed() {
		VideoContorller.getInstance().videoDetailFailed(requestState, getRequestId());
	}

}
