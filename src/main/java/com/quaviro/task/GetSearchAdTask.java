/*
 * Parses the reply as a JSON array of SearchAdEntity, hands the list to SearchDataController and
 * then returns the base processData result.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.SearchAdEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取搜索页面的广告
 *
 */
public class GetSearchAdTask extends BaseHttpTask{

	public GetSearchAdTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic element type, so Gson builds
	 * SearchAdEntity objects; parse errors are not caught here.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Type listType = new TypeToken<List<SearchAdEntity>>(){}.getType();
		List<SearchAdEntity> searchAdEntity=new Gson().fromJson(JsonStr, listType);
		SearchDataController.getInstance().setSearchAdEntity(searchAdEntity);
		return super.processData(JsonStr);
	}

}
