/*
 * Reads the unikey field from a JSON object reply and saves it through UserDataController.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取unikey
 *
 */
public class GetUnikeyTask extends BaseHttpTask{

	public GetUnikeyTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		// When unikey is absent, optString yields an empty string and that value is still saved. A
		// reply that is not a JSON object is only logged. Either way the base result is returned.
		try {
			JSONObject jsonObject=new JSONObject(JsonStr);
			String unikey=jsonObject.optString("unikey");
			UserDataController.getInstance().setUnikey(unikey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.processData(JsonStr);
	}

}
