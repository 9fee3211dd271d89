/*
 * Loads VRANK trend data and stores it in DataManager under mUtils.mUrlType. Only type 16 uses the
 * cache keyed "/vchart/trend.json?" plus VRankActivity.Area: processLocal reads it and processData
 * refreshes it. Other types skip the cache.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.data.VrankEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.manager.DataManager;
import com.quaviro.utils.LogUtil;
import com.quaviro.ui.VRankActivity;

/**
 * 获取VRANK排行榜走势
 *
 */
public class GetVRankTrendTask extends BaseHttpTask {
	/**
	 * Holds the same HttpUtils passed to the base constructor, and this class reads mUtils through
	 * this field.
	 */
	private HttpUtils mUtils;
	public GetVRankTrendTask(Context context, HttpUtils utils) {
		super(context, utils);
		mUtils =utils;
	}

	@Override
	protected boolean processLocal() {
		// Unlike processLocal in the other VRANK tasks, a cache hit here also calls
		// setListnerResult(true) itself.
		if (mUtils.mUrlType == 16) {
			UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/vchart/trend.json?"+VRankActivity.Area);
			if (urlEntity != null) {
				try {
					Gson gson = new Gson();
					VrankEntity vrankEntity = gson.fromJson(urlEntity.getValues(), VrankEntity.class);
					DataManager.getInstance().setVrankDetail(vrankEntity,mUtils.mUrlType);
					setListnerResult(true);
				} catch (Exception e) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		try {
			VrankEntity vrankEntity = gson.fromJson(JsonStr,
					VrankEntity.class);
			UrlEntity urlEntity = new UrlEntity("/vchart/trend.json?"+ VRankActivity.Area, JsonStr);
			// The cache entry is built for every type but written only for type 16, so another
			// type never overwrites the cached type-16 trend.
			if (mUtils.mUrlType == 16)
				DatabaseManager.getInstance().insertUrlEntity(urlEntity);
			DataManager.getInstance().setVrankDetail(vrankEntity,mUtils.mUrlType);
		} catch (Exception e) {
			return false;
		}
		return super.processData(JsonStr);
	}
}
