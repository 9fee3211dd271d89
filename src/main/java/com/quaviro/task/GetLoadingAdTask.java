/*
 * Fetches the loading-page advertisement and passes the raw JSON string, unparsed, to
 * StartAdDataController before the base processing runs.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.StartAdDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * 获取LOADING页广告
 * 
 * @FileName GetLoadingAdTask.java
 */
public class GetLoadingAdTask extends BaseHttpTask
{
    public GetLoadingAdTask(Context context, HttpUtils param)
    {
        super(context, param);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        LogUtil.i(JsonStr);
        StartAdDataController.getInstance().setLoadingAd(JsonStr);
        return super.processData(JsonStr);
    }
}
