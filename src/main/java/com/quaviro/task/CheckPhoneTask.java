/*
 * Phone-check request that stores its raw reply text through the same setCheckAccountEntity as
 * CheckAccountTask.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class CheckPhoneTask extends BaseHttpTask{

	public CheckPhoneTask(Context context, HttpUtils utils) {
		super(context, utils);
	}
	
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		// Called by parseResult only with raw text; for types 1000 to 1004 a JSON object or array
		// goes to the other overloads instead.
		UserDataController.getInstance().setCheckAccountEntity(JsonStr);
		return super.processData(JsonStr);
	}
}
