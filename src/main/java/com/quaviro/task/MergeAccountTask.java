/*
 * Logs the account-merge response and stores it as the token configuration, replacing the stored
 * token, before base parsing.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class MergeAccountTask extends BaseHttpTask
{

    public MergeAccountTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    /**
     * Only delegates, so completion handling is the base class's.
     */
    @Override
    protected void onPostExecute(Integer result)
    {
    	super.onPostExecute(result);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
    	LogUtil.i(JsonStr);
    	UserDataController.getInstance().setTokenConfig(JsonStr);
        return super.processData(JsonStr);
    }
    
}
