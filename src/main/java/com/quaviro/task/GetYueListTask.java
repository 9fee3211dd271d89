/*
 * Loads playlist lists for three categories and stores them in YueDataController, with mUrlType
 * choosing the category and whether the cache is used. processLocal reads cached JSON only for
 * types 35, 38 and 41. processData caches the reply for 35/36, 38/40 and 41/43. For 37, 39 and 42
 * it only stores the parsed list, so those types never replace the cached copy.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.YueDataController;
import com.quaviro.data.YplListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetYueListTask extends BaseHttpTask {
	public GetYueListTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * Each cached branch returns true after a successful parse, and false on a miss or a parse
	 * error. Any other type returns false without touching the database.
	 */
	@Override
	protected boolean processLocal() {
		// Type 35 reads the key "/playlist/list.json?choice", the same key processData writes for
		// types 35 and 36, and passes the result to setChoiceYplListEntity.
		if (mUtils.mUrlType == 35) {
			UrlEntity urlEntity = DatabaseManager.getInstance()
					.getUrlEntity("/playlist/list.json?choice");
			if (urlEntity != null) {
				Gson gson = new Gson();
				try {
					YplListEntity yplListEntity = gson.fromJson(
							urlEntity.getValues(), YplListEntity.class);
					YueDataController.getInstance().setChoiceYplListEntity(
							yplListEntity);
				} catch (Exception e) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		} else if (mUtils.mUrlType == 38) {
			// Type 38 follows the choice branch, using the "hot" key and setHotYpListEntity.
			UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity(
					"/playlist/list.json?hot");
			if (urlEntity != null) {
				Gson gson = new Gson();
				try {
					YplListEntity yplListEntity = gson.fromJson(
							urlEntity.getValues(), YplListEntity.class);
					YueDataController.getInstance().setHotYpListEntity(
							yplListEntity);
				} catch (Exception e) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		}else if (mUtils.mUrlType == 41) {
			// Type 41 does the same with the "new" key and setNewYpListEntity.
			UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity(
					"/playlist/list.json?new");
			if (urlEntity != null) {
				Gson gson = new Gson();
				try {
					YplListEntity yplListEntity = gson.fromJson(
							urlEntity.getValues(), YplListEntity.class);
					YueDataController.getInstance().setNewYpListEntity(
							yplListEntity);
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

	/**
	 * For example, a type 36 reply is written under "/playlist/list.json?choice" and set as the
	 * choice list, so a later type 35 request finds it in processLocal. A type 37 reply is set but
	 * not cached. Types outside 35 to 43 store nothing but still return the base result, and a
	 * parse exception returns false.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		try {
			YplListEntity yplListEntity = gson.fromJson(JsonStr,
					YplListEntity.class);
			if (mUtils.mUrlType == 35
					|| mUtils.mUrlType == 36) {
				UrlEntity urlEntity = new UrlEntity(
						"/playlist/list.json?choice", JsonStr);
				DatabaseManager.getInstance().insertUrlEntity(urlEntity);
				YueDataController.getInstance().setChoiceYplListEntity(
						yplListEntity);
			} else if (mUtils.mUrlType == 37) {
				YueDataController.getInstance().setChoiceYplListEntity(
						yplListEntity);
			} else if (mUtils.mUrlType == 38
					|| mUtils.mUrlType == 40) {
				UrlEntity urlEntity = new UrlEntity("/playlist/list.json?hot",
						JsonStr);
				DatabaseManager.getInstance().insertUrlEntity(urlEntity);
				YueDataController.getInstance().setHotYpListEntity(
						yplListEntity);
			} else if (mUtils.mUrlType == 39) {
				YueDataController.getInstance()
						.setHotYpListEntity(yplListEntity);
			} else if (mUtils.mUrlType == 41
					|| mUtils.mUrlType == 43) {
				UrlEntity urlEntity = new UrlEntity("/playlist/list.json?new",
						JsonStr);
				DatabaseManager.getInstance().insertUrlEntity(urlEntity);
				YueDataController.getInstance().setNewYpListEntity(
						yplListEntity);
			} else if (mUtils.mUrlType == 42) {
				YueDataController.getInstance().setNewYpListEntity(
						yplListEntity);
			}
		} catch (Exception e) {
			return false;
		}
		return super.processData(JsonStr);
	}
}
