/*
 * Runs cached or network queries whose result class extends BaseNetModel and reports outcomes as
 * QueryResult messages through BaseTask's main-thread handler. A body is first checked for a
 * top-level error object, then parsed with fastjson and judged by the model's getCode:
 * SERVER_CODE_SUCCESS means success, and any other code sends the model's getMsg text as a server
 * error. Network calls are skipped when NetUtils reports no connection, and only successful
 * network bodies are written to the cache under getCacheUrl. The inherited yResult carries each
 * parsed model or ErrorInfo from the parse helpers to the code that builds the message.
 */
package com.quaviro.task.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpClients;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.param.QueryParam;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.utils.LogUtil;

import org.apache.http.Header;

/**
 * 结果类必须继承 BaseNetModel
 */
public class BaseNetModelTask extends BaseTask {
    public static final int SERVER_CODE_SUCCESS = 0;
    protected String TAG = "BaseNetModelTask";

    public BaseNetModelTask(ITaskListener listener, QueryParam param) {
        super(listener, param);
    }

    @Override
    protected void queryCache() {
        // A hit is replayed through jsonToEntity with showCache false, so cached data is never
        // stored again; a miss reports RESULT_ERROR_NO_CACHE with an empty string.
        UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity(getCacheUrl());
        if (urlEntity != null) {
            jsonToEntity(urlEntity.getValues(), ITaskListener.RESULT_TYPE_CACHE, false);
        } else {
            getHandler().obtainMessage(0, new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_CACHE, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_NO_CACHE, "")).sendToTarget();
        }
    }

    @Override
    protected void queryNetWork() {
        LogUtil.e("--------请求参数--------" + yQueryParam.getUrl() + "\n" + yQueryParam.getParames());
        // With no network the request is never sent, and the listener receives
        // RESULT_ERROR_NOT_NETWORK with a null result.
        if (!NetUtils.isNetValid()) {
            getHandler().obtainMessage(0, new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_NOT_NETWORK, null)).sendToTarget();
        } else {
            HttpClients.syncRequset(yQueryParam.getUrl(), yQueryParam.getParames(), yQueryParam.isPost(), yQueryParam.getHeaders(), new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int code, Header[] headers, String json) {
                            LogUtil.e("onSuccess返回数据 " + yQueryParam.getUrl() + ":" + json);
                            // The range is inclusive: status 300 is parsed as success, while 404
                            // gives RESULT_ERROR with "request code:404msg:" plus the body.
                            if (code <= 300 && code >= 200) {
                                jsonToEntity(json, ITaskListener.RESULT_TYPE_NET, true);
                            } else {
                                getHandler().obtainMessage(
                                        0,
                                        new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR,
                                                "request code:" + code + "msg:" + json)).sendToTarget();
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] headers, String json, Throwable throwable) {
                            LogUtil.e("onFailure返回数据：" + json);
                            // 连接超时，502错误时，要统一归为服务器开小差了，所以手动生成errorCode=9
                            if (code == 0 || code == 502) {
                                getHandler().obtainMessage(0, new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_MSG_FROM_SERVER,
                                        "服务器开小差了! (" + code + ")")).sendToTarget();
                            } else {
                                // Uses this class's getParseResultCode, which parses straight into
                                // the model class and reads its code; a nonzero code leaves the
                                // model in yResult for the getMsg call below.
                                int resultCode = getParseResultCode(json);
                                if (ITaskListener.RESULT_ERROR_MSG_FROM_SERVER == resultCode) { // 服务返回错误信息
                                    getHandler().obtainMessage(0,
                                            new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_MSG_FROM_SERVER,
                                                    ((BaseNetModel) yResult).getMsg())).sendToTarget();
                                } else if (ITaskListener.RESULT_OK == resultCode) { // HttpClients处理，表示失败了。应该出现失败的时候，再处理一次！
                                    getHandler()
                                            .obtainMessage(0,
                                                    new QueryResult(yITaskListener, ITaskListener.RESULT_TYPE_NET, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_PARSE_FAILED, "code:" + code + "msg:"
                                                            + json)).sendToTarget();
                                } else { // 其他错误
                                    // For RESULT_ERROR_PARSE_FAILED or RESULT_ERROR_JSON_NULL, the
                                    // status code and body become the message text.
                                    getHandler().obtainMessage(0,
                                            new QueryResult(yITaskListener, 0, yQueryParam.getQueryIndex(), resultCode, "request code:" + code + "msg:" + json))
                                            .sendToTarget();
                                }
                            }
                        }
                    }

            );
        }
    }

    @Override
    protected void queryDataBase() {
    }

    /**
     * 解析结果并通过 Handler 通知监听者
     *
     * @param resultStr 返回的数据
     * @param queryType 结果类型
     * @param showCache 解析成功时是否写入缓存
     */
    private void jsonToEntity(String resultStr, int queryType, boolean showCache) {
        // A null or empty string sends 10, the same as a null model.
        if (!TextUtils.isEmpty(resultStr)) {
            // True means the body has no top-level "error_code" key, so this is the normal path;
            // on false, parseResultIsError has left an ErrorInfo in yResult for the else branch
            // below.
            if (parseResultIsError(resultStr)) {
                if (parseResult(resultStr)) {
                    // Example: a parsed model whose getCode returns 0 becomes RESULT_OK; one
                    // returning 3 becomes RESULT_ERROR_MSG_FROM_SERVER carrying its getMsg text.
                    if (yResult != null && ((BaseNetModel) yResult).getCode() == SERVER_CODE_SUCCESS) {
                        getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_OK, yResult)).sendToTarget();
                        // Written only after the success message is queued, and only when the task
                        // reads the cache and the body came from the network.
                        if (yQueryCache && showCache) {
                            saveCache(resultStr);
                        }
                    } else if (yResult != null) {
                        getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_MSG_FROM_SERVER, ((BaseNetModel) yResult).getMsg()))
                                .sendToTarget();
                    } else {
                        getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_JSON_NULL, null)).sendToTarget();
                    }
                } else {
                    // 解析时出现异常
                    getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_PARSE_FAILED, null)).sendToTarget();
                }
            } else { // 不是 BaseNetModel ，而是返回的错误
                getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_MSG_FROM_SERVER, ((ErrorInfo) yResult).getDisplay_message()))
                        .sendToTarget();
            }

        } else {
            getHandler().obtainMessage(0, new QueryResult(yITaskListener, queryType, yQueryParam.getQueryIndex(), ITaskListener.RESULT_ERROR_JSON_NULL, null)).sendToTarget();
        }
    }

    @Override
    protected void parseResultToModel(String resultStr) {
        // The class from the query parameters must extend BaseNetModel for the casts in this class
        // to succeed.
        yResult = JSONObject.parseObject(resultStr, yQueryParam.getClazz());
    }

    @Override
    protected int getParseResultCode(String result) {
        int resultCode;
        // Any exception, including a failed cast to BaseNetModel or a null model, is swallowed and
        // leaves RESULT_ERROR_PARSE_FAILED.
        if (result != null && !"".equals(result)) {
            resultCode = ITaskListener.RESULT_ERROR_PARSE_FAILED;
            try {
                parseResultToModel(result);
                if (result == null || ((BaseNetModel) yResult).getCode() == SERVER_CODE_SUCCESS) {
                    resultCode = ITaskListener.RESULT_OK;
                } else {
                    // 返回错误信息
                    resultCode = ITaskListener.RESULT_ERROR_MSG_FROM_SERVER;
                }
            } catch (Exception e) {
            }
        } else {
            resultCode = ITaskListener.RESULT_ERROR_JSON_NULL;
        }

        return resultCode;
    }

    protected boolean parseResult(String json) {
        try {
            // Returns true even when fastjson yields a null model, leaving jsonToEntity to report
            // that case as RESULT_ERROR_JSON_NULL.
            yResult = com.alibaba.fastjson.JSONObject.parseObject(json, yQueryParam.getClazz());
        } catch (Exception e) {
            LogUtil.e("BaseNetModelTask", e.toString());
            return false;
        }
        return true;
    }
}
