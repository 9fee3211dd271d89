/*
 * Loads VRANK detail data and stores it in DataManager under the fixed type 15. The data comes
 * either from a cached copy in DatabaseManager or from the network reply. The cache key is
 * "/vchart/show.json?" followed by VRankActivity.Area and DateCode, so the key changes with both.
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
 * 获取VRANK排行榜详情
 *
 */
public class GetVRankDetailTask extends BaseHttpTask {
	public GetVRankDetailTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * Returns false when nothing is cached or the cached JSON fails to parse. Returns true once
	 * the cached entry is handed to DataManager.
	 */
	@Override
	protected boolean processLocal() {
			UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/vchart/show.json?"+ VRankActivity.Area+VRankActivity.DateCode);
			if (urlEntity != null) {
				try {
					Gson gson = new Gson();
					VrankEntity vrankEntity = gson.fromJson(urlEntity.getValues(), VrankEntity.class);
					DataManager.getInstance().setVrankDetail(vrankEntity,15);
				} catch (Exception e) {
					return false;
				}
				return true;
			} else {
				return false;
			}
	}

	/**
	 * Writes the raw reply to the cache before storing the parsed entity, so a later processLocal
	 * under the same Area and DateCode finds it. Any exception returns false.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		try {
			VrankEntity vrankEntity = gson.fromJson(JsonStr,
					VrankEntity.class);
			UrlEntity urlEntity = new UrlEntity("/vchart/show.json?"+ VRankActivity.Area+VRankActivity.DateCode, JsonStr);
			DatabaseManager.getInstance().insertUrlEntity(urlEntity);

			DataManager.getInstance().setVrankDetail(vrankEntity,15);
		} catch (Exception e) {
			return false;
		}
		return super.processData(JsonStr);
	}
}
