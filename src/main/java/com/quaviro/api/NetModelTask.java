/*
 * Runs one query for QueryTask, turning a JSON body into the model class named by RequestConfig
 * and posting a QueryResult with a numeric status to the task's handler. queryNetWork checks
 * connectivity, sends the HTTP request, passes 200–300 bodies to jsonToEntity and maps failures to
 * error statuses. queryCache replays a stored entry through the same jsonToEntity path without
 * saving it again. The parse methods overwrite the inherited result field, which jsonToEntity and
 * the failure handler read right after. Statuses posted here are 4 for code 0, 5, 6, 7, 9, 10 and
 * 11 for the failure cases traced below.
 */
package com.quaviro.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpUtil;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.base.QueryTask;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.entity.model.UploadListModel;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.task.request.RequestConfig;
import com.quaviro.utils.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;

public class NetModelTask extends QueryTask {
    protected String tag = "BaseNetModelTask";

    public NetModelTask(TaskCallback listener, RequestConfig config) {
        super(listener, config);
    }

    /**
     * dataTag is 0 for network replies and 1 for cache replies. cacheEnable lets the cache path
     * avoid re-saving what it just read; a save also needs the task-wide cacheEnabled flag.
     */
    private void jsonToEntity(String jsonData, int dataTag, boolean cacheEnable) {
        // Null or empty JSON posts 10, the same as a null model.
        if (TextUtils.isEmpty(jsonData)) {
            getHandler().obtainMessage(0, new QueryResult(listener, dataTag, config.getQueryIndex(), 10, null)).sendToTarget();
            return;
        }
        // When parseResultIsError returns false, the else branch reads result as an ErrorInfo and
        // posts its display message with status 9.
        boolean parsed = parseResultIsError(jsonData);
        if (parsed) {
            parsed = parseResult(jsonData);
            // A parse failure posts status 7 with no model.
            if (!parsed) {
                getHandler().obtainMessage(0, new QueryResult(listener, dataTag, config.getQueryIndex(), 7, null)).sendToTarget();
            } else {
                if (result != null) {
                    // Code 0 posts status 4 with the model first and only then saves the raw JSON.
                    // A non-zero code posts status 9 with the model's msg. A null model posts 10.
                    int code = ((BaseNetModel) result).getCode();
                    if (code == 0) {
                        getHandler().obtainMessage(0, new QueryResult(listener, dataTag, config.getQueryIndex(), 4, result)).sendToTarget();
                        if (cacheEnabled && cacheEnable) {
                            saveCache(jsonData);
                        }
                    } else {
                        getHandler().obtainMessage(0, new QueryResult(listener, dataTag,
                                config.getQueryIndex(), 9, ((BaseNetModel) result).getMsg())).sendToTarget();
                    }
                } else {
                    getHandler().obtainMessage(0, new QueryResult(listener, dataTag, config.getQueryIndex(), 10, null)).sendToTarget();
                }
            }
        } else {
            getHandler().obtainMessage(0, new QueryResult(listener, dataTag, config.getQueryIndex(), 9, ((ErrorInfo) result).getDisplay_message())).sendToTarget();
        }
    }

    @Override
    protected int getParseResultCode(String content) {
        // Classifies an error body. Null or empty gives 10, and a body that parses to code 0 gives
        // 4. Any other code gives 9. If parsing or getCode throws, for example on a null model,
        // the result is 7.
        if (null == content || "".equals(content)) {
            return 10;
        } else {
            try {
                // Overwrites result, which the onFailure handler then reads for the status-9
                // message.
                parseResultToModel(content);
                if (null == content || ((BaseNetModel) result).getCode() == 0) {
                    return 4;
                }
                return 9;
            } catch (Exception e) {
                return 7;
            }
        }
    }

