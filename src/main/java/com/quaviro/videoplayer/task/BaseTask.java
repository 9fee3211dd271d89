/*
 * Base for one-shot requests that act as their own task holder and listener. The listener
 * callbacks move state from NONE to LOADING on prepare, then to SUCCESS or FAILED. They forward
 * the result to the subclass success or failed hook unless release has been called. onFinish
 * releases the task, so a finished task cancels itself through TaskHelper.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;

/**
 * Base Task
 */
public abstract class BaseTask implements ITaskHolder, ITaskListener {

    public static final int STATE_NONE = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_SUCCESS = 2;

    public static final int STATE_FAILED = 3;

    /**
     * Holds one of the STATE_ constants and starts at STATE_NONE.
     */
    protected int state = 0;

    protected int id = 0;

    /**
     * Once true, later results still update state but reach neither subclass hook.
     */
    protected boolean release = false;

    public BaseTask(int id) {
        this.id = id;
    }

    public int getTaskState() {
        return state;
    }

    public int getRequestId() {
        return this.id;
    }

    public void release() {
        release = true;
        TaskHelper.cancelTask(this);
    }

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
        state = STATE_SUCCESS;
        if (!release) {
            success(entity);
        }
    }


    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        state = STATE_FAILED;
        if (!release) {
            failed();
        }
    }

    @Override
    public void onPrepare() {
        state = STATE_LOADING;
    }

    @Override
    public void onFinish() {
        release();
    }

    protected abstract void success(Object entity);

    protected abstract void failed();

}
