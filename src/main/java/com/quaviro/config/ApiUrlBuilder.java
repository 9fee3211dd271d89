/*
 * Builds a full API URL from a path. Empty input gives null, and a missing "?" is appended. A URL
 * without "http:" or "https:" gets a host prefix picked by exact match against fixed path lists,
 * falling back to ApiDomains.getDomain. BASIC_AUTH_HEADER holds a prebuilt Basic authorization
 * value.
 */
package com.quaviro.config;

import com.quaviro.utils.StringUtils;
import android.util.Base64;

/**
 * <dl>
 * <dt>ApiUrlBuilder</dt>
 * <dd>Description:API地址拼装</dd>
 * 
 */
public class ApiUrlBuilder {

	public static String serverIp = "203.0.113.10";

	// clientSecret客户端秘钥
	public static final String BASIC_AUTH_HEADER = "Basic " + Base64.encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes(), 2);

	/**
	 * 获取API地址
	 */
	public static String getUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		// The "?" is added before matching because every listed path ends with it: "/report"
		// becomes "/report?" and takes the play-statistics host. A path that already holds a
		// query, such as "/report?a=1", matches no list and goes to ApiDomains.
		if (!url.contains("?")) {
			url += "?";
		}
		// contains searches anywhere in the string, so any URL with "http:" or "https:" inside it
		// is returned unchanged.
		if (!url.contains("http:") && !url.contains("https:")) {
			StringBuilder sb = new StringBuilder();
			if (isLiveUrl(url)) {
				sb.append("http://lapi.videosite.example");
			} else if (isVrankStatistics(url)) {
				sb.append("http://statisticsv2.videosite.example");
			} else if (isVideoPlayStatistics(url)) {
				sb.append("http://log.collect.videosite.example");
			} else if (isVideoComment(url)) {
				sb.append("http://commentv2.videosite.example");
			} else if (isRecordAd(url)) {  // 不拼接域名
			} else {
				sb.append(ApiDomains.getDomain(url));
			}
			sb.append(url);
			url = sb.toString();
		}
		return url;
	}

	private static boolean isplayList(String url) {
		return "/playlist/create.json?".equals(url);
	}

	private static boolean isVrankStatistics(String url) {
		return "/video/statistics.json?".equals(url) || "/share/statistics.json?".equals(url)
				|| "/download/statistics.json?".equals(url) || "/video/comment/statistics.json?".equals(url);
	}

	private static boolean isVideoPlayStatistics(String url) {
		return "/report?".equals(url) || "/uo-stat?".equals(url);
	}

	private static boolean isVideoComment(String url) {
		return "/video/comment/create.json?".equals(url) || "/playlist/comment/create.json?".equals(url);
	}

	private static boolean isRecordAd(String url) {
		return "http://cooperation.videosite.example/qqspeed/create-record?".equals(url);
	}

	/**
	 * 是否直播请求
	 * 
	 * @param url
	 * @return true：直播请求，false:常规请求
	 */
	private static boolean isLiveUrl(String url) {
		return "/room/hot_list.json?".equals(url) || "/room/playback_list.json?".equals(url) || "/room/trailer_list.json?".equals(url)
				|| "/room/home_tab_list.json?".equals(url) || "/popularity/add.json?".equals(url) || "/user/sig_get.json?".equals(url)
				|| "/message/get.json?".equals(url) || "/room/detail.json?".equals(url) || "/room/placard_get.json?".equals(url)
				|| "/room/enter_or_exit.json?".equals(url) || "/room/longpolling.json?".equals(url) || "/user_setting/get.json?".equals(url)
				|| "/user_setting/update.json?".equals(url) || "/gift/list.json?".equals(url) || "/common/gather_log.json?".equals(url);
	}

}
