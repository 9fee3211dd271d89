/*
 * Builds the URLs that the web pages load. Each one carries the D-A and deviceinfo values and,
 * when a token entity exists, the access token, followed by extras for that page such as phone
 * numbers, IMSI and app details. getRingWebview picks one of two hosts and parameter sets based on
 * the carrier check in FreeFlowUtils, while getFreeFlowWebview uses a fixed endpoint.
 * addDeviceInfoToUrl and dealUrl decorate any URL and end it with a millisecond time parameter.
 */
package com.quaviro.ui.fragment.webview;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmsc.cmmusic.init.GetAppInfo;
import com.quaviro.YytApplication;
import com.quaviro.constant.HttpUrls;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.controller.UserDataController;
import com.quaviro.utils.FreeFlowUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

public class WebHelper {

	public static final String URL_RING = "/ring?";
	public static final String URL_CRBT = "/crbt?";
	/**
	 * Sent as the version parameter, only in the non-carrier ring URL.
	 */
	public static final String SDKVersion = "S2.0";

	/***
	 * 判断当前是否是 彩铃 设置url
	 * 
	 * @param url
	 * @return 是彩铃、设置返回 true; 否则返回 false
	 */
	public static boolean isRing(String url) {
		// True only for an exact match with one fixed string; a longer or parameterised URL does
		// not match.
		return !TextUtils.isEmpty(url) && url.equals("http://mymusicmsg://");
	}

	/**
	 * 为url补充必须的信息
	 * 
	 * @param url
	 * @return
	 */
	public static String addDeviceInfoToUrl(String url) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		// Null or empty input returns "", and the builder is discarded.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Adds "?" when there is none, so a URL with no query becomes url?&D-A=..., and dealUrl
		// then always takes its "&time=" branch.
		if (!url.contains("?")) {
			urlBuilder.append("?");
		}

		urlBuilder.append("&D-A=" + DeviceInfoController.getD_A() + "&deviceinfo=");
		urlBuilder.append(DeviceInfoController.getDeviceInfo());

