/*
 * Account-check request whose raw reply text is also stored on UserDataController.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class CheckAccountTask extends BaseHttpTask{

	public CheckAccountTask(Context context, HttpUtils utils) {
		super(context, utils);
	}
	
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		// Stored before the base call, which keeps the text as mResult and returns true.
		UserDataController.getInstance().setCheckAccountEntity(JsonStr);
		return super.processData(JsonStr);
	}
}
