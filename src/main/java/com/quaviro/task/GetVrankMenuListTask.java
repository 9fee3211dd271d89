/*
 * Supplies the VRANK area list. It prefers the list already stored by DatabaseManager; otherwise
 * it parses the reply, saves it to the database and hands it to DataManager.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.database.DatabaseManager;
import com.quaviro.database.VrankAreaEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.manager.DataManager;
import com.quaviro.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取VRANK洲列表
 *
 */
public class GetVrankMenuListTask extends BaseHttpTask {
	/**
	 * Holds the last parsed list; only processData writes it.
	 */
	private List<VrankAreaEntity> mVrankAreaEntity;

	public GetVrankMenuListTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * A null or empty stored list counts as a miss and returns false.
	 */
	@Override
	protected boolean processLocal() {
		List<VrankAreaEntity> vrankAreaEntity = DatabaseManager.getInstance()
				.getVrankAreaList();
		if (vrankAreaEntity != null && vrankAreaEntity.size() > 0) {
			DataManager.getInstance().setVrankAreaEntity(vrankAreaEntity);
			return true;
		}
		return false;
	}

	/**
	 * The list is inserted into the database before DataManager gets it, so later processLocal
	 * calls can find it. Parse errors are not caught here.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		Type listType = new TypeToken<List<VrankAreaEntity>>() {
		}.getType();
		mVrankAreaEntity = gson.fromJson(JsonStr, listType);
		DatabaseManager.getInstance().insertVrankArea(mVrankAreaEntity);
		DataManager.getInstance().setVrankAreaEntity(mVrankAreaEntity);
		return super.processData(JsonStr);
	}

}
