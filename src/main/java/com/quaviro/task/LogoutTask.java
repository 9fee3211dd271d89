/*
 * Logs the logout response and clears the stored OAuth state whatever the response holds, then
 * leaves parsing to the base class.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class LogoutTask extends BaseHttpTask
{

    public LogoutTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr)
    { 
    	LogUtil.i(JsonStr);
    	UserDataController.getInstance().clearOauth();
        return super.processData(JsonStr);
    }
}
