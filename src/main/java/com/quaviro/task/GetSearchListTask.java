/*
 * Parses search results and stores them in SearchDataController, with mUtils.mUrlType choosing
 * both the entity type and the setter. Types 93/94, 96/97 and 99/100 go to setMvSearchList,
 * setYueSearchList and setArtistSearchList. Types 95, 98 and 101 go to the matching add methods.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.MvListEntity;
import com.quaviro.data.YplListEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * 获取搜索结果
 *
 */
public class GetSearchListTask extends BaseHttpTask {
	public GetSearchListTask(Context context, HttpUtils utils) {
		super(context, utils);
	}

	/**
	 * Any parse or storage exception returns false without calling the base processData. A type
	 * outside 93 to 101 stores nothing but still returns the base result.
	 */
	@Override
	protected boolean processData(String JsonStr) {
		LogUtil.i(JsonStr);
		Gson gson = new Gson();
		MvListEntity mvEntity;
		YplListEntity yplEntity;
		ArtistSubEntity artistSubEntity;
		try {
			// 用户搜索
			if (mUtils.mUrlType == 93
					||mUtils.mUrlType == 94) {
				mvEntity = gson.fromJson(JsonStr,
						MvListEntity.class);
				SearchDataController.getInstance().setMvSearchList(mvEntity);
			} else if (mUtils.mUrlType == 95) {
				// For example, type 95 parses an MvListEntity just as 93 does but passes it to
				// addMvSearchListItems rather than setMvSearchList.
				mvEntity = gson.fromJson(JsonStr,
						MvListEntity.class);
				SearchDataController.getInstance().addMvSearchListItems(mvEntity);
			} else if (mUtils.mUrlType == 96
					||mUtils.mUrlType == 97) {
				yplEntity = gson.fromJson(JsonStr, YplListEntity.class);
				SearchDataController.getInstance().setYueSearchList(yplEntity);
			} else if (mUtils.mUrlType == 98) {
				yplEntity = gson.fromJson(JsonStr, YplListEntity.class);
				SearchDataController.getInstance().addYueSearchListItems(
						yplEntity);
			}else if (mUtils.mUrlType == 99
					||mUtils.mUrlType == 100) {
				artistSubEntity = gson.fromJson(JsonStr,
						ArtistSubEntity.class);
				SearchDataController.getInstance().setArtistSearchList(artistSubEntity);
			} else if (mUtils.mUrlType == 101) {
				artistSubEntity = gson.fromJson(JsonStr,
						ArtistSubEntity.class);
				SearchDataController.getInstance().addArtistSubEntityItems(
						artistSubEntity);
			}
		} catch (Exception e) {
			return false;
		}

		return super.processData(JsonStr);
	}

}
