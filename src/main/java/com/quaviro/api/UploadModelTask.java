package com.quaviro.api;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.base.NetModelTask;
import com.quaviro.task.request.RequestConfig;

/**
 * 上传列表的请求，解析与回调同 NetModelTask。
 */
public class UploadModelTask extends NetModelTask {

    public UploadModelTask(TaskCallback listener, RequestConfig config) {
        super(listener, config);
        logTag = "UploadModelTask";
    }
}
