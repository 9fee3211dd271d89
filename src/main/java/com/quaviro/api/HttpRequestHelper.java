/*
 * Base for request classes. It builds RequestConfig objects and hands them to TaskManager. Three
 * config builders differ only in headers (bearer, statistics, video log) and in POST or GET. Each
 * then sets the query index, query type, URL through ApiUrlBuilder.getUrl, params and result
 * class. Task methods pair a config with NetModelTask, UploadModelTask, HttpGeneralTask or
 * HttpTask and run it under the given TaskKey. OnlyNet variants fix queryType at 0, and
 * NetAfterCache variants fix it at 1. The type is only stored on the config for the task to
 * interpret.
 */
package com.quaviro.api;

import com.loopj.android.http.RequestParams;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.TaskManager;
import com.quaviro.task.base.HttpGeneralTask;
import com.quaviro.task.base.HttpTask;
import com.quaviro.task.base.NetModelTask;
import com.quaviro.task.request.RequestConfig;
import com.quaviro.utils.HeaderUtils;

public class HttpRequestHelper {

	/**
	 * base, task, net_model_task
	 */

	protected RequestConfig queryParamsHttpPost(int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		// queryIndex is carried through to the callback so one callback can tell its requests
		// apart. clazz is the type the response is mapped to.
		RequestConfig config = new RequestConfig.Builder()
										   .setQueryIndex(queryIndex)
										   .setQueryType(queryType)
										   .setHeaders(HeaderUtils.generateHeadersBearer())
										   .setIsPost(true)
										   .setUrl(ApiUrlBuilder.getUrl(url))
										   .setParames(params)
										   .setClazz(clazz)
										   .build();
		return config;
	}
	
	/**
	 * Config-only helper with queryType fixed at 0.
	 */
	protected RequestConfig qpHttpPostOnlyNet(int queryIndex, RequestParams params, String urlMethod, Class<?> clazz) {
		return queryParamsHttpPost(queryIndex, 0, params, ApiUrlBuilder.getUrl(urlMethod), clazz);
	}
	
	protected RequestConfig queryParamsHttpGet(int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		RequestConfig config = new RequestConfig.Builder()
								                .setQueryIndex(queryIndex)
								                .setQueryType(queryType)
								                .setHeaders(HeaderUtils.generateHeadersBearer())
								                .setIsPost(false)
								                .setUrl(ApiUrlBuilder.getUrl(url))
								                .setParames(params)
								                .setClazz(clazz)
								                .build();
		return config;
	}
	
	/**
	 * Same as qpHttpPostOnlyNet, but as a GET with bearer headers.
	 */
	protected RequestConfig qpHttpGetOnlyNet(int queryIndex, RequestParams params, String urlMethod, Class<?> clazz) {
		return queryParamsHttpGet(queryIndex, 0, params, ApiUrlBuilder.getUrl(urlMethod), clazz);
	}
	
	/**
	 * queryType 1 marks the request as net-after-cache for the task that reads the config.
	 */
	protected RequestConfig qpHttpGetNetAfterCache(int queryIndex, RequestParams params, String urlMethod, Class<?> clazz) {
		return queryParamsHttpGet(queryIndex, 1, params, ApiUrlBuilder.getUrl(urlMethod), clazz);
	}
	
	protected void getBaseNetModelHttpGet(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		// The config is built at call time, so headers and URL reflect the state when the request
		// is issued.
		TaskManager.runTask(key, new NetModelTask(callback, queryParamsHttpGet(queryIndex, queryType, params, url, clazz)));
	}
	
	protected void getUploadModelTask(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		// Same construction as getBaseNetModelHttpGet, but the bearer-header GET config is run by
		// an UploadModelTask.
		TaskManager.runTask(key, new UploadModelTask(callback, queryParamsHttpGet(queryIndex, queryType, params, url, clazz)));
	}
	
	protected void getBaseNetModelHttpGetOnlyNet(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getBaseNetModelHttpGet(key, callback, queryIndex, 0, params, url, clazz);
	}

	protected void getBaseNetModelHttpGetNetAfterCache(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getBaseNetModelHttpGet(key, callback, queryIndex, 1, params, url, clazz);
	}
	
