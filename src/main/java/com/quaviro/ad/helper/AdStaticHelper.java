/*
 * Fires ad tracking URLs for impressions, clicks, midpoints and the end of playback. Each public
 * method loops over its list and passes every URL to staticUrl. staticUrl starts one new thread
 * per URL, escapes square brackets and sends a GET whose response body is thrown away. Requests to
 * the same host as the app's ad API carry authorization and device headers. A null or empty list,
 * or an empty URL, sends nothing, and errors are only printed.
 */
package com.quaviro.ad.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.quaviro.AppSettingModel;
import com.quaviro.constant.HttpUrls;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 插播广告、角标广告等广告的曝光，点击曝光
 */
public class AdStaticHelper {

	/**
	 * 插播广告、角标广告等广告的曝光，点击曝光
	 */	
	public static void impresionStatic(ArrayList<String> impresionUrls) {
		if (impresionUrls != null && impresionUrls.size() > 0) {
			// Each URL gets its own thread, so a list of three starts three requests at once, with
			// no order between them.
			for (int i = 0; i < impresionUrls.size(); i++) {
				String staticUrl = impresionUrls.get(i);
				staticUrl(staticUrl);
			}
		}
	}

	/**
	 * 插播广告、角标广告等广告的曝光，点击曝光
	 */
	public static void clickStatic(ArrayList<String> clickUrls) {
		if (clickUrls != null && clickUrls.size() > 0) {
			// Only click tracking writes a log line before sending.
			LogUtil.e("===点击曝光====", "===clickStatic==");
			for (int i = 0; i < clickUrls.size(); i++) {
				String staticUrl = clickUrls.get(i);
				staticUrl(staticUrl);
			}
		}
	}

	/**
	 * 插播广告、角标广告等广告的曝光，点击曝光
	 */
	public static void midPointStatic(ArrayList<String> midPointUrls) {
		if (midPointUrls != null && midPointUrls.size() > 0) {
			for (int i = 0; i < midPointUrls.size(); i++) {
				String staticUrl = midPointUrls.get(i);
				staticUrl(staticUrl);
			}
		}
	}

	/**
	 * 插播广告、角标广告等广告的播放完成统计
	 */
	public static void completeStatic(ArrayList<String> completeUrls) {
		if (completeUrls != null && completeUrls.size() > 0) {
			LogUtil.e("===播放完成====");
			for (int i = 0; i < completeUrls.size(); i++) {
				String staticUrl = completeUrls.get(i);
				staticUrl(staticUrl);
			}
		}
	}

	/**
	 * 在新线程中请求统计链接,请求本应用接口时加上鉴权和设备相关的header
	 * @param url
	 */
	private static void staticUrl(final String url) {
		// The work runs off the calling thread, so the caller receives neither a result nor an
		// error.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(url)){
					// A new client is made for each request, and its connection manager is shut
					// down in finally, whether the request succeeds or throws.
					DefaultHttpClient client = new DefaultHttpClient();
					try {
						String targetUrl = convertURL(url);
						HttpGet httpGet = new HttpGet(targetUrl);
						// Only URLs on the app's own API host get these headers; URLs on other
						// hosts go out as a plain GET.
						if (isApiHost(targetUrl)) {
						StringBuilder sb = new StringBuilder();
						// The bearer token is used when one is stored; otherwise the fixed OAuth
						// header from HttpUrls is sent.
						if(!TextUtils.isEmpty(AppSettingModel.getAccessToken())){
							sb.append("Bearer "+AppSettingModel.getAccessToken());
						}else{
							sb.append(HttpUrls.OAUTH_BASE64_HEADER);
						}
						httpGet.setHeader("Authorization", sb.toString());
				        //设备相关的信息
						httpGet.setHeader("DeviceInfo", DeviceInfoController.getDeviceInfo());
						httpGet.setHeader("App-Id", DeviceInfoController.getAid());
						httpGet.setHeader("Device-Id", DeviceInfoController.getDeviceId());
						httpGet.setHeader("Device-N", DeviceInfoController.getDeviceN());
						httpGet.setHeader("Device-V", DeviceInfoController.getDeviceV());
						httpGet.setHeader("tt", DeviceInfoController.getTime()+"");
						httpGet.setHeader("pp", DeviceInfoController.getPp());
						httpGet.setHeader("yinyuetai_uid", DeviceInfoController.getUid());
						httpGet.setHeader("imei", DeviceInfoController.getIMEI());
						}

						HttpResponse response = client.execute(httpGet);
						if (response.getEntity() != null) {
							// The body is consumed so the connection is released before shutdown.
							response.getEntity().consumeContent();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						client.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}

	private static boolean isApiHost(String url) {
		// The host comparison ignores case, and a URL that parses with no host gives false.
		String host = Uri.parse(url).getHost();
		String apiHost = Uri.parse(HttpUrls.getUrl("/ad/getByPlaceId.json?")).getHost();
		return host != null && host.equalsIgnoreCase(apiHost);
	}

	private static String convertURL(String str) 
	{
		String nin = null;
		try{
			nin = new String(str.trim().replace("[","%5B")
			                 .replace("]","%5D"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return nin;
	}

}
