/*
 * Loads a response from the network or the URL cache and maps it with fastjson onto the
 * BaseNetModel subclass named in the config; the model's code field decides success. Each outcome
 * is posted as a QueryResult to the shared main-thread handler. A model with code 0 gives 4. A
 * model with any other code gives 9 with its msg, and an error_code body gives 9 with its display
 * message. A failed parse gives 7, and an empty body or null model gives 10. With no valid network
 * the request is skipped and 6 is posted. Good network bodies are cached when caching is enabled.
 */
package com.quaviro.task.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpUtil;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.task.request.RequestConfig;
import com.quaviro.utils.AppLogger;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 通用M的类型的处理类，JSON结构中必须带有错误码字段- code、具体错误信息字段msg
 * 返回的JSON数据映射到{@link BaseNetModel}的派生类型，JAVA类型逻辑结构和JSON的结构要一一对应
 * 同类型的处理类{@link HttpGeneralTask}
 */
public class NetModelTask extends QueryTask {

	protected String logTag = "BaseNetModelTask";

	public NetModelTask(TaskCallback listener, RequestConfig config) {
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
		// Null or empty JSON posts 10, the same as a null model.
		if (!TextUtils.isEmpty(json)) {
			// parseResultIsError returns true for any body without error_code, including text that
			// is not JSON; an error_code body leaves an ErrorInfo in result for the final else
			// branch.
			if (parseResultIsError(json)) {
				// parseResult overwrites result with the new model, so the getCode check below
				// reads this response's value.
				if (parseResult(json)) {
					if (result != null) {
						// A non-zero code posts 9 with the model's msg, and that body is not
						// cached.
						if (((BaseNetModel) result).getCode() == 0) {
							getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 4, result))
									.sendToTarget();
							if (cacheEnabled && isSaveCache) {
								saveCache(json);
							}
						} else {
							getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 9, ((BaseNetModel) result).getMsg()))
									.sendToTarget();
						}
					} else {
						getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 10, null))
								.sendToTarget();
					}
				} else {
					getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 7, null))
							.sendToTarget();
				}
			} else {
				getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 9,
						((ErrorInfo) result).getDisplay_message())).sendToTarget();
			}
		} else {
			getHandler().obtainMessage(0, new QueryResult(listener, source, config.getQueryIndex(), 10, null))
					.sendToTarget();
		}
	}

	@Override
	protected int getParseResultCode(String json) {
		int code = 10;
		if (json == null || "".equals(json)) {
			return code;
		}
		code = 7;
		try {
			// Unlike the base version, this ignores error_code and reads only the model's code; a
			// null model throws inside the try and leaves 7.
			parseResultToModel(json);
			if (json != null) {
				if (((BaseNetModel) result).getCode() != 0) {
					return 9;
				} else {
					code = 4;
				}
			}
		} catch (Exception e) {
		}
		return code;
	}

	protected boolean parseResult(String json) {
		boolean isSuss = false;
		try {
			// Parse errors are caught and logged here, so jsonToEntity can report 7 instead of
			// letting the exception escape.
			result = JSONObject.parseObject(json, (Class) config.getClazz());
			isSuss = true;
		} catch (Exception e) {
			AppLogger.error("BaseNetModelTask", e.toString());
		}
		return isSuss;

	}

	@Override
	protected void parseResultToModel(String json) {
		result = JSONObject.parseObject(json, (Class) config.getClazz());
	}

	@Override
	protected void queryCache() {
		UrlEntity entity = DatabaseManager.getInstance().getUrlEntity(getCacheUrl());
		if (entity != null) {
			jsonToEntity(entity.getValues(), 1, false);
		} else {
			getHandler().obtainMessage(0, new QueryResult(listener, 1, config.getQueryIndex(), 11, ""))
					.sendToTarget();
		}
	}

	@Override
	protected void queryDataBase() {

	}

	@Override
	protected void queryNetWork() {
		AppLogger.error("--------请求参数--------" + config.getUrl() + "\n" + config.getParames());
		if (!NetworkUtils.isNetValid()) {
			getHandler().obtainMessage(0, new QueryResult(listener, 0, config.getQueryIndex(), 6,
					null)).sendToTarget();
			return;
		}

		HttpUtil.syncRequset(config.getUrl(), config.getParames(), config.isPost(), config.getHeaders(), new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
				AppLogger.error("onFailure" + "返回数据：" + json);
				// Status 0 or 502 gets a fixed message without reading the body; any other failure
				// is classified by parsing the body.
				if (statusCode == 0 || statusCode ==502) {
					getHandler()
							.obtainMessage(
									0,
									new QueryResult(listener, 0, config.getQueryIndex(), 9,
											"服务器开小差了! (" + statusCode + ")")).sendToTarget();
				} else {
					int parseIsErrorCode = getParseResultCode(json);
					// For 9, result holds the just-parsed model, so the user sees its msg.
					if (9 == parseIsErrorCode) {
						getHandler()
								.obtainMessage(
										0,
										new QueryResult(listener, 0, config.getQueryIndex(), 9,
												((BaseNetModel) result).getMsg())).sendToTarget();
					} else if (4 == parseIsErrorCode) {
						// 请求失败但数据可解析，按解析错误回调
						getHandler()
								.obtainMessage(
										0,
										new QueryResult(listener, 0, config.getQueryIndex(), 7,
												"code:" + statusCode + "msg:" + json)).sendToTarget();
					} else {
						getHandler()
								.obtainMessage(
										0,
										new QueryResult(listener, 0, config.getQueryIndex(), parseIsErrorCode,
												"request code:" + statusCode + "msg:" + json)).sendToTarget();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				AppLogger.error("onSuccess" + "返回数据 " + config.getUrl() + ":" + json);
				if (statusCode <= HttpStatus.SC_MULTIPLE_CHOICES && statusCode >= HttpStatus.SC_OK) {
					jsonToEntity(json, 0, true);
				} else {
					getHandler()
							.obtainMessage(
									0,
									new QueryResult(listener, 0, config.getQueryIndex(), 5,
											"request code:" + statusCode + "msg:" + json)).sendToTarget();
				}
			}
		});
	}
}
