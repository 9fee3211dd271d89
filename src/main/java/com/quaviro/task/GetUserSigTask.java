/*
 * Parses the reply into a UserSigModel and keeps it in mResult.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.data.model.UserSigModel;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetUserSigTask extends BaseHttpTask{
	public GetUserSigTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * Returns true only for a non-null parse result and never calls the base processData. Empty,
	 * null-parsing or malformed replies return false.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		try {
			UserSigModel obj = gson.fromJson(JsonStr,UserSigModel.class);
			if(obj != null){
				mResult = obj;
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
