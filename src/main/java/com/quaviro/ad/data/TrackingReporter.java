/*
 * Sends ad tracking pings (impression, click, complete, mid-point) as fire-and-forget GETs. Each
 * list method passes every URL to staticUrl, which starts one thread per URL and escapes square
 * brackets. That thread sets the user agent, and adds auth and device headers only when the URL's
 * host matches the ad API host. Responses are drained and discarded and errors are only printed,
 * so callers never learn whether a ping arrived.
 */
package com.quaviro.ad.data;

import android.net.Uri;
import android.text.TextUtils;

import com.quaviro.UserPrefs;
import com.quaviro.utils.AppLogger;
import com.quaviro.account.DeviceInfo;
import com.quaviro.config.ApiUrlBuilder;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * 统计广告中的impresion、click、complate、mid point的链接抓取
 */
public class TrackingReporter {

	/**
	 * A null or empty list sends nothing; otherwise each entry gets its own thread.
	 */
	public static void impresionStatic(ArrayList<String> lst) {
		if (lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				staticUrl(lst.get(i));
			}
		}
	}

	public static void clickStatic(ArrayList<String> lst) {
		if (lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				// Clicks also log each URL at error level before sending it.
				AppLogger.error("====点击曝光="+lst.get(i));
				staticUrl(lst.get(i));
			}
		}
	}

	public static void completeStatic(ArrayList<String> lst) {
		if (lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				staticUrl(lst.get(i));
			}
		}
	}

	public static void midPointStatic(ArrayList<String> lst) {
		if (lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				staticUrl(lst.get(i));
			}
		}
	}

	/**
	 * Trims the URL and percent-encodes square brackets, which java.net.URI parsing rejects; e.g.
	 * "a?x=[1]" becomes "a?x=%5B1%5D". A null URL throws inside the try, and null is returned.
	 */
	private static String convertURL(String url) {
		String result = null;
		try {
			result = new String(url.trim().replace("[", "%5B")
					.replace("]", "%5D"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void staticUrl(final String url) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The empty check runs inside the thread, so a thread is still started for empty
				// entries.
				if (TextUtils.isEmpty(url)) {
					return;
				} else {
					DefaultHttpClient httpClient = null;
					try {
						HttpGet request = new HttpGet(
								TrackingReporter.convertURL(url));
						httpClient = new DefaultHttpClient();
						HttpProtocolParams.setUserAgent(
								httpClient.getParams(),
								UserPrefs.getUserAgent());
						// Only URLs on the ad API's host get auth and device headers.
						if (isApiHost(request.getURI().toString())) {
						StringBuilder sb = new StringBuilder();
						// A stored access token gives a Bearer header; otherwise the fixed basic
						// header is sent.
						if (!TextUtils.isEmpty(UserPrefs.getAccessToken())) {
							sb.append("Bearer " + UserPrefs.getAccessToken());
						} else {
							sb.append(ApiUrlBuilder.BASIC_AUTH_HEADER);
						}
						request.setHeader("Authorization", sb.toString());
						request.setHeader("DeviceInfo",
								DeviceInfo.getDeviceInfo());
						request.setHeader("App-Id", DeviceInfo.getAid());
						request.setHeader("Device-Id", DeviceInfo.getDeviceId());
						request.setHeader("Device-N", DeviceInfo.getDeviceN());
						request.setHeader("Device-V", DeviceInfo.getDeviceV());
						// One timestamp string feeds both tt and pp, so the two headers are
						// derived from the same value.
						String time = DeviceInfo.getOrigTime() + "";
						request.setHeader("tt", DeviceInfo.getTime(time));
						request.setHeader("pp", DeviceInfo.getPp(time));
						request.setHeader("yinyuetai_uid", DeviceInfo.getUid());
						request.setHeader("imei", DeviceInfo.getIMEI());
						request.setHeader("anid", DeviceInfo.getAndroidId());
						}
						HttpResponse response = httpClient.execute(request);
						if (response.getEntity() != null) {
							// Consuming the entity releases the connection before the client is
							// shut down.
							response.getEntity().consumeContent();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (httpClient != null) {
							// Each ping builds its own client, so it is always shut down here,
							// even after an error.
							httpClient.getConnectionManager().shutdown();
						}
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Hosts are compared case-insensitively against the host of the ad endpoint URL. A URL with no
	 * host, such as a relative one, gets no headers.
	 */
	private static boolean isApiHost(String url) {
		String host = Uri.parse(url).getHost();
		String apiHost = Uri.parse(ApiUrlBuilder.getUrl("/ad/getByPlaceId.json?")).getHost();
		return host != null && host.equalsIgnoreCase(apiHost);
	}
}
