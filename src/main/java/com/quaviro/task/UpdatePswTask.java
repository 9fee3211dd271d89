/*
 * Logs the password-update response and passes the raw JSON to UserDataController.setTokenConfig
 * before returning BaseHttpTask's own processData result.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class UpdatePswTask extends BaseHttpTask {
	public UpdatePswTask(Context context,HttpUtils httpUtils) {
		super(context,httpUtils);
	}
	
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		UserDataController.getInstance().setTokenConfig(JsonStr);
		return super.processData(JsonStr);
	}
}
