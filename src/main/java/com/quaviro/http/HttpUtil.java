/*
 * Holds one shared asynchronous loopj client and one synchronous loopj client, both set in the
 * static initializer to 30-second response and connect timeouts. Callers can switch both clients
 * between 15 and 30 seconds, and syncRequset runs blocking GET or POST requests on the synchronous
 * client.
 */
package com.quaviro.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class HttpUtil {

	private static AsyncHttpClient asyncClient = new AsyncHttpClient();
	private static SyncHttpClient syncClient = new SyncHttpClient();
	static {
		asyncClient.setTimeout(30000);
		asyncClient.setConnectTimeout(30000);
		syncClient.setTimeout(30000);
		syncClient.setConnectTimeout(30000);
	}

	/**
	 * Passing true sets both timeouts on both clients to 15000 ms, and false sets them back to
	 * 30000 ms. The change applies to every later request.
	 */
	public static void changeNetworkState(boolean isShort) {
		int shortTimeOut = 15000;
		int longTimeOut = 30000;
		if (isShort) {
			shortTimeOut = 15000;
			longTimeOut = 15000;
		} else {
			shortTimeOut = 30000;
			longTimeOut = 30000;
		}
		asyncClient.setTimeout(shortTimeOut);
		asyncClient.setConnectTimeout(longTimeOut);
		syncClient.setTimeout(shortTimeOut);
		syncClient.setConnectTimeout(longTimeOut);
	}

	public static void syncRequset(String url, RequestParams params, boolean isPost,
			Header[] headers, TextHttpResponseHandler asyncHttpResponseHandler) {
		if (isPost)
			syncClient.post(null, url, headers, params, null, asyncHttpResponseHandler);
		else
			syncClient.get(null, url, headers, params, asyncHttpResponseHandler);

	}

}
