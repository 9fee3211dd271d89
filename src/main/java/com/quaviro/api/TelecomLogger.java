/*
 * Sends one proxy log request when constructed, with this object as both task key and callback,
 * and cancels its own task once the request succeeds, fails or finishes. Nothing is returned to
 * the caller.
 */
package com.quaviro.api;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;

public class TelecomLogger implements TaskKey, TaskCallback {
    public TelecomLogger(String monitorId, boolean isSuccess) {
        ApiRequests.telecomProxylog(this, this, 0, monitorId, isSuccess);
    }

    @Override
    public void onFinish() {
        ApiRequests.cancelTask(this);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void queryFailed(int source, int requestTag, int error, Object model) {
        ApiRequests.cancelTask(this);
    }

    @Override
    public void querySuccess(int source, int requestTag, int error, Object model) {
        ApiRequests.cancelTask(this);
    }
}
