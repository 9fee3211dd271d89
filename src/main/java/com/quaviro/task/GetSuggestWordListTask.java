/*
 * Parses the reply as a JSON array of SuggestWordEntity and stores the list in
 * SearchDataController before returning the base result.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.SuggestWordEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取搜索页面的热门搜索
 *
 */
public class GetSuggestWordListTask extends BaseHttpTask{

	public GetSuggestWordListTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * Parse errors are not caught here, so malformed JSON propagates out without storing a list or
	 * reaching the base processData.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		Type listType = new TypeToken<List<SuggestWordEntity>>(){}.getType();
		List<SuggestWordEntity> list=gson.fromJson(JsonStr, listType);
		SearchDataController.getInstance().setSuggestWordList(list);
		return super.processData(JsonStr);
	}



}
