/*
 * Wraps one shared asynchronous client and one blocking client, both sent with the same user
 * agent, behind a lazily built singleton. Async methods hand the caller's handler straight to the
 * async client. Sync methods block until the blocking client's inner handler has stored the
 * response text, or the failure text from onRequestFailed, and then return it. Each request first
 * passes its auth string through one of four header builders, which add device and app values from
 * DeviceInfoUtils. The blocking client also keeps the last status code, and syncHttpRequestCode
 * reads that code from a client of its own.
 */
package com.quaviro.httputils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpRequestHelper {

	/**
	 * Result strings for callers to compare against; NET_FAILED is what the shared blocking client
	 * returns when a request fails with an empty body.
	 */
	public static final String NET_EMPTY_DATA = "net_empty_data";
	public static final String NET_FAILED = "net_failed";
	public static final String UPLOAD_FAILED = "upload_failed";
	public static final String NET_NONE = "net_none";
	public static final String RESOLVE_HOST_FAILED = "can't resolve host";

	/**
	 * Applied to both shared clients in the constructor and to the per-call client in
	 * syncHttpRequestCode, so every request carries the same user agent.
	 */
	private static String UA = "Mozilla/5.0(Linux;U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
	// 单例引用
	private static volatile HttpRequestHelper mInstance;
	// 异步请求的http
	private AsyncHttpClient mAsyncClient = new AsyncHttpClient();
	// 同步请求的http
	private SyncClient mSynClient = new SyncClient() {
		// Logs the error, then gives the caller the server's error body when it has one, otherwise
		// NET_FAILED, so a failed sync call still returns a string.
		@Override
		public String onRequestFailed(Throwable error, String errorResponse) {
			if (error != null) {
				error.printStackTrace();
				LogUtil.i("onFailure:Throwable:" + error.getMessage());
			}
			return Utils.isEmpty(errorResponse) ? NET_FAILED : errorResponse;
		}
	};

	private HttpRequestHelper() {
		mSynClient.setUserAgent(UA);
		mAsyncClient.setUserAgent(UA);
	}

	/**
	 * 同步请求：返回响应文本，失败时返回 onRequestFailed 的结果；getResponseCode 为最近一次请求的状态码。
	 */
	private static abstract class SyncClient extends SyncHttpClient {
		/**
		 * Set by each Result callback, so it holds the status of the most recent request made
		 * through this client; read it right after the call returns.
		 */
		private int responseCode;

		public abstract String onRequestFailed(Throwable error, String errorResponse);

		public int getResponseCode() {
			return responseCode;
		}

		/**
		 * The blocking client runs the request on the calling thread and calls the handler before
		 * returning, so r.text is filled by the time it is read; it stays null if no callback sets
		 * it.
		 */
		public String get(Context context, String url, Header[] headers, RequestParams params) {
			Result r = new Result();
			get(context, url, headers, params, r);
			return r.text;
		}

		public String post(Context context, String url, Header[] headers, RequestParams params) {
			Result r = new Result();
			// Same as get but sends params as a POST; the null argument leaves the content type to
			// the library.
			post(context, url, headers, params, null, r);
			return r.text;
		}

		/**
		 * Non-static so its callbacks can write the enclosing client's responseCode and call that
		 * client's onRequestFailed.
		 */
		private class Result extends TextHttpResponseHandler {
			String text;

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				responseCode = statusCode;
				text = responseString;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				responseCode = statusCode;
				text = onRequestFailed(error, responseString);
			}
		}
	}

	/**
	 * 获取单例
	 */
	public static HttpRequestHelper getInstance() {
		// Double-checked lazy creation: the volatile field lets the unlocked first check see a
		// fully built instance, and the second check inside the lock stops two threads that both
		// saw null from each building one.
		if (mInstance == null) {
			synchronized (HttpRequestHelper.class) {
				if (mInstance == null) {
					synchronized (HttpRequestHelper.class) {
						mInstance = new HttpRequestHelper();
					}
				}
			}
		}
		return mInstance;
	}

	/**
	 * 释放
	 */
	public void release() {
		// Drops both clients and the singleton; the next getInstance builds a fresh helper, while
		// this released object can no longer send requests.
		mAsyncClient = null;
		mSynClient = null;
		mInstance = null;
	}

	/**
	 * 取消网络请求
	 * 
	 * @param context
	 */
	public void cancelRequest(Context context) {
		// Only requests started on the async client with this same context are cancelled, and true
		// lets ones already running be interrupted; sync calls pass a null context and are not
		// affected.
		mAsyncClient.cancelRequests(context, true);
	}

	/**
	 * 添加异步的get请求
	 * 
	 * @param url
	 * @param params
	 * @param res
	 */
	public void addGetRequest(Context context, String url, String basicHeader, RequestParams params,
			AsyncHttpResponseHandler res) {
		// basicHeader becomes the Authorization header when non-empty; res receives the result
		// through the async client's callbacks.
		LogUtil.i("addGetRequest:" + url);
		mAsyncClient.get(context, url, generateHeaders(basicHeader), params, res);
	}

	/**
	 * 添加异步的post请求
	 * 
	 * @param url
	 * @param params
	 * @param res
	 */
	public void addPostRequest(Context context, String url, String basicHeader, RequestParams params,
			AsyncHttpResponseHandler res) {
		LogUtil.i("addPostRequest:" + url);
		// The null argument is the content type, left to the library.
		mAsyncClient.post(context, url, generateHeaders(basicHeader), params, null, res);
	}
	
	/**
	 * 添加异步的post请求
	 * 
	 * @param url
	 * @param params
	 * @param res
	 */
	public void addPostRequestNewHeader(Context context, String url, String basicHeader, RequestParams params,
			AsyncHttpResponseHandler res) {
		LogUtil.i("addPostRequest:" + url);
		// Same as addPostRequest but uses generateHeadersNew, which leaves out the DeviceInfo
		// header; the log text is identical, so the two cannot be told apart in logs.
		mAsyncClient.post(context, url, generateHeadersNew(basicHeader), params, null, res);
	}
	

	public String syncHttpRequest(String url, String basicHeader, RequestParams params, boolean isPost) {
		// Blocks the calling thread until the response arrives, so call it off the UI thread;
		// returns the body on success or the onRequestFailed string on failure.
		return isPost ? mSynClient.post(null, url, generateHeaders(basicHeader), params) : mSynClient.get(null, url,
				generateHeaders(basicHeader), params);
	}
	
	public String syncHttpRequestReport(String url, String basicHeader, RequestParams params, boolean isPost) {
		// Same as syncHttpRequest but with the header set from generateHeadersReport.
		return isPost ? mSynClient.post(null, url, generateHeadersReport(basicHeader), params) : mSynClient.get(null, url,
				generateHeadersReport(basicHeader), params);
	}
	
	public String syncHttpLiveRequest(String url, String basicHeader, RequestParams params, boolean isPost) {
		// Always sends a POST, with the smaller header set from generateLiveHeaders.
		return mSynClient.post(null, url, generateLiveHeaders(basicHeader), params);
	}

	public int syncHttpRequestCode(String url, String basicHeader, RequestParams params, boolean isPost) {
		// A client of its own, so the code read back belongs to this call alone and is not
		// overwritten by requests on the shared client; its failure text is discarded as null.
		SyncClient _mSynClient = new SyncClient() {
			@Override
			public String onRequestFailed(Throwable error, String errorResponse) {
				if (error != null) {
					error.printStackTrace();
					LogUtil.i("onFailure:Throwable:" + error.getMessage());
				}
				return null;
			}
		};
		_mSynClient.setUserAgent(UA);

		int responseCode;
		if (isPost) {
			_mSynClient.post(null, url, generateHeaders(basicHeader), params);
			// Read after post returns, when the handler has already stored the status code.
			responseCode = _mSynClient.getResponseCode();
		} else {
			_mSynClient.get(null, url, generateHeaders(basicHeader), params);
			responseCode = _mSynClient.getResponseCode();
		}
		return responseCode;
	}

	/**
	 * 同步http请求
	 * 参数:url:请求的地址、headers:请求头、params:请求的参数、isPost:请求的类型; true：post请求；false:get请求
	 */
	public String syncHttpRequest(String url, Header[] headers, RequestParams params, boolean isPost) {
		// Sends only the caller's headers; none of the device headers are added.
		return isPost ? mSynClient.post(null, url, headers, params) : mSynClient.get(null, url, headers, params);
	}

	/**
	 * 对请求的头部做信息封装
	 * 
	 * @param authstr
	 * @return Header[]
	 */
	private Header[] generateHeaders(String authstr) {
		// Builds the full header set: Authorization only for a non-empty auth string, then device
		// and app values, with tt as the getTime() value turned into a string.
		ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();

		if (!Utils.isEmpty(authstr)) {
			headers.add(new BasicHeader("Authorization", authstr));
		}

		// getDeviceInfo is called twice, once for the log line and once for the header value.
		LogUtil.i(DeviceInfoUtils.getDeviceInfo());
		headers.add(new BasicHeader("DeviceInfo", DeviceInfoUtils.getDeviceInfo()));
		headers.add(new BasicHeader("App-Id", DeviceInfoUtils.getAid()));
		headers.add(new BasicHeader("Device-Id", DeviceInfoUtils.getDeviceId()));
		headers.add(new BasicHeader("Device-N", DeviceInfoUtils.getDeviceN()));
		headers.add(new BasicHeader("Device-V", DeviceInfoUtils.getDeviceV()));
		headers.add(new BasicHeader("tt", DeviceInfoUtils.getTime() + ""));
		headers.add(new BasicHeader("pp", DeviceInfoUtils.getPp()));
		headers.add(new BasicHeader("yinyuetai_uid", DeviceInfoUtils.getUid()));
		headers.add(new BasicHeader("imei", DeviceInfoUtils.getIMEI()));

		// Copies the list into an array, logging each header except Authorization so the auth
		// string never reaches the log.
		Header[] results = new BasicHeader[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			results[i] = headers.get(i);
			// 授权串不写入日志
			if (!"Authorization".equals(headers.get(i).getName())) {
				LogUtil.i(headers.get(i).toString());
			}
		}

		// Clearing the list does not touch the array, which holds the same header objects.
		headers.clear();

		return results;
	}
	
	/**
	 * 对请求的头部做信息封装
	 * 
	 * @param authstr
	 * @return Header[]
	 */
	private Header[] generateHeadersNew(String authstr) {
		// Same as generateHeaders without the DeviceInfo header or its log line.
		ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();

		if (!Utils.isEmpty(authstr)) {
			headers.add(new BasicHeader("Authorization", authstr));
		}

		headers.add(new BasicHeader("App-Id", DeviceInfoUtils.getAid()));
		headers.add(new BasicHeader("Device-Id", DeviceInfoUtils.getDeviceId()));
		headers.add(new BasicHeader("Device-N", DeviceInfoUtils.getDeviceN()));
		headers.add(new BasicHeader("Device-V", DeviceInfoUtils.getDeviceV()));
		headers.add(new BasicHeader("tt", DeviceInfoUtils.getTime() + ""));
		headers.add(new BasicHeader("pp", DeviceInfoUtils.getPp()));
		headers.add(new BasicHeader("yinyuetai_uid", DeviceInfoUtils.getUid()));
		headers.add(new BasicHeader("imei", DeviceInfoUtils.getIMEI()));

		Header[] results = new BasicHeader[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			results[i] = headers.get(i);
			// 授权串不写入日志
			if (!"Authorization".equals(headers.get(i).getName())) {
				LogUtil.i(headers.get(i).toString());
			}
		}

		headers.clear();

		return results;
	}

	/**
	 * Smaller set for live requests: no Device-N, uid or imei headers, and no header is logged.
	 */
	private Header[] generateLiveHeaders(String authstr) {
		ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();

		if (!Utils.isEmpty(authstr)) {
			headers.add(new BasicHeader("Authorization", authstr));
		}

		LogUtil.i(DeviceInfoUtils.getDeviceInfo());
		headers.add(new BasicHeader("DeviceInfo", DeviceInfoUtils.getDeviceInfo()));
		headers.add(new BasicHeader("App-Id", DeviceInfoUtils.getAid()));
		headers.add(new BasicHeader("Device-Id", DeviceInfoUtils.getDeviceId()));
		headers.add(new BasicHeader("Device-V", DeviceInfoUtils.getDeviceV()));
		headers.add(new BasicHeader("tt", DeviceInfoUtils.getTime() + ""));
		headers.add(new BasicHeader("pp", DeviceInfoUtils.getPp()));

		Header[] results = new BasicHeader[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			results[i] = headers.get(i);
		}

		headers.clear();

		return results;
	}

	/**
	 * Most values here pass through DeviceInfoUtils.getRSAString, and several come from the
	 * getOrig* getters instead of the ones used in generateHeaders; pp comes from getNewPP, while
	 * the last two headers carry raw values.
	 */
	private Header[] generateHeadersReport(String authstr) {
		ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();

		if (!Utils.isEmpty(authstr)) {
			headers.add(new BasicHeader("Authorization", authstr));
		}

		headers.add(new BasicHeader("App-Id", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getAid())));
		
		headers.add(new BasicHeader("uk", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getUid())));
		
		headers.add(new BasicHeader("tt", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getOrigTime())));
		headers.add(new BasicHeader("pp", DeviceInfoUtils.getNewPP()));
		
		headers.add(new BasicHeader("Device-Id", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getDeviceId())));
		headers.add(new BasicHeader("Device-V", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getOrigDeviceV())));
		headers.add(new BasicHeader("Device-N", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getOrigDeviceN())));
		headers.add(new BasicHeader("Device-uuid", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getUUID())));
		
		headers.add(new BasicHeader("yinyuetai_uid", DeviceInfoUtils.getUid()));
		headers.add(new BasicHeader("imei", DeviceInfoUtils.getIMEI()));

		Header[] results = new BasicHeader[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			results[i] = headers.get(i);
			// 授权串不写入日志
			if (!"Authorization".equals(headers.get(i).getName())) {
				LogUtil.i(headers.get(i).toString());
			}
		}

		headers.clear();

		return results;
	}
}
