/*
 * Logs the registration response and stores it as the token configuration through
 * UserDataController before base parsing.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class RegisterTask extends BaseHttpTask
{

    public RegisterTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
    	LogUtil.i(JsonStr);
    	UserDataController.getInstance().setTokenConfig(JsonStr);
        return super.processData(JsonStr);
    }
}
