/*
 * Fetches a response over HTTP, or a stored copy from the URL cache. It turns the response into
 * the class named by the config with fastjson and posts one QueryResult per source to the
 * main-thread handler. A body with an error_code field becomes 9 with that error's display
 * message. Any other body is parsed as the model and gives 4, or 7 if parsing throws. Successful
 * network bodies are written back to the cache when caching is on.
 */
package com.quaviro.task.base;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpUtil;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.request.RequestConfig;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 针对M网站返回值的通用请求类
 * 
 * 同类型的处理类{@link NetModelTask}
 * 
 *
 */
public class HttpGeneralTask extends QueryTask{
	
	protected String logTag = "BaseHttpGeneralTask";

	public HttpGeneralTask(TaskCallback listener, RequestConfig config) {
		super(listener, config);
	}

	/**
	 * 解析json字符串类型为实体
	 * 
	 * @param json
	 *            json字符串
	 * @param source
	 *            源，0为网络，1为缓存
	 * @param isSaveCache
	 *            解析成功后是否写入缓存
	 */
	private void jsonToEntity(String json, int source, boolean isSaveCache) {
		// getParseResultCode leaves the model or the error message in result as a side effect, and
		// the branches below send that value.
		int parseCode = getParseResultCode(json);
		// A parse that succeeds but yields no object is reported as 10 and is not cached.
		if (4 == parseCode) {
			if (result != null) {
				getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 4, result))
						.sendToTarget();
				if (cacheEnabled && isSaveCache) {
					saveCache(json);
				}
			} else {
				getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 10, result))
						.sendToTarget();
			}
		} else {
			getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), parseCode, result)).sendToTarget();
		}
	}

	@Override
	protected int getParseResultCode(String json) {
		// Null or empty input gives 10; past this point any exception, from malformed JSON or a
		// failing model parse, leaves 7.
		int code = 10;
		if (json == null || "".equals(json)) {
			return code;
		}
		code = 7;
		try {
			JSONObject j = new JSONObject(json);
			if (j.has("error_code")) {
				ErrorInfo info = new ErrorInfo();
				info.fromJson(j);
				result = info.getDisplay_message();
				code = 9;
			} else {
				parseResultToModel(json);
				code = 4;
			}
		} catch (Exception e) {
		}
		return code;
	}

	@Override
	protected  void parseResultToModel(String json) {
	   // The raw Class cast lets fastjson build whatever type the config names; if parsing throws,
	   // getParseResultCode turns the failure into 7.
	   result = com.alibaba.fastjson.JSONObject.parseObject(json,(Class) config.getClazz());
	}

	@Override
	protected void queryCache() {
		UrlEntity entity = DatabaseManager.getInstance().getUrlEntity(getCacheUrl());
		if (entity != null) {
			jsonToEntity(entity.getValues(), 1, false);
		} else {
			// A cache miss still posts a result, 11 with an empty string, so the callback hears
			// from the cache step whether or not an entry exists.
			getHandler().obtainMessage(0, new QueryResult(listener, 1, config.getQueryIndex(), 11, ""))
					.sendToTarget();
		}
	}
	
	@Override
	protected void queryDataBase() {
		
	}
	
	
	@Override
	protected void queryNetWork() {
		HttpUtil.syncRequset(config.getUrl(), config.getParames(), config.isPost(), config.getHeaders(), new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
				// Even on a failed request, an error_code body reports 9 with the server's
				// message. A body that would parse as a model is reported as 7 with the status and
				// body, because the request itself failed.
				int parseIsErrorCode = getParseResultCode(json);
				if (9 == parseIsErrorCode) {
					getHandler().obtainMessage(0,
							new QueryResult(listener, 0, config.getQueryIndex(), 9, result))
							.sendToTarget();
				}else if(4 == parseIsErrorCode){
					// 请求失败但数据可解析，按解析错误回调
					getHandler()
					.obtainMessage(
							0,
							new QueryResult(listener, 0, config.getQueryIndex(), 7,
									"code:" + statusCode + "msg:" + json)).sendToTarget();
				}else {
					getHandler()
					.obtainMessage(
							0,
							new QueryResult(listener, 0, config.getQueryIndex(), parseIsErrorCode,
									"code:" + statusCode + "msg:" + json)).sendToTarget();
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				// Only statuses 200 through 300 count as success; any other status reaching
				// onSuccess posts 5 with the status and body.
				if (statusCode <= HttpStatus.SC_MULTIPLE_CHOICES &&
					statusCode >= HttpStatus.SC_OK) {
					jsonToEntity(json, 0, true);
				} else {
					getHandler()
							.obtainMessage(
									0,
									new QueryResult(listener, 0, config.getQueryIndex(), 5,
											"request code:" + statusCode + "msg:" + json)).sendToTarget();
				}
				
			}});
	}
}
