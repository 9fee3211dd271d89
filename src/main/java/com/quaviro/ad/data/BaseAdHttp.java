/*
 * Turns ad request parameters into a GET RequestConfig with bearer headers and the full API URL.
 * It wraps that config in a NetModelTask, which parses the response into the given class and
 * reports to the callback. The task runs under the caller's key, so TaskManager can cancel it by
 * that key.
 */
package com.quaviro.ad.data;

import com.loopj.android.http.RequestParams;
import com.quaviro.task.TaskKey;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskManager;
import com.quaviro.task.base.NetModelTask;
import com.quaviro.task.request.RequestConfig;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.utils.HeaderUtils;

public class BaseAdHttp {
	
	protected void getBaseNetModelHttpGet(TaskKey key,
			TaskCallback callback, int code,
			int dataCode, RequestParams params, String url,
			Class<?> clz) {
		TaskManager.runTask(key, new NetModelTask(
				callback, queryParamsHttpGet(code, dataCode, params,
				url, clz)));
	}
	
	protected void getBaseNetModelHttpGetOnlyNet(TaskKey key,
			TaskCallback callback, int code, RequestParams params, String path,
			Class<?> clz) {
		// The query type is fixed at 0 for every ad request going through this path.
		getBaseNetModelHttpGet(key, callback, code, 0, params, path, clz);
	}
	
	protected RequestConfig queryParamsHttpGet(int code, int dataCode,
			RequestParams params, String path,
			Class<?> clz) {
		// The code is stored as the query index, and the relative path is expanded to a full URL
		// by ApiUrlBuilder.
		RequestConfig config = new RequestConfig.Builder()
				.setQueryIndex(code).setQueryType(dataCode)
				.setHeaders(HeaderUtils.generateHeadersBearer())
				.setIsPost(false).setUrl(ApiUrlBuilder.getUrl(path))
				.setParames(params)
				.setClazz(clz).build();
		return config;
	}
}
