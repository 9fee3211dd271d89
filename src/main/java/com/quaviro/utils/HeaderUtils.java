/*
 * Builds HTTP request header arrays for API, statistics and video-log requests. Each array has an
 * Authorization value (Basic from ApiUrlBuilder, or Bearer from the stored access token), device
 * identity values, and a tt/pp pair derived from one timestamp. Each builder assembles its array
 * once and stores it in a static cache field; later calls pass that same array to setChangeHeader
 * or setStatisticsChangeHeader, which overwrite only a few entries in place. All other values keep
 * their first-call contents, and every caller receives the shared cached array. Header order
 * matters because both refresh methods stop at the pp entry.
 */
package com.quaviro.utils;

import android.text.TextUtils;

import com.quaviro.UserPrefs;
import com.quaviro.account.DeviceInfo;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.utils.CryptoUtils.Base64Utils;
import com.quaviro.utils.jni.YytJni;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HeaderUtils {
	/**
	 * "Basic " plus the Base64 encoding of the fixed credential pair, computed once when the class
	 * loads.
	 */
	public static final String BASIC_AUTH = "Basic " + Base64Utils.encodeToString("YOUR_APP_ID:YOUR_APP_SECRET".getBytes(), 2);
	/**
	 * Each cache is null until its builder first runs. After that the same array object is reused
	 * and changed in place, so entries such as IMEI or User-Agent keep their first-call values.
	 */
	private static Header[] cachedHeaders;
	private static Header[] cachedBearerHeaders;
	private static Header[] cachedStatisticsHeaders;
	private static Header[] cachedLiveHeaders;
	private static Header[] cachedVideoLogHeaders;

	/**
	 * 返回要发送的header信息
	 */
	public static Header[] generateHeaders() {
		Header[] result = null;
		// Once cached, only Authorization, Device-Id, Device-N, tt and pp are refreshed; the
		// remaining entries come from the first build.
		if (cachedHeaders != null) {
			result = setChangeHeader(cachedHeaders, ApiUrlBuilder.BASIC_AUTH_HEADER);
		} else {
			String tt;
			String pp;
			String auto = ApiUrlBuilder.BASIC_AUTH_HEADER;
			ArrayList<Header> arrayHeader = new ArrayList<Header>();
			arrayHeader.add(new BasicHeader("Authorization", auto));
			// 添加deviceInfo
			arrayHeader.add(new BasicHeader("DeviceInfo", DeviceInfo.getDeviceInfo()));
			// 添加App-Id
			arrayHeader.add(new BasicHeader("App-Id", DeviceInfo.getAid()));
			// 添加Device-Id
			arrayHeader.add(new BasicHeader("Device-Id", DeviceInfo.getDeviceId()));
			// 添加Device-N
			arrayHeader.add(new BasicHeader("Device-N", DeviceInfo.getDeviceN()));
			// 添加Device-V
			arrayHeader.add(new BasicHeader("Device-V", DeviceInfo.getDeviceV()));
			// 计算tt和pp
			String currentTime = DeviceInfo.getOrigTime();
			// tt and pp both come from the same currentTime snapshot, so the pair always describes
			// one moment.
			tt = DeviceInfo.getTime(currentTime);
			arrayHeader.add(new BasicHeader("tt", tt));
			pp = DeviceInfo.getPp(currentTime);
			arrayHeader.add(new BasicHeader("pp", pp));
			// 添加uid
			arrayHeader.add(new BasicHeader("yinyuetai_uid", DeviceInfo.getUid()));
			// 添加imei号码
			arrayHeader.add(new BasicHeader("imei", DeviceInfo.getIMEI()));
			//useragent
			arrayHeader.add(new BasicHeader("User-Agent", UserPrefs.getUserAgent()));
			// 添加anid
			arrayHeader.add(new BasicHeader("anid", DeviceInfo.getAndroidId()));
			// 组装cachedHeaders
			cachedHeaders = new BasicHeader[arrayHeader.size()];
			// Copying into the static array makes later calls take the refresh path instead of
			// rebuilding.
			for (int i = 0; i < arrayHeader.size(); i++) {
				cachedHeaders[i] = arrayHeader.get(i);
			}
			arrayHeader.clear();
			result = cachedHeaders;
		}
		return result;
	}

	/**
	 * 返回要发送的header信息,带bearer
	 */
	public static Header[] generateHeadersBearer() {
		Header[] result = null;
		String accessToken = null;
		if (!TextUtils.isEmpty(UserPrefs.getAccessToken())) {
			accessToken = UserPrefs.getAccessToken();
		}
		// Without a token, this falls back to generateHeaders and so shares cachedHeaders rather
		// than cachedBearerHeaders.
		if (TextUtils.isEmpty(accessToken)) {
			result = generateHeaders();
		} else {
			String auto;
			// The Bearer value is rebuilt from the current token on every call, so a changed token
			// reaches the cached array through setChangeHeader.
			if (cachedBearerHeaders != null) {
				auto = "Bearer " + accessToken;
				result = setChangeHeader(cachedBearerHeaders, auto);
			} else {
				String tt;
				String pp;
				auto = "Bearer " + accessToken;
				ArrayList<Header> arrayHeader = new ArrayList<Header>();
				arrayHeader.add(new BasicHeader("Authorization", auto));
				// 添加deviceInfo
				arrayHeader.add(new BasicHeader("DeviceInfo", DeviceInfo.getDeviceInfo()));
				// 添加App-Id
				arrayHeader.add(new BasicHeader("App-Id", DeviceInfo.getAid()));
				// 添加Device-Id
				arrayHeader.add(new BasicHeader("Device-Id", DeviceInfo.getDeviceId()));
				// 添加Device-N
				arrayHeader.add(new BasicHeader("Device-N", DeviceInfo.getDeviceN()));
				// 添加Device-V
				arrayHeader.add(new BasicHeader("Device-V", DeviceInfo.getDeviceV()));
				// 计算tt和pp
				String currentTime = DeviceInfo.getOrigTime();
				tt = DeviceInfo.getTime(currentTime);
				arrayHeader.add(new BasicHeader("tt", tt));
				pp = DeviceInfo.getPp(currentTime);
				arrayHeader.add(new BasicHeader("pp", pp));
				// 添加uid
				arrayHeader.add(new BasicHeader("yinyuetai_uid", DeviceInfo.getUid()));
				// 添加imei号码
				arrayHeader.add(new BasicHeader("imei", DeviceInfo.getIMEI()));
				//useragent
				arrayHeader.add(new BasicHeader("User-Agent", UserPrefs.getUserAgent()));
				// 添加anid
				arrayHeader.add(new BasicHeader("anid", DeviceInfo.getAndroidId()));
				// 组装cachedBearerHeaders
				cachedBearerHeaders = new BasicHeader[arrayHeader.size()];
				for (int i = 0; i < arrayHeader.size(); i++) {
					cachedBearerHeaders[i] = arrayHeader.get(i);
				}
				arrayHeader.clear();
				result = cachedBearerHeaders;
			}
		}
		return result;
	}

	/**
	 * 返回要发送的header信息
	 */
	public static Header[] generateVideoLogHeader() {
		// A smaller set than generateHeaders, without DeviceInfo, User-Agent or anid. It shares
		// cachedVideoLogHeaders with videoLogHeader, so whichever method builds first fixes the
		// entries that are never refreshed.
		Header[] result = null;
		if (cachedVideoLogHeaders != null) {
			result = setChangeHeader(cachedVideoLogHeaders, ApiUrlBuilder.BASIC_AUTH_HEADER);
		} else {
			String tt;
			String pp;
			String auto = ApiUrlBuilder.BASIC_AUTH_HEADER;
			ArrayList<Header> arrayHeader = new ArrayList<Header>();
			arrayHeader.add(new BasicHeader("Authorization", auto));
			// 添加App-Id
			arrayHeader.add(new BasicHeader("App-Id", DeviceInfo.getAid()));
			// 添加Device-Id
			arrayHeader.add(new BasicHeader("Device-Id", DeviceInfo.getDeviceId()));
			// 添加Device-N
			arrayHeader.add(new BasicHeader("Device-N", DeviceInfo.getDeviceN()));
			// 添加Device-V
			arrayHeader.add(new BasicHeader("Device-V", DeviceInfo.getDeviceV()));
			// 计算tt和pp
			String currentTime = DeviceInfo.getOrigTime();
			tt = DeviceInfo.getTime(currentTime);
			arrayHeader.add(new BasicHeader("tt", tt));
			pp = DeviceInfo.getPp(currentTime);
			arrayHeader.add(new BasicHeader("pp", pp));
			// 添加uid
			arrayHeader.add(new BasicHeader("yinyuetai_uid", DeviceInfo.getUid()));
			// 添加imei号码
			arrayHeader.add(new BasicHeader("imei", DeviceInfo.getIMEI()));
			// 组装cachedVideoLogHeaders
			cachedVideoLogHeaders = new BasicHeader[arrayHeader.size()];
			for (int i = 0; i < arrayHeader.size(); i++) {
				cachedVideoLogHeaders[i] = arrayHeader.get(i);
			}
			arrayHeader.clear();
			result = cachedVideoLogHeaders;
		}
		return result;
	}

	/**
	 * An instance method with no Device-N entry, so the Device-N branch of setChangeHeader never
	 * matches here.
	 */
	private Header[] liveHeaders() {
		Header[] result = null;
		if (cachedLiveHeaders != null) {
			result = setChangeHeader(cachedLiveHeaders, ApiUrlBuilder.BASIC_AUTH_HEADER);
		} else {
			String tt;
			String pp;
			String auto = ApiUrlBuilder.BASIC_AUTH_HEADER;
			ArrayList<Header> arrayHeader = new ArrayList<Header>();
			arrayHeader.add(new BasicHeader("Authorization", auto));
			// 添加deviceInfo
			arrayHeader.add(new BasicHeader("DeviceInfo", DeviceInfo.getDeviceInfo()));
			// 添加App-Id
			arrayHeader.add(new BasicHeader("App-Id", DeviceInfo.getAid()));
			// 添加Device-Id
			arrayHeader.add(new BasicHeader("Device-Id", DeviceInfo.getDeviceId()));
			// 添加Device-V
			arrayHeader.add(new BasicHeader("Device-V", DeviceInfo.getDeviceV()));
			// 计算tt和pp
			String currentTime = DeviceInfo.getOrigTime();
			tt = DeviceInfo.getTime(currentTime);
			arrayHeader.add(new BasicHeader("tt", tt));
			pp = DeviceInfo.getPp(currentTime);
			arrayHeader.add(new BasicHeader("pp", pp));
			// 组装cachedLiveHeaders
			cachedLiveHeaders = new BasicHeader[arrayHeader.size()];
			for (int i = 0; i < arrayHeader.size(); i++) {
				cachedLiveHeaders[i] = arrayHeader.get(i);
			}
			arrayHeader.clear();
			result = cachedLiveHeaders;
		}
		return result;
	}

	/**
	 * 更新缓存的header集合中会变化的值并返回
	 * @param headers
	 */
	private static Header[] setChangeHeader(Header[] headers, String authorization) {
		// Returns the very array it was given, with matching entries replaced in place, or null
		// for a null or empty array. Because the loop stops at pp, only entries placed before pp
		// are refreshed; every builder in this class puts Authorization, Device-Id and Device-N
		// ahead of tt and pp.
		Header[] returnHeader = null;
		if (headers != null && headers.length != 0) {
			returnHeader = headers;
			int length = returnHeader.length;
			// One timestamp is read per refresh, so the new tt and pp stay paired.
			String currentTime = DeviceInfo.getOrigTime();
			for (int index = 0; index < length; index++) {
				if ("Authorization".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("Authorization", authorization);
				}
				if ("Device-Id".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("Device-Id", DeviceInfo.getDeviceId());
				}
				if ("Device-N".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("Device-N", DeviceInfo.getDeviceN());
				}
				if ("tt".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("tt", DeviceInfo.getTime(currentTime));
				}
				if ("pp".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("pp", DeviceInfo.getPp(currentTime));
					break;
				}
			}
		}
		return returnHeader;
	}

	/**
	 * 更新缓存的header集合中会变化的值并返回  -----数据统计专用
	 * @param headers
	 */
	private static Header[] setStatisticsChangeHeader(Header[] headers, String authorization) {
		// Same walk as setChangeHeader, but the new values are RSA-encoded and pp comes from
		// getNewPP.
		Header[] returnHeader = null;
		if (headers != null && headers.length != 0) {
			returnHeader = headers;
			int length = returnHeader.length;
			String currentTime = DeviceInfo.getOrigTime();
			for (int index = 0; index < length; index++) {
				if ("Authorization".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("Authorization", authorization);
				}
				if ("Device-Id".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("Device-Id", DeviceInfo.getRSAString(DeviceInfo.getOrigDeviceV()));
				}
				if ("Device-N".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("Device-N", DeviceInfo.getRSAString(DeviceInfo.getOrigDeviceN()));
				}
				if ("tt".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("tt", DeviceInfo.getRSAString(currentTime));
				}
				if ("pp".equals(returnHeader[index].getName())) {
					returnHeader[index] = new BasicHeader("pp", DeviceInfo.getNewPP(currentTime));
					// In statisticsHeader the order is Authorization, App-Id, tt, pp, so this
					// break means only Authorization, tt and pp are refreshed; the Device-Id and
					// Device-N entries after pp keep their first-call values.
					break;
				}
			}
		}
		return returnHeader;
	}

	public static Header[] statisticsHeader() {
		Header[] result = null;
		String accessToken = null;
		if (!TextUtils.isEmpty(UserPrefs.getAccessToken())) {
			accessToken = UserPrefs.getAccessToken();
		}
		String auto;
		// A missing token selects Basic; either value is written into the cached array on every
		// call through setStatisticsChangeHeader.
		if (TextUtils.isEmpty(accessToken)) {
			auto = ApiUrlBuilder.BASIC_AUTH_HEADER;
		} else {
			auto = "Bearer " + accessToken;
		}
		if (cachedStatisticsHeaders != null) {
			result = setStatisticsChangeHeader(cachedStatisticsHeaders, auto);
		} else {
			String tt; //加密
			String pp; //加密
			ArrayList<Header> arrayHeader = new ArrayList<Header>();
			arrayHeader.add(new BasicHeader("Authorization", auto));
			// 添加App-Id
			arrayHeader.add(new BasicHeader("App-Id", DeviceInfo.getRSAString(DeviceInfo.getAid())));
			// 计算tt和pp
			String currentTime = DeviceInfo.getOrigTime();
			// tt is the RSA form of the raw time, while pp comes from getNewPP, matching what
			// setStatisticsChangeHeader writes later.
			tt = DeviceInfo.getRSAString(currentTime);
			arrayHeader.add(new BasicHeader("tt", tt));
			pp = DeviceInfo.getNewPP(currentTime);
			arrayHeader.add(new BasicHeader("pp", pp));
			// 添加Device-Id
			arrayHeader.add(new BasicHeader("Device-Id", DeviceInfo.getRSAString(DeviceInfo.getDeviceId())));
			// 添加Device-V
			arrayHeader.add(new BasicHeader("Device-V", DeviceInfo.getRSAString(DeviceInfo.getOrigDeviceV())));
			// 添加Device-N
			arrayHeader.add(new BasicHeader("Device-N", DeviceInfo.getRSAString(DeviceInfo.getOrigDeviceN())));
			// 添加uk
			arrayHeader.add(new BasicHeader("uk", DeviceInfo.getRSAString(DeviceInfo.getUid())));
			// 添加Device-uuid
			arrayHeader.add(new BasicHeader("Device-uuid", DeviceInfo.getRSAString(DeviceInfo.getUUID())));
			// 添加uid
			arrayHeader.add(new BasicHeader("yinyuetai_uid", DeviceInfo.getUid()));
			// 添加imei号码
			arrayHeader.add(new BasicHeader("imei", DeviceInfo.getIMEI()));
			//新增的APPid
			arrayHeader.add(new BasicHeader("appid", YytJni.encryptAppidJni(DeviceInfo.getAid(), DeviceInfo.isChangedAppid())));
			// 组装cachedStatisticsHeaders
			cachedStatisticsHeaders = new BasicHeader[arrayHeader.size()];
			// From here on, this array is the one setStatisticsChangeHeader edits in place on each
			// call.
			for (int i = 0; i < arrayHeader.size(); i++) {
				cachedStatisticsHeaders[i] = arrayHeader.get(i);
			}
			arrayHeader.clear();
			result = cachedStatisticsHeaders;
		}
		return result;
	}

	/**
	 * 返回要发送的header信息,带bearer
	 */
	public static Header[] videoLogHeader() {
		// Without a token this delegates to generateVideoLogHeader. Both methods write into
		// cachedVideoLogHeaders, so calls made alternately with and without a token switch the
		// same array's Authorization between Basic and Bearer.
		Header[] result = null;
		String accessToken = null;
		if (!TextUtils.isEmpty(UserPrefs.getAccessToken())) {
			accessToken = UserPrefs.getAccessToken();
		}
		if (TextUtils.isEmpty(accessToken)) {
			result = generateVideoLogHeader();
		} else {
			String auto;
			// The Bearer value is rebuilt from the current token on every call before the cached
			// array is refreshed.
			if (cachedVideoLogHeaders != null) {
				auto = "Bearer " + accessToken;
				result = setChangeHeader(cachedVideoLogHeaders, auto);
			} else {
				String tt;
				String pp;
				auto = "Bearer " + accessToken;
				ArrayList<Header> arrayHeader = new ArrayList<Header>();
				arrayHeader.add(new BasicHeader("Authorization", auto));
				// 添加App-Id
				arrayHeader.add(new BasicHeader("App-Id", DeviceInfo.getAid()));
				// 添加Device-Id
				arrayHeader.add(new BasicHeader("Device-Id", DeviceInfo.getDeviceId()));
				// 添加Device-N
				arrayHeader.add(new BasicHeader("Device-N", DeviceInfo.getDeviceN()));
				// 添加Device-V
				arrayHeader.add(new BasicHeader("Device-V", DeviceInfo.getDeviceV()));
				// 计算tt和pp
				String currentTime = DeviceInfo.getOrigTime();
				tt = DeviceInfo.getTime(currentTime);
				arrayHeader.add(new BasicHeader("tt", tt));
				pp = DeviceInfo.getPp(currentTime);
				arrayHeader.add(new BasicHeader("pp", pp));
				// 添加uid
				arrayHeader.add(new BasicHeader("yinyuetai_uid", DeviceInfo.getUid()));
				// 添加imei号码
				arrayHeader.add(new BasicHeader("imei", DeviceInfo.getIMEI()));
				// 组装cachedVideoLogHeaders
				cachedVideoLogHeaders = new BasicHeader[arrayHeader.size()];
				for (int i = 0; i < arrayHeader.size(); i++) {
					cachedVideoLogHeaders[i] = arrayHeader.get(i);
				}
				arrayHeader.clear();
				result = cachedVideoLogHeaders;
			}
		}
		return result;
	}
}
