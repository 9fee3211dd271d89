/*
 * Builds a QueryParam for a request and passes a task made from it to TaskManager.runTask, tied to
 * the holder. Every path resolves the relative url through HttpUrls.getUrl. Each method chooses
 * the task kind (net model, general or string), GET or POST, and a header set from HeaderUtils.
 * Query type 0 is used on every path except the net-after-cache method, which passes
 * QueryParam.QUERY_NET_AFTER_CACHE.
 */
package com.quaviro.ad.helper;

import com.loopj.android.http.RequestParams;
import com.quaviro.constant.HttpUrls;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskManager;
import com.quaviro.task.base.BaseHttpGeneralTask;
import com.quaviro.task.base.BaseNetModelTask;
import com.quaviro.task.base.BaseStringHttpTasks;
import com.quaviro.task.param.QueryParam;
import com.quaviro.utils.HeaderUtils;

import org.apache.http.Header;

public class BaseTaskHelper {

    /**
     * get方式获取不分页网络数据
     * 
     * @param iTaskHolder
     * @param listener
     * @param queryIndex
     * @param params
     * @param url
     * @param yClass
     */
    public void getBaseNetModelHttpGetOnlyNet(ITaskHolder iTaskHolder,ITaskListener listener,
            int queryIndex,  RequestParams params,
            String url, Class<?> yClass) {
        // Passes query type 0, the same as every method below except
        // getBaseNetModelHttpGetNetAfterCache.
        getBaseNetModelHttpGet(iTaskHolder,listener, queryIndex, 0, params, url, yClass);

    }
    

    /**
     * queryParam for Base Get Requests
     * 
     * @param queryIndex
     * @param queryType
     * @param params
     * @param url
     * @param yClass
     * @return
     */
    protected QueryParam queryParamsHttpGet(int queryIndex, int queryType, RequestParams params, String url, Class<?> yClass) {
        // This is always a GET with the bearer headers, which matches queryParams called with
        // isPost false and generateHeadersBearer.
        return new QueryParam.Builder().setQueryIndex(queryIndex)
                .setQueryType(queryType)
                .setHeaders(HeaderUtils.generateHeadersBearer())
                .setIsPost(false)
                .setUrl(HttpUrls.getUrl(url))
                .setParames(params) // RequestParams
                .setClazz(yClass)
                .build();
    }

    /**
     * Base Model Get Function
     * 
     * @param iTaskHolder
     * @param listener
     * @param queryIndex
     * @param queryType
     * @param params
     * @param url
     * @param yClass
     */
    protected void getBaseNetModelHttpGet(ITaskHolder iTaskHolder,ITaskListener listener,
            int queryIndex, int queryType, RequestParams params,
            String url, Class<?> yClass) {
        // The listener receives the task's results, and registering the task under the holder is
        // what lets TaskManager.cancelTask(holder) stop it.
        BaseNetModelTask baseNetModelTask = new BaseNetModelTask(listener, queryParamsHttpGet(queryIndex, queryType, params, url, yClass));
        TaskManager.runTask(iTaskHolder, baseNetModelTask);
    }
    

    /**
     * 按请求方式、header 生成 QueryParam,url 同样经 HttpUrls.getUrl 解析
     */
    protected QueryParam queryParams(int queryIndex, int queryType, boolean isPost, Header[] headers, RequestParams params, String url, Class<?> yClass) {
        // The general form: the caller chooses GET or POST and supplies the header array itself.
        return new QueryParam.Builder().setQueryIndex(queryIndex).setQueryType(queryType).setHeaders(headers)
                .setIsPost(isPost).setUrl(HttpUrls.getUrl(url)).setParames(params).setClazz(yClass).build();
    }

    /**
     * A GET with bearer headers whose query type asks for cached data along with the network
     * result.
     */
    public void getBaseNetModelHttpGetNetAfterCache(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        getBaseNetModelHttpGet(iTaskHolder, listener, queryIndex, QueryParam.QUERY_NET_AFTER_CACHE, params, url, yClass);
    }

    /**
     * A GET that carries the statistics header set in place of the bearer headers.
     */
    public void getBaseNetModelHttpGetOnlyNetStatistics(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        TaskManager.runTask(iTaskHolder, new BaseNetModelTask(listener, queryParams(queryIndex, 0, false, HeaderUtils.statisticsHeader(), params, url, yClass)));
    }

    /**
     * A POST that builds a net model task with bearer headers.
     */
    public void getBaseNetModelHttpPostOnlyNet(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        TaskManager.runTask(iTaskHolder, new BaseNetModelTask(listener, queryParams(queryIndex, 0, true, HeaderUtils.generateHeadersBearer(), params, url, yClass)));
    }

    /**
     * A GET that runs a general HTTP task in place of a net model task.
     */
    public void getGeneralHttpGetOnlyNet(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        TaskManager.runTask(iTaskHolder, new BaseHttpGeneralTask(listener, queryParams(queryIndex, 0, false, HeaderUtils.generateHeadersBearer(), params, url, yClass)));
    }

    /**
     * A POST that runs a general HTTP task with bearer headers.
     */
    public void getGeneralHttpPostOnlyNet(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        TaskManager.runTask(iTaskHolder, new BaseHttpGeneralTask(listener, queryParams(queryIndex, 0, true, HeaderUtils.generateHeadersBearer(), params, url, yClass)));
    }

    /**
     * A POST that runs a general HTTP task with the video log header set.
     */
    public void getGeneralHttpPostOnlyNetVideoLog(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        TaskManager.runTask(iTaskHolder, new BaseHttpGeneralTask(listener, queryParams(queryIndex, 0, true, HeaderUtils.videoLogHeader(), params, url, yClass)));
    }

    /**
     * A GET that runs a string task, so yClass is simply handed on inside the QueryParam.
     */
    public void getStringHttpGet(ITaskHolder iTaskHolder, ITaskListener listener, int queryIndex, RequestParams params, String url, Class<?> yClass) {
        TaskManager.runTask(iTaskHolder, new BaseStringHttpTasks(listener, queryParams(queryIndex, 0, false, HeaderUtils.generateHeadersBearer(), params, url, yClass)));
    }
}