    /**
     * 执行数据的解析
     *
     * @param jsonData json数据
     * @return true:解析成功，false:解析失败
     */
    protected boolean parseResult(String jsonData) {
        // Bad JSON, a class mismatch or a failing post-step is logged and reported as false;
        // result may already hold the new object by then.
        boolean parsed = true;

        try {
            result = JSONObject.parseObject(jsonData, config.getClazz());
            switch (config.getQueryType()) {
                // Query type 1 copies the UploadListModel data into a new ArrayList and sets it
                // back. A null data list makes addAll throw, so the parse is reported as failed.
                case 1:
                    UploadListModel model = (UploadListModel) result;
                    ArrayList<UploadEntity> tempList = new ArrayList<UploadEntity>();
                    tempList.addAll(model.getData());
                    model.setData(tempList);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.e("BaseNetModelTask", e.toString());
            parsed = false;
        }

        return parsed;
    }

    @Override
    protected void parseResultToModel(String content) {
        result = JSONObject.parseObject(content, config.getClazz());
    }

    /**
     * 查询缓存数据
     */
    @Override
    protected void queryCache() {
        // Keyed by getCacheUrl(). A hit is parsed with dataTag 1 and no re-save, while a miss
        // posts status 11 with an empty message.
        UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity(getCacheUrl());
        if (urlEntity != null) {
            jsonToEntity(urlEntity.getValues(), 1, false);
        } else {
            getHandler().obtainMessage(0, new QueryResult(listener, 1, config.getQueryIndex(),
                    11, "")).sendToTarget();
        }
    }

    /**
     * 查询数据库数据
     */
    @Override
    protected void queryDataBase() {
    }

    /**
     * 查询网络数据
     */
    @Override
    protected void queryNetWork() {
        // Without a usable network no request is sent and status 6 is posted with dataTag 0.
        if (!NetworkUtils.isNetValid()) {
            getHandler().obtainMessage(0, new QueryResult(listener, 0, config.getQueryIndex(),
                    6, null)).sendToTarget();
        } else {
            // Every outcome below is posted as a QueryResult through getHandler(), so listeners
            // get results from the handler rather than from this HTTP callback.
            HttpUtil.syncRequset(
                    config.getUrl(),
                    config.getParames(),
                    config.isPost(),
                    config.getHeaders(),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int errCode, Header[] headers,
                                              String content, Throwable throwable) {
                            // Codes 0 and 502 skip parsing the body and post status 9 with a fixed
                            // message ending in the code, e.g. "(502)".
                            if (errCode == 0 || errCode == 502) {
                                getHandler().obtainMessage(0,
                                        new QueryResult(listener, 0, config.getQueryIndex(), 9, "服务器开小差了! (" + errCode + ")"))
                                        .sendToTarget();
                            } else {
                                // Other failure codes have their body classified. A server code
                                // yields the model's msg with 9. A body that parses with code 0 is
                                // still posted as 7 with the HTTP code and body. Statuses 10 and 7
                                // are posted as they are.
                                int errorCode = getParseResultCode(content);
                                if (9 == errorCode) {
                                    getHandler().obtainMessage(0,
                                            new QueryResult(listener, 0, config.getQueryIndex(), 9, ((BaseNetModel) result).getMsg()))
                                            .sendToTarget();
                                } else if (4 == errorCode) {
                                    getHandler().obtainMessage(0,
                                            new QueryResult(listener, 0, config.getQueryIndex(), 7, "code:" + errCode + "msg:" + content))
                                            .sendToTarget();
                                } else {
                                    getHandler().obtainMessage(0,
                                            new QueryResult(listener, 0, config.getQueryIndex(), errorCode, "request code:" + errCode + "msg:" + content))
                                            .sendToTarget();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int code, Header[] headers, String content) {
                            // Only codes 200 through 300 inclusive are parsed; any other code
                            // reaching onSuccess posts status 5 with the code and body.
                            if (code <= 300 && code >= 200) {
                                jsonToEntity(content, 0, true);
                            } else {
                                getHandler().obtainMessage(0,
                                        new QueryResult(listener, 0, config.getQueryIndex(),
                                                5, "request code:" + code + "msg:" + content)).sendToTarget();
                            }
                        }
                    });
        }
    }
}
