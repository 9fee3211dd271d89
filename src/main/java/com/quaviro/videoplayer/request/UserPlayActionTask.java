/*
 * Reports one user play action when built, acting as its own task key and callback; every callback
 * is empty, so the outcome is ignored, and release() cancels the call by key.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.videoplay.UserPlayVideoActionEntity;

public class UserPlayActionTask implements TaskKey, TaskCallback{


	public UserPlayActionTask(UserPlayVideoActionEntity entity){
		ApiRequests.getUserPlayVideoAction(this, this, 0, entity);
	}



	@Override
	public void onFinish() {

	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void queryFailed(int reqCode, int appCode, int errorCode, Object error) {

	}

	@Override
	public void querySuccess(int reqCode, int appCode, int respCode, Object resp) {

	}

	public void release(){
		ApiRequests.cancelTask(this);
	}
}
