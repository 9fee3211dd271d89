package com.quaviro.task;

import android.content.Context;

import com.quaviro.httputils.HttpUtils;

/**
 * Adds no handling of its own; all behaviour comes from BaseHttpTask.
 */
public class GetNewLiveListTask extends BaseHttpTask {

    public GetNewLiveListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }
}
