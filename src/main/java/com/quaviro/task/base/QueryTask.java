/*
 * Base AsyncTask that runs a request in up to three steps: cache, network and database. The steps
 * are chosen from the config's query type in onPreExecute. Subclasses do the work in the abstract
 * hooks and post each outcome as a QueryResult to one static main-looper Handler. That Handler
 * calls querySuccess for code 4 and queryFailed for any other code. The listener hears onPrepare
 * before the steps and onFinish afterwards. result is the shared slot where parsing methods leave
 * a model or an error message for the caller to post.
 */
package com.quaviro.task.base;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.task.request.RequestConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 异步请求的抽象基类,可以对异步的流程进行分解，分别实现 <br>
 * {@link #queryCache()},{@link #queryNetWork()},{@link #queryDataBase()},
 * 
 * {@link #parseResultToModel(String)},{@link #getParseResultCode(String)}
 * 流程分别对应查询缓存，查询网络和查询数据库
 */
public abstract class QueryTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * 接口回调{@link TaskCallback}
	 */
	protected TaskCallback listener = null;
	/**
	 * 是否支持缓存
	 */
	protected boolean cacheEnabled = false;
	/**
	 * 是否支持网络
	 */
	protected boolean networkEnabled = false;
	/**
	 * 是否支持数据库
	 */
	protected boolean databaseEnabled = false;
	/**
	 * 请求结果
	 */
	protected Object result = null;
	/**
	 * 请求基本配置实例{@link RequestConfig}
	 */
	protected RequestConfig config = null;
	/**
	 * 查询缓存Url
	 */
	protected String cacheUrl = null;
	/**
	 * 静态全局Handler，主线程队列
	 */
	private static ResultHandler handler;

	/**
	 * 异步回调结果类
	 */
	public class QueryResult {
		public WeakReference<TaskCallback> listener;
		public int source;
		public int queryIndex;
		public int code;
		public Object data;

		public QueryResult(TaskCallback listener, int source, int queryIndex, int code, Object data) {
			this.listener = new WeakReference<TaskCallback>(listener);
			this.source = source;
			this.queryIndex = queryIndex;
			this.code = code;
			this.data = data;
		}
	}

	/**
	 * Created lazily under the class lock so every task shares one handler; it binds to the main
	 * looper, so creating it from a worker thread works.
	 */
	protected static Handler getHandler() {
		synchronized (QueryTask.class) {
			if (handler == null) {
				handler = new ResultHandler();
			}
		}
		return handler;
	}

	private static class ResultHandler extends Handler {
		public ResultHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// The message's and result's references are cleared after delivery so the callback and
			// data can be collected even though the Message object is recycled.
			QueryResult result = (QueryResult) msg.obj;
			msg.obj = null;
			TaskCallback listener = result.listener.get();
			if (listener != null) {
				// 结果码4表示成功，其余均按失败回调
				if (result.code == 4)
					listener.querySuccess(result.queryIndex, result.source, result.code, result.data);
				else
					listener.queryFailed(result.queryIndex, result.source, result.code, result.data);
			}
			result.listener = null;
			result.data = null;
		}
	}

	public QueryTask(TaskCallback listener, RequestConfig config) {
		this.listener = listener;
		this.config = config;
	}

	/**
	 * 按查询类型设置流程：2缓存，0网络，1缓存加网络，3数据库
	 */
	private void initQueryTask() {
		// Any other type enables no step, so doInBackground does nothing and only onPrepare and
		// onFinish are called.
		int type = config.getQueryType();
		if (2 == type) {
			cacheEnabled = true;
		} else if (type == 0) {
			networkEnabled = true;
		} else if (1 == type) {
			cacheEnabled = true;
			networkEnabled = true;
		} else if (3 == type) {
			databaseEnabled = true;
		}
	}

	private boolean isCancelledTask() {
		return isCancelled() || listener == null;
	}

	/**
	 * The listener is cleared first so code that checks it stops reporting; cancel(true) also
	 * interrupts a running worker, and AsyncTask then calls onCancelled instead of onPostExecute,
	 * so onFinish is not sent.
	 */
	public void cancleTask() {
		listener = null;
		cancel(true);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Steps run in this fixed order on the worker thread; for type 1, queryCache returns
		// before queryNetWork starts, so the callback can receive two results.
		if (cacheEnabled) {
			queryCache();
		}
		if (networkEnabled) {
			queryNetWork();
		}
		if (databaseEnabled) {
			queryDataBase();
		}
		return null;
	}

	protected String getCacheUrl() {
		// Built once from the URL plus the params' toString, so two requests share a cache entry
		// only when both strings match.
		if (cacheUrl == null && config != null) {
			StringBuilder sb = new StringBuilder(config.getUrl());
			if (config.getParames() != null) {
				sb.append(config.getParames().toString());
			}
			cacheUrl = sb.toString();
		}
		return cacheUrl;
	}

	/**
	 * 验证JSON数据，默认先按照M网站数据处理 </br>
	 * 包含error_code时按错误处理，否则{@link #parseResultToModel(String)}解析进行数据实体化
	 * 
	 * @param json
	 *            待解析的JSON字符串
	 * @return 结果码
	 */
	protected int getParseResultCode(String json) {
		// A body with error_code yields 9 and leaves its display message in result. Otherwise the
		// parsed model's code chooses between 9 and 4. A parse failure or a result that is not a
		// BaseNetModel falls through as 7.
		int code = 10;
		if (json == null || "".equals(json)) {
			return code;
		}
		code = 7;
		try {
			JSONObject j = new JSONObject(json);
			if (j.has("error_code")) {
				ErrorInfo info = new ErrorInfo();
				info.fromJson(j);
				result = info.getDisplay_message();
				code = 9;
			} else {
				parseResultToModel(json);
				if (json != null) {
					if (((BaseNetModel) result).getCode() != 0) {
						return 9;
					} else {
						code = 4;
					}
				}
			}
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * 异步任务，完成后的处理 通知主线程 流程状态
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// onFinish comes once, after doInBackground; clearing the listener afterwards stops later
		// callbacks from subclasses that check it.
		if (listener != null) {
			listener.onFinish();
		}
		listener = null;
	}

	/**
	 * 开始异步任务,通知主线程流程状态,设置基本信息
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onPrepare();
		}
		initQueryTask();

	}

	/**
	 * 验证JSON数据是否为异常返回，默认M网站的正常对象返回
	 * 
	 * @param json
	 * @return 数据非空且不包含error_code时返回true
	 */
	protected boolean parseResultIsError(String json) {
		// Returns true when no error_code is found, including input that is not JSON; null or
		// empty input returns false.
		if (json == null || "".equals(json)) {
			return false;
		}
		try {
			JSONObject j = new JSONObject(json);
			if (j.has("error_code")) {
				ErrorInfo info = new ErrorInfo();
				info.fromJson(j);
				result = info;
				return false;
			}
		} catch (Exception e) {
		}
		return true;
	}

	protected abstract void parseResultToModel(String json);

	protected abstract void queryCache();

	protected abstract void queryDataBase();

	protected abstract void queryNetWork();

	protected void saveCache(String json) {
		// Stored under getCacheUrl, the same key queryCache looks up.
		UrlEntity entity = new UrlEntity(getCacheUrl(), json);
		DatabaseManager.getInstance().insertUrlEntity(entity);
	}

}