		return dealUrl(urlBuilder.toString());
	}

	/***
	 * 获取彩铃页面需要的url
	 * 
	 * @return
	 */
	public static String getRingWebview() {
		StringBuilder urlBuilder = new StringBuilder();
		// Carrier branch: the host comes from buildHttp with URL_RING plus bind and phone fields.
		// Otherwise a fixed host with URL_CRBT and the SDK fields (appID, netMode, version, IMSI,
		// packageName) is used.
		if (FreeFlowUtils.isUnicom()) {
			urlBuilder.append(buildHttp()).append(URL_RING);
			urlBuilder.append("D-A=" + DeviceInfoController.getD_A() + "&deviceinfo=");
			urlBuilder.append(DeviceInfoController.getDeviceInfo());
			if (UserDataController.getTokenEntity() != null) {
				urlBuilder.append("&access_token=" + UserDataController.getTokenEntity().getAccess_token());
				// 如果已经绑定了
				if (UserDataController.getUserDetailEntity() != null) {
					urlBuilder.append("&bindPhone=" + UserDataController.getUserDetailEntity().getPhone());
				}
			}
			// This branch uses DeviceInfoController's phone number. The other branch uses
			// getPhoneNumber below, which keeps only numbers that pass checkMobileType.
			urlBuilder.append("&localphone=" + DeviceInfoController.getPhoneNumber());
			urlBuilder.append("&netPhone=" + getNetMobile());
		} else {
			urlBuilder.append("http://m.tunesite.example").append(URL_CRBT);
			urlBuilder.append("D-A=" + DeviceInfoController.getD_A() + "&deviceinfo=");
			urlBuilder.append(DeviceInfoController.getDeviceInfo());
			if (UserDataController.getTokenEntity() != null) {
				urlBuilder.append("&access_token=" + UserDataController.getTokenEntity().getAccess_token());
			}
			urlBuilder.append("&appID=" + GetAppInfo.getAppid(YytApplication.getApplication()));
			urlBuilder.append("&netMode=" + DeviceInfoController.getNetInfo());
			urlBuilder.append("&version=" + SDKVersion);
			urlBuilder.append("&IMSI=" + getIMSI());
			urlBuilder.append("&packageName=" + getPackageName());
			urlBuilder.append("&localphone=" + getPhoneNumber());
			urlBuilder.append("&netPhone=" + getNetMobile());
		}
		LogUtil.i(" === WebHelper : getRingWebview");
		// No time parameter is added here, unlike in addDeviceInfoToUrl.
		return urlBuilder.toString();
	}

	/***
	 * 获取免流量订购页面需要的url
	 * 
	 * @return
	 */
	public static String getFreeFlowWebview() {
		StringBuilder urlBuilder = new StringBuilder();
		// The base already ends with "?", so the first parameter goes in without a separator.
		urlBuilder.append("http://mapi.tunesite.example/product/subscribe-new?");
		urlBuilder.append("D-A=" + DeviceInfoController.getD_A() + "&deviceinfo=");
		urlBuilder.append(DeviceInfoController.getDeviceInfo());
		if (UserDataController.getTokenEntity() != null) {
			urlBuilder.append("&access_token=" + UserDataController.getTokenEntity().getAccess_token());
		}
		urlBuilder.append("&productId=" + UserDataController.getProductId());
		urlBuilder.append("&localphone=" + DeviceInfoController.getPhoneNumber());
		urlBuilder.append("&netPhone=" + getNetMobile());
		urlBuilder.append("&imsi=" + DeviceInfoController.generateDevice_IMSI());
		urlBuilder.append("&imei=" + DeviceInfoController.getIMEI());
		LogUtil.i(" === WebHelper : getFreeFlowWebview");
		return urlBuilder.toString();
	}

	public static boolean isTokenExist(Context mContext) {
		// True for any token of length 1 or more.
		return GetAppInfo.getToken(mContext).length() > 0 ? true : false;
	}
	
	/**
	 * 获取包名
	 * @return 包名
	 */
	public static String getPackageName() {
		String pkName = YytApplication.getApplication().getPackageName();
		return pkName;
	}

	/**
	 * 返回手机本机号码
	 * @return
	 */
	public static String getPhoneNumber() {
		String tel = "";
		//电话服务管理器
		TelephonyManager tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		tel = tm.getLine1Number();
		// Null, empty or any value failing checkMobileType becomes "". Null is caught by the tel
		// == null test before checkMobileType would dereference it.
		if ("".equals(tel) || tel == null || !checkMobileType(tel)) {
			tel = "";
		}
		return tel;
	}
	
	public static String getIMSI() {
		return GetAppInfo.getIMSIbyFile(YytApplication.getApplication());
	}
	
	/**
	 * 返回手机网络号码
	 * @return
	 */
	public static String getNetMobile() {
		String tel = "";
		//电话服务管理器
		TelephonyManager tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Same lookup and filtering as getPhoneNumber, so both return the same value.
		tel = tm.getLine1Number();
		if ("".equals(tel) || tel == null || !checkMobileType(tel)) {
			tel = "";
		}
		return tel;
	}
	
	/**
	 * 判断输入的电话号码
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobileType(String mobile) {
		// Strings shorter than 11 characters are rejected before any prefix is stripped, so the
		// length includes the prefix.
		if (mobile.length() < 11) {
			return false;
		} else {
			String mob = mobile;
			// Cuts through the first '0'. A leading '0' drops one character; with "+860" the first
			// '0' is at index 3, so four characters go. What remains is checked by
			// StringUtils.phoneCheck.
			if (mobile.startsWith("0") || mobile.startsWith("+860")) {
				mob = mobile.substring(mobile.indexOf("0") + 1,
						mobile.length());
			}
			return StringUtils.phoneCheck(mob);
		}
	}
	
	public static String buildHttp(){
		StringBuilder urlBuilder = new StringBuilder();
		// Free users get the host from HttpUrls.URL_FREE_IP and others get the fixed API host.
		// There is no trailing slash, so callers append a path that starts with "/".
		if(FreeFlowUtils.isFreeUser()){
			urlBuilder.append("http://" + HttpUrls.URL_FREE_IP);
		} else {
			urlBuilder.append("http://mapi.tunesite.example");
		}
		return urlBuilder.toString();
	}
	
	/**
	 * 处理URL地址，保证每次请求不缓存
	 * 
	 * @param url 请求地址
	 * @return
	 */
	public static String dealUrl(String url) {
		// Uses "&" when a query already exists and "?" otherwise; the millisecond timestamp makes
		// each URL different.
		if (TextUtils.isEmpty(url)) {
			return "";
		} else if (url.contains("?")) {
			return url + "&time=" + System.currentTimeMillis();
		} else {
			return url + "?time=" + System.currentTimeMillis();
		}
	}
}
