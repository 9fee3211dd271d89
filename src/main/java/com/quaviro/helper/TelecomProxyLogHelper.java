/*
 * Sends one telecom proxy log request as soon as it is constructed. The object acts as its own
 * task holder and listener, and it cancels its tasks on success, failure or finish without reading
 * the result.
 */
package com.quaviro.helper;

import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;

public class TelecomProxyLogHelper implements ITaskListener, ITaskHolder {

    public TelecomProxyLogHelper(String phoneNumber, boolean isPlay) {
        // Index 0 suffices because this object issues only this one request.
        TaskHelper.telecomProxylog(this, this, 0, phoneNumber, isPlay);
    }

    @Override
    public void querySuccess(int queryIndex, int statusCode, int status, Object info) {

        TaskHelper.cancelTask(this);
    }

    @Override
    public void queryFailed(int queryIndex, int statusCode, int status, Object info) {

        TaskHelper.cancelTask(this);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {
        TaskHelper.cancelTask(this);
    }

}
