/*
 * Runs a cached or network JSON query and turns the body into the model class given by the query
 * parameters, without requiring that model to carry a result code. Both queryCache and
 * queryNetWork pass the body to jsonToEntity, which classifies it through getParseResultCode and
 * posts a QueryResult to BaseTask's shared main-thread handler. getParseResultCode leaves the
 * parsed model or the server's display message in the inherited yResult, and jsonToEntity reads it
 * right after, so those two steps must stay in that order.
 */
package com.quaviro.task.base;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpClients;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.param.QueryParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseHttpGeneralTask extends BaseTask {
    public static final int SERVER_CODE_SUCCESS = 0;
    protected String TAG = "BaseHttpGeneralTask";

    public BaseHttpGeneralTask(ITaskListener listener, QueryParam param) {
        super(listener, param);
    }

    @Override
    protected void queryCache() {
        // A hit is parsed with saveToCache false, so a cached body is never stored again; a miss
        // reports RESULT_ERROR_NO_CACHE with an empty string as the result.
        UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity(getCacheUrl());
        if (urlEntity != null) {
            jsonToEntity(urlEntity.getValues(), ITaskListener.RESULT_TYPE_CACHE, false);
        } else {
            getHandler().obtainMessage(0, new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_CACHE, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_NO_CACHE, "")).sendToTarget();
        }
    }

    @Override
    protected void queryNetWork() {
        HttpClients.syncRequset(yQueryParam.getUrl(), yQueryParam.getParames(), yQueryParam.isPost(), yQueryParam.getHeaders(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, String json) {
                // Both bounds are inclusive, so status 300 is parsed as success, while 301 is
                // reported as RESULT_ERROR with "request code:301msg:" followed by the body.
                if (code <= 300 && code >= 200) {
                    jsonToEntity(json, ITaskListener.RESULT_TYPE_NET, true);
                } else {
                    getHandler()
                            .obtainMessage(0,
                                    new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR, "request code:" + code + "msg:" + json)).sendToTarget();
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, String errorMsg, Throwable throwable) {
                // The failure body is still classified, so a server error object reaches the
                // listener as its display message, which getParseResultCode leaves in yResult.
                int resultCode = getParseResultCode(errorMsg);
                if (ITaskListener.RESULT_ERROR_MSG_FROM_SERVER == resultCode) { // 服务返回错误信息
                    getHandler()
                            .obtainMessage(0,
                                    new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_MSG_FROM_SERVER, yResult)).sendToTarget();
                } else if (ITaskListener.RESULT_OK == resultCode) { // HttpClients处理，表示失败了。应该出现失败的时候，再处理一次！
                    getHandler().obtainMessage(0, new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_PARSE_FAILED, "code:" + code + "msg:" + errorMsg))
                            .sendToTarget();
                } else { // 其他错误
                    getHandler().obtainMessage(0, new QueryResult(yITaskListener, 0, yQueryParam.getQueryIndex(), resultCode, "code:" + code + "msg:" + errorMsg))
                            .sendToTarget();
                }
            }
        });
    }

    @Override
    protected void queryDataBase() {
    }

    /**
     * 解析结果并通过 Handler 通知监听者
     *
     * @param json      返回的数据
     * @param queryType 结果类型
     * @param saveToCache 解析成功时是否写入缓存
     */
    private void jsonToEntity(String json, int queryType, boolean saveToCache) {
        // Sets yResult as a side effect; every branch below reads it.
        int resultCode = getParseResultCode(json);

        if (ITaskListener.RESULT_OK == resultCode) {
            if (yResult != null) {
                getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_OK, yResult)).sendToTarget();
                // Runs only after the success message is queued, and only for network results when
                // yQueryCache is set, which for a network call means the query type also reads the
                // cache.
                if (yQueryCache && saveToCache) {
                    saveCache(json);
                }
            } else {
                getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_JSON_NULL, yResult)).sendToTarget();
            }
        } else {
            // For RESULT_ERROR_MSG_FROM_SERVER, yResult holds the server's display message, which
            // becomes the listener's result.
            getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), resultCode, yResult)).sendToTarget();
        }
    }

    @Override
    protected void parseResultToModel(String resultStr) {
        // A parse exception propagates to getParseResultCode, which reports it as
        // RESULT_ERROR_PARSE_FAILED.
        yResult = com.alibaba.fastjson.JSONObject.parseObject(resultStr, yQueryParam.getClazz());
    }

    @Override
    protected int getParseResultCode(String result) {
        int resultCode;
        // Null or empty input gives RESULT_ERROR_JSON_NULL; other input starts at
        // RESULT_ERROR_PARSE_FAILED and keeps it if anything throws, such as org.json rejecting a
        // body that is not a JSON object.
        if (result != null && !"".equals(result)) {
            resultCode = ITaskListener.RESULT_ERROR_PARSE_FAILED;
            try {
                final JSONObject jsonObject = new JSONObject(result);
                // A top-level "error_code" key marks a server error whatever else the body holds;
                // without it, any body fastjson accepts is RESULT_OK, since this version does not
                // check a model code as BaseTask's does.
                if (jsonObject.has("error_code")) {
                    // 返回错误信息
                    ErrorInfo errorUtils = new ErrorInfo();
                    errorUtils.fromJson(jsonObject);
                    yResult = errorUtils.getDisplay_message();
                    resultCode = ITaskListener.RESULT_ERROR_MSG_FROM_SERVER;
                } else {
                    parseResultToModel(result);
                    resultCode = ITaskListener.RESULT_OK;
                }
            } catch (Exception e) {
            }
        } else {
            resultCode = ITaskListener.RESULT_ERROR_JSON_NULL;
        }

        return resultCode;
    }

}
