/*
 * Fetches the server time with one synchronous HTTP request made from doInBackground. It reports
 * the timestamp string, or a failure, only through yITaskListener callbacks. The cache, network,
 * database and parse stages are empty, so all work happens inside the response handler.
 */
package com.quaviro.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpClients;
import com.quaviro.task.base.BaseTask;
import com.quaviro.task.entity.model.GetTimeModel;
import com.quaviro.task.param.QueryParam;

import org.apache.http.Header;

/**
 * 获取服务端时间
 */
public class GetTimeTask extends BaseTask {

	public GetTimeTask(ITaskListener l, QueryParam param) {
		super(l, param);
	}

	@Override
	protected void queryCache() {

	}

	@Override
	protected void queryNetWork() {

	}

	@Override
	protected void queryDataBase() {

	}

	@Override
	protected void parseResultToModel(String result) {

	}

	@Override
	protected Integer doInBackground(Void... params) {
		HttpClients.syncRequset(yQueryParam.getUrl(), yQueryParam.getParames(), yQueryParam.isPost(),
				yQueryParam.getHeaders(), new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						yITaskListener.queryFailed(0, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR,
								responseString);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Codes from 200 to 300 inclusive are parsed. For example, 301 reports
						// RESULT_ERROR with the code and body in the message.
						if (statusCode <= 300 && statusCode >= 200) {
							try {
								GetTimeModel mdl = JSONObject.parseObject(responseString, GetTimeModel.class);
								// Malformed JSON or missing data throws and is reported as a parse
								// failure with the raw body; an empty timestamp is reported the
								// same way.
								String timestampStr = mdl.getData().getTimestamp();
								if (!TextUtils.isEmpty(timestampStr)) {
									yITaskListener.querySuccess(0, yQueryParam.getQueryIndex(),
											ITaskListener.RESULT_OK, timestampStr);
								} else {
									yITaskListener.queryFailed(0, yQueryParam.getQueryIndex(),
											ITaskListener.RESULT_ERROR_PARSE_FAILED, responseString);
								}
							} catch (Exception e) {
								yITaskListener.queryFailed(0, yQueryParam.getQueryIndex(),
										ITaskListener.RESULT_ERROR_PARSE_FAILED, responseString);
							}

						} else {
							yITaskListener.queryFailed(0, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR,
									"request code:" + statusCode + "msg:" + responseString);
						}
					}
				});
		// The return value carries no result; listeners get it from the callbacks above.
		return null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
