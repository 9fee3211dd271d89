/*
 * Adapts the loopj JsonHttpResponseHandler callbacks to simpler ones: each status-code onSuccess
 * forwards to a body-only overload and records success, failures are logged after the library's
 * own handling, and onFinish calls onFailed when no success callback ran. Subclasses override only
 * the onSuccess overloads they need plus onFailed.
 */
package com.quaviro.task;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quaviro.utils.LogUtil;

import org.apache.http.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsonHttpHandler extends JsonHttpResponseHandler {

    /**
     * Becomes true when any success callback runs; onFinish reads it to decide whether to call
     * onFailed.
     */
    private boolean success=false;

    public BaseJsonHttpHandler() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onSuccess(response);
        success = true;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(response);
        success = true;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        onSuccess(content);
        success = true;
    }

    /**
     * Empty defaults, so a success whose body type has no override still counts as success and
     * does not trigger onFailed.
     */
    public void onSuccess(JSONArray response) {
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        if (e != null) {
            LogUtil.w("onFailure:Throwable:" + e.getMessage());
        }
        LogUtil.w("onFailure:errorResponse:" + errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        if (e != null) {
            LogUtil.w("onFailure:Throwable:" + e.getMessage());
        }
        LogUtil.w("onFailure:errorResponse:" + errorResponse);
    }

    /**
     * 返回其他格式的responseString,有可能是页面500等错误
     * @param error
     * @param content
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        if (error != null) {
            LogUtil.w("onFailure:Throwable:" + error.getMessage());
        }
        LogUtil.w("onFailure:error content:" + content);
    }

    /**
     * finish的时候根据sucess来判断请求是否成功,不成功的情况回调onFailed
     */
    @Override
    public void onFinish() {
        // The library calls onFinish after the success or failure callback, so this is the single
        // place failures reach subclasses.
        if (!success){
            LogUtil.i("onFailed");
            onFailed();
        }
    }

    protected abstract void onFailed();
}
