/*
 * Builds and starts the ad-fetch GET request. Each getAdData overload fills a fresh RequestParams
 * with device fields through addParams, then adds the place id and, optionally, a data id and data
 * type. It hands everything to one shared BaseAdHttp, which queues the task under the caller's
 * TaskKey. The same key is what cancleTask later uses to cancel it.
 */
package com.quaviro.ad.data;

import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.quaviro.task.TaskKey;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskManager;
import com.quaviro.task.entity.ad.AdModel;
import com.quaviro.account.DeviceInfo;

import java.util.Locale;

public class AdDataRequest implements TaskKey {
	
	/**
	 * One stateless requester shared by all overloads, since every request carries its own key,
	 * callback and params.
	 */
	private static BaseAdHttp requester = new BaseAdHttp();
	/**
	 * 按广告位取广告数据
	 */
	public static void getAdData(TaskKey key,TaskCallback callback
			,int code, String placeId){
		RequestParams params = new RequestParams();
		// Device fields go in first, so the overload-specific keys put afterwards win if a name
		// ever repeats.
		addParams(params);
		params.put("placeId", placeId);
		requester.getBaseNetModelHttpGetOnlyNet(key,callback, code, params,
				"/ad/getByPlaceId.json?", AdModel.class);
	}
	/**
	 * 按广告位和数据id取广告数据
	 */
	public static void getAdData(TaskKey key,TaskCallback callback
			,int code, String placeId, int resourceId){
		RequestParams params = new RequestParams();
		addParams(params);
		params.put("placeId", placeId);
		params.put("dataId", resourceId);
		requester.getBaseNetModelHttpGetOnlyNet(key,callback, code, params,
				"/ad/getByPlaceId.json?", AdModel.class);
	}
	/**
	 * 按广告位、数据id和数据类型取广告数据
	 */
	public static void getAdData(TaskKey key,TaskCallback callback
			,int code, String placeId, int resourceId, String suffix){
		RequestParams params = new RequestParams();
		addParams(params);
		params.put("placeId", placeId);
		params.put("dataId", resourceId);
		params.put("dataType", suffix);
		requester.getBaseNetModelHttpGetOnlyNet(key,callback, code, params,
				"/ad/getByPlaceId.json?", AdModel.class);
	}

	/**
	 * Public so other request builders can attach the same device fields; it mutates the passed
	 * params in place.
	 */
	public static void addParams(RequestParams params) {
		params.put("mac", DeviceInfo.getMacAddress());
		params.put("vendor", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("density", DeviceInfo.getDensityDpi());
		params.put("lan", Locale.getDefault().getLanguage());
		params.put("anid", DeviceInfo.getAndroidIds());
	}
	/**
	 * 取消请求
	 */
	public static void cancleTask(TaskKey key){
		// Cancels whatever TaskManager queued under this key, which is the key passed to
		// getAdData.
		TaskManager.cancelTask(key);
	}
}
