/*
 * Sends the configured HTTP request and gives the raw response text straight to the listener, with
 * no parsing or caching; the cache, database and parsing hooks do nothing.
 */
package com.quaviro.task.base;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpUtil;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.request.RequestConfig;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 高级请求基类，请求返回原始数据
 */
public class HttpTask extends QueryTask {

	protected String logTag = "BaseHttpTasks";

	protected Object result2 = null;

	public HttpTask(TaskCallback listener, RequestConfig config) {
		super(listener, config);
	}

	@Override
	protected  void parseResultToModel(String json) {
	}

	@Override
	protected void queryCache() {

	}

	@Override
	protected void queryDataBase() {

	}

	@Override
	protected void queryNetWork() {
		HttpUtil.syncRequset(config.getUrl(), config.getParames(), config.isPost(), config.getHeaders(), new TextHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String string) {
				// The listener is called directly from the HTTP callback instead of through the
				// main-thread handler, and nothing is reported once the listener has been cleared
				// by cancleTask or onPostExecute.
				TaskCallback cb = listener;
				if (cb == null) {
					return;
				}
				// A status from 200 to 300 hands over the body as 4; other statuses and every
				// onFailure report 5.
				if (statusCode <= HttpStatus.SC_MULTIPLE_CHOICES &&
						statusCode >= HttpStatus.SC_OK) {
						result2 = string;
						cb.querySuccess(config.getQueryIndex(), 0, 4, result2);
					} else {
						cb.queryFailed(config.getQueryIndex(), 0, 5,
											"request code:" + statusCode + "msg:" + string);
					}
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				TaskCallback cb = listener;
				if (cb == null) {
					return;
				}
				cb.queryFailed(config.getQueryIndex(), 0, 5,
										response);
			}
			
		});
	}
}
