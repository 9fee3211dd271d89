/*
 * Runs one query on a background AsyncTask and delivers results to the listener on the main
 * thread. onPreExecute calls onPrepare and turns the query type into cache, network and database
 * flags; doInBackground then runs the matching abstract query methods in the order cache, network,
 * database; onPostExecute calls onFinish and drops the listener. Subclasses post QueryResult
 * messages through one static main-looper handler, which routes RESULT_OK to querySuccess and
 * every other code to queryFailed. The class also provides shared response parsing and a URL-keyed
 * response cache.
 */
package com.quaviro.task.base;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quaviro.task.ITaskListener;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.param.QueryParam;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask<Void, Integer, Integer> {
    private static final int MSG_CACHE = 1000;
    private static final int MSG_NET = 1001;
    private static final int MSG_DB = 1002;
    protected ITaskListener yITaskListener = null; //上层接口查询

    protected boolean yQueryCache = false;
    protected boolean yQueryNetwork = false;
    protected boolean yQueryDataBase = false;
    /**
     * A shared slot: the parse helpers store the parsed model, ErrorInfo or error message here for
     * the caller to read immediately after.
     */
    protected Object yResult = null;
    protected QueryParam yQueryParam = null;
    protected String yCacheUrl = null;
    private static InternalHandler sHandler = null;

    public BaseTask(ITaskListener iTaskListener, QueryParam params) {
        yITaskListener = iTaskListener;
        yQueryParam = params;
    }

    /**
     * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so onFinish is not
     * delivered; QueryResults built after the listener is cleared carry a null reference and are
     * dropped by the handler.
     */
    public void cancleTask() {
        yITaskListener = null;
        cancel(true);
    }

    public class QueryResult {
        /**
         * Held weakly so a pending message does not keep the listener alive; the handler skips
         * delivery once it has been collected.
         */
        public WeakReference<ITaskListener> yITaskListener;
        public int yResultType;
        public Object yResult;
        public int yQueryIndex;
        public int yResultCode;

        public QueryResult(ITaskListener mITaskListener, int resultType, int queryIndex, int resultCode, Object result) {
            this.yITaskListener = new WeakReference<ITaskListener>(mITaskListener);
            yResultType = resultType;
            this.yQueryIndex = queryIndex;
            this.yResultCode = resultCode;
            this.yResult = result;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != yITaskListener)
            yITaskListener.onPrepare();
        // Flags must be set here, before doInBackground runs; an unrecognized query type leaves
        // them all false, so nothing is queried but onFinish still fires.
        initQueryTask();
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        // With QUERY_NET_AFTER_CACHE, the cache result is queued before the network request
        // starts.
        if (yQueryCache) {
            queryCache();
        }
        if (yQueryNetwork) {
            queryNetWork();
        }
        if (yQueryDataBase) {
            queryDataBase();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (yITaskListener != null) {
            yITaskListener.onFinish();
        }
        yITaskListener = null;
    }

    private void initQueryTask() {
        int type = yQueryParam.getQueryType();
        if (QueryParam.QUERY_DATABASE_ONLY == type) {
            yQueryDataBase = true;
        } else if (QueryParam.QUERY_NET_ONLY == type) {
            yQueryNetwork = true;
        } else if (QueryParam.QUERY_NET_AFTER_CACHE == type) {
            yQueryCache = true;
            yQueryNetwork = true;
        } else if (QueryParam.QUERY_CACHE_ONLY == type) {
            yQueryCache = true;
        }
    }

    protected abstract void queryCache();

    protected abstract void queryNetWork();

    protected abstract void queryDataBase();

    protected abstract void parseResultToModel(String resultStr);

    private boolean isCancelledTask() {
        return isCancelled() || (null == yITaskListener);
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            QueryResult result = (QueryResult) msg.obj;
            msg.obj = null;
            ITaskListener iTaskListener = result.yITaskListener.get();
            if (iTaskListener != null) {
                if (result.yResultCode == ITaskListener.RESULT_OK)
                    iTaskListener.querySuccess(result.yQueryIndex, result.yResultType, result.yResultCode, result.yResult);
                else {
                    iTaskListener.queryFailed(result.yQueryIndex, result.yResultType, result.yResultCode, result.yResult);
                }
            }
            result.yITaskListener = null;
            result.yResult = null;
        }
    }

    protected static Handler getHandler() {
        // Created lazily under the class lock, so tasks on different threads share one main-looper
        // handler.
        synchronized (BaseTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }


    /**
     * 获取转换结果
     *
     * @param json 返回的数据
     * @return int 4：解析成功，9：返回错误信息，7：解析出错，10：数据为空
     */
    protected int getParseResultCode(String json) {
        int resultCode;
        // Non-empty input keeps RESULT_ERROR_PARSE_FAILED when org.json, parseResultToModel or the
        // BaseNetModel cast throws.
        if (json != null && !"".equals(json)) {
            resultCode = ITaskListener.RESULT_ERROR_PARSE_FAILED;
            try {
                final JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("error_code")) {
                    // 返回错误信息
                    ErrorInfo errorUtils = new ErrorInfo();
                    errorUtils.fromJson(jsonObject);
                    yResult = errorUtils.getDisplay_message();
                    resultCode = ITaskListener.RESULT_ERROR_MSG_FROM_SERVER;
                } else {
                    parseResultToModel(json);
                    // Example: a body without "error_code" whose model's getCode returns 5 gives
                    // RESULT_ERROR_MSG_FROM_SERVER, with the model left in yResult.
                    if (json == null || ((BaseNetModel) yResult).getCode() == 0) {
                        resultCode = ITaskListener.RESULT_OK;
                    } else {
                        // 返回错误信息
                        resultCode = ITaskListener.RESULT_ERROR_MSG_FROM_SERVER;
                    }
                }
            } catch (Exception e) {
            }
        } else {
            resultCode = ITaskListener.RESULT_ERROR_JSON_NULL;
        }

        return resultCode;
    }

    /**
     * 判断库返回数据是否异常
     *
     * @param json
     * @return true：数据不为空且无错误信息，false:数据为空或返回了错误信息
     */
    protected boolean parseResultIsError(String json) {
        boolean isRight = false;
        // A body that is not a JSON object also returns true, because the exception is swallowed
        // after the flag is set; an error object leaves its ErrorInfo in yResult.
        if (json != null && !"".equals(json)) {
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

    // 获取缓存时候的url
    protected String getCacheUrl() {
        // Computed once per task as the URL followed by the parameters' toString, for example URL
        // "u" with parameters printing as "p=1" gives "up=1"; later parameter changes do not alter
        // the key, and a null yQueryParam returns null.
        if (yCacheUrl == null && yQueryParam != null) {
            StringBuilder builder = new StringBuilder(yQueryParam.getUrl());
            if (yQueryParam.getParames() != null) {
                builder.append(yQueryParam.getParames().toString());
            }

            yCacheUrl = builder.toString();
        }
        return yCacheUrl;
    }

    protected void saveCache(String json) {
        UrlEntity urlEntity = new UrlEntity(getCacheUrl(), json);
        // Stores the raw body under the getCacheUrl key, so a later cache query replays it through
        // the same parsing.
        DatabaseManager.getInstance().insertUrlEntity(urlEntity);
    }
}
