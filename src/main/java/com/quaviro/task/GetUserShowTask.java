/*
 * Saves the profile reply through UserDataController and ties it to an access token when one is
 * known.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * 获取个人资料
 *
 */
public class GetUserShowTask extends BaseHttpTask{
	/**
	 * Set by the three-argument constructor. processData replaces it with the token from
	 * UserDataController whenever that token entity is non-null.
	 */
	private String mAccess_token = null;
	public GetUserShowTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	public GetUserShowTask(Context context, HttpUtils utils, String access_token) {
		super(context, utils);
		mAccess_token = access_token;
	}
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		try {
			if(UserDataController.getInstance().getTokenEntity() != null) {
				mAccess_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
			}
		} catch (Exception e){}

		// With no token from either source, the profile is saved through the one-argument
		// setUserShowConfig.
		if(mAccess_token == null) {
			UserDataController.getInstance().setUserShowConfig(JsonStr);
		} else {
			UserDataController.getInstance().setUserShowConfig(JsonStr, mAccess_token);
		}
		return super.processData(JsonStr);
	}

}
