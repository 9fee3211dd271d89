/*
 * Base for one-shot API requests: each subclass starts its call in its constructor, passing itself
 * as both key and callback, and implements success and failed. The callback methods record a task
 * state and forward results only until release() has run, and release() also cancels the pending
 * call by its key.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;

public abstract class RequestTask implements TaskKey, TaskCallback{

	public static final int TASK_STATE_NONE = 0;
	public static final int TASK_STATE_PREPARE = 1;
	public static final int TASK_STATE_SUCCESS = 2;
	public static final int TASK_STATE_FAILED = 3;

	/**
	 * Moves from NONE to PREPARE in onPrepare, then to SUCCESS or FAILED when a response arrives;
	 * the state changes even after release.
	 */
	protected int taskState = TASK_STATE_NONE;

	protected int requestId;
	protected boolean released = false;

	public RequestTask(int requestId) {
		this.requestId = requestId;
	}

	protected abstract void failed(Object result);

	public int getRequestId() {
		return requestId;
	}

	public int getTaskState() {
		return taskState;
	}

	/**
	 * Finishing releases the task, so any later response updates the state but reaches neither
	 * success nor failed.
	 */
	@Override
	public void onFinish() {
		release();
	}

	@Override
	public void onPrepare() {
		taskState = TASK_STATE_PREPARE;
	}

	@Override
	public void queryFailed(int reqCode, int appCode, int errorCode, Object error) {
		taskState = TASK_STATE_FAILED;
		if (!released) failed(error);
	}

	@Override
	public void querySuccess(int reqCode, int appCode, int respCode, Object resp) {
		taskState = TASK_STATE_SUCCESS;
		if (!released) success(resp);
	}

	/**
	 * Sets the flag before cancelling, so a response racing the cancel is still dropped.
	 */
	public void release() {
		released = true;
		ApiRequests.cancelTask(this);
	}

	protected abstract void success(Object result);
}
