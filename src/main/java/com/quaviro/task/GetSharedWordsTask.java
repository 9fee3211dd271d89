/*
 * Stores the raw reply text, unparsed, as the shared words in UserDataController and returns the
 * base processData result.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;

/**
 * 获取分享文案
 *
 */
public class GetSharedWordsTask extends BaseHttpTask {
	public GetSharedWordsTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(String JsonStr) {
		UserDataController.getInstance().setSharedWords(JsonStr);
		return super.processData(JsonStr);
	}

}
