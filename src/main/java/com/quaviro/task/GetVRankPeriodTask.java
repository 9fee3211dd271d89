/*
 * Loads the VRANK period list for the current VRankActivity.Area and stores it in DataManager
 * under that area. The list comes either from the cache entry keyed "/vchart/period.json?" plus
 * the area, or from the network reply.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.data.PeriodListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.manager.DataManager;
import com.quaviro.utils.LogUtil;
import com.quaviro.ui.VRankActivity;

/**
 * 获取VRANK期数列表
 *
 */
public class GetVRankPeriodTask extends BaseHttpTask {
	public GetVRankPeriodTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * A cache miss and a parse failure both fall through to the final return false. Only a
	 * successfully parsed entry returns true.
	 */
	@Override
	protected boolean processLocal() {
			UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/vchart/period.json?"+VRankActivity.Area);
			if (urlEntity != null) {
				Gson gson = new Gson();
				try {
					PeriodListEntity periodListEntity = gson.fromJson(urlEntity.getValues(), PeriodListEntity.class);
					DataManager.getInstance().setPeriodListEntity(VRankActivity.Area, periodListEntity);
					return true;
				} catch (Exception e) {

				}
			}
			return false;
	}

	/**
	 * Caches the raw reply under the key processLocal reads, then stores the parsed list. An
	 * exception returns false without calling the base processData.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		try {
			PeriodListEntity periodListEntity = gson.fromJson(JsonStr,
					PeriodListEntity.class);
			UrlEntity urlEntity = new UrlEntity("/vchart/period.json?"+ VRankActivity.Area, JsonStr);
			DatabaseManager.getInstance().insertUrlEntity(urlEntity);
			DataManager.getInstance().setPeriodListEntity(VRankActivity.Area,periodListEntity);
		} catch (Exception e) {
			return false;
		}
		return super.processData(JsonStr);
	}

}