	/**
	 * Differs from queryParamsHttpGet only in using HeaderUtils.statisticsHeader instead of bearer
	 * headers.
	 */
	protected RequestConfig queryParamsHttpGetStatistics(int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		RequestConfig config = new RequestConfig.Builder()
								                .setQueryIndex(queryIndex)
								                .setQueryType(queryType)
								                .setHeaders(HeaderUtils.statisticsHeader())
								                .setIsPost(false)
								                .setUrl(ApiUrlBuilder.getUrl(url))
								                .setParames(params)
								                .setClazz(clazz)
								                .build();
		return config;
	}
	
	protected void getBaseNetModelHttpGetOnlyNetStatistics(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getBaseNetModelHttpGetStatistics(key, callback, queryIndex, 0, params, url, clazz);
	}
	
	/**
	 * Statistics requests go through NetModelTask just like ordinary model requests; only the
	 * headers differ.
	 */
	protected void getBaseNetModelHttpGetStatistics(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		TaskManager.runTask(key, new NetModelTask(callback, queryParamsHttpGetStatistics(queryIndex, queryType, params, url, clazz)));
	}
	
	protected void getBaseNetModelHttpPostOnlyNet(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getBaseNetModelHttpPost(key, callback, queryIndex, 0, params, url, clazz);
	}
	
	protected void getBaseNetModelHttpPost(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		TaskManager.runTask(key, new NetModelTask(callback, queryParamsHttpPost(queryIndex, queryType, params, url, clazz)));
	}

	
	/**
	 * base, task, general_task
	 */
	protected void getGeneralHttpGetOnlyNet(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getGeneralHttpGet(key, callback, queryIndex, 0, params, url, clazz);
	}

	protected void getGeneralHttpGetNetAfterCache(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getGeneralHttpGet(key, callback, queryIndex, 1, params, url, clazz);
	}
	
	/**
	 * HttpGeneralTask runs the same bearer-header configs as the NetModelTask methods above.
	 */
	protected void getGeneralHttpGet(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		TaskManager.runTask(key, new HttpGeneralTask(callback, queryParamsHttpGet(queryIndex, queryType, params, url, clazz)));
	}
	
	protected void getGeneralHttpPostOnlyNet(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getGeneralHttpPost(key, callback, queryIndex, 0, params, url, clazz);
	}

	protected void getGeneralHttpPost(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		TaskManager.runTask(key, new HttpGeneralTask(callback, queryParamsHttpPost(queryIndex, queryType, params, url, clazz)));
	}
	
	protected void getGeneralHttpPostOnlyNetVideoLog(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		getGeneralHttpPostVideoLog(key, callback, queryIndex, 0, params, url, clazz);
	}
	
	protected void getGeneralHttpPostVideoLog(TaskKey key, TaskCallback callback, int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		// POST through HttpGeneralTask with video-log headers from queryParamsHttpPostVideoLog.
		TaskManager.runTask(key, new HttpGeneralTask(callback, queryParamsHttpPostVideoLog(queryIndex, queryType, params, url, clazz)));
	}
	
	
	/**
	 * Differs from queryParamsHttpPost only in using HeaderUtils.videoLogHeader.
	 */
	protected RequestConfig queryParamsHttpPostVideoLog(int queryIndex, int queryType, RequestParams params, String url, Class<?> clazz) {
		RequestConfig config = new RequestConfig.Builder()
										   .setQueryIndex(queryIndex)
										   .setQueryType(queryType)
										   .setHeaders(HeaderUtils.videoLogHeader())
										   .setIsPost(true)
										   .setUrl(ApiUrlBuilder.getUrl(url))
										   .setParames(params)
										   .setClazz(clazz)
										   .build();
		return config;
	}
	
	/**
	 * base, task, http
	 */
	protected void getStringHttpGet(TaskKey key, TaskCallback callback, int queryIndex, RequestParams params, String url, Class<?> clazz) {
		// Runs a plain HttpTask with a bearer-header GET, and queryType is always 0.
		TaskManager.runTask(key, new HttpTask(callback, queryParamsHttpGet(queryIndex, 0, params, url, clazz)));
	}

	
}
