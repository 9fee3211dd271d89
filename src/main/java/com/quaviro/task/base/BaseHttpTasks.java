/*
 * Performs a network-only JSON request and reports straight to the listener from the HTTP
 * callbacks, without the shared handler or any cache. A body with status 200 to 300 first passes
 * parseResult, which rejects empty bodies and server error objects, then the processData hook runs
 * before the listener receives yResult.
 */
package com.quaviro.task.base;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpClients;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.param.QueryParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseHttpTasks extends BaseTask{
	public static final int SERVER_CODE_SUCCESS = 0;
	protected String TAG = "BaseHttpTasks";
	protected Object yResult = null;

	public BaseHttpTasks(ITaskListener listener, QueryParam param) {
		super(listener, param);
	}

	@Override
	protected void queryCache() {
	}

	@Override
	protected void queryNetWork() {
		HttpClients.syncRequset(yQueryParam.getUrl(), yQueryParam.getParames(), yQueryParam.isPost(),yQueryParam.getHeaders(), new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers, String json) {
						// Read once into a local, so cancleTask nulling the field cannot cause a
						// null dereference between the check and the calls below.
						ITaskListener listener = yITaskListener;
						if (listener == null) {
							return;
						}
						if(code <= 300 && code >=200 ){
							// parseResult may leave an ErrorInfo in yResult, but a false return
							// reports RESULT_ERROR_PARSE_FAILED with a null result.
							if(parseResult(json)){
								// The hook's return value is not checked; success depends only on
								// yResult being non-null afterwards.
								processData(json);
								if(yResult != null)   {
									listener.querySuccess(yQueryParam.getQueryIndex(),ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_OK, yResult);
								}else{
									listener.queryFailed(yQueryParam.getQueryIndex(),ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_ERROR_JSON_NULL, null);
								}
							}else{
								listener.queryFailed(yQueryParam.getQueryIndex(),ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_ERROR_PARSE_FAILED, null);
							}
						}else{
							listener.queryFailed(yQueryParam.getQueryIndex(),ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_ERROR, "request code:"+code+"msg:"+json);
						}
					}					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e(TAG, "Throwable:"+throwable.getMessage());
						ITaskListener listener = yITaskListener;
						if (listener != null) {
							listener.queryFailed(yQueryParam.getQueryIndex(),ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_ERROR, responseString);
						}
					}
		});
	}

	@Override
	protected void queryDataBase() {
	}
	
	protected boolean parseResult(String json){
		boolean isRight = false;
		Log.e("----------返回结果--------","返回结果:"+json);
		// Any non-empty body without a top-level "error_code" key returns true, including text
		// that is not a JSON object, because the exception is swallowed after the flag is set.
		if(json != null && !"".equals(json)){
			isRight = true;
			try {
				final JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("error_code")) {
					// 返回错误信息
					ErrorInfo errorUtils = new ErrorInfo();
					errorUtils.fromJson(jsonObject);
					yResult = errorUtils;
					isRight = false;
				}
			} catch (Exception e) {
			}
		}
		return isRight;
	}
	
	/**
	 * Default hook does nothing and returns true; subclasses can override it to fill yResult from
	 * the body.
	 */
	protected boolean processData(String json){
		return true;
	}

	@Override
	protected void parseResultToModel(String resultStr) {
	}

}
