/*
 * Keeps the raw start-ad JSON from processData in startAdJson and passes it to
 * StartAdDataController only in onPostExecute.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.StartAdDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * 获取启动广告
 *
 */
public class GetStartAdTask extends BaseHttpTask{

	private String startAdJson;
	public GetStartAdTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * If processData never ran, startAdJson is still null when it is handed over.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		StartAdDataController.getInstance().setStartAdEntity(startAdJson);
		super.onPostExecute(result);
	}

	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		startAdJson = JsonStr;
		return super.processData(JsonStr);
	}


}
