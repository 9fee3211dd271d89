/*
 * Passes the raw sign-in response to UserDataController.setSignInResult, then to the base parser.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;

public class SignInTask extends BaseHttpTask
{

    public SignInTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
    	UserDataController.getInstance().setSignInResult(JsonStr);
        return super.processData(JsonStr);
    }
}
