/*
 * Static wrappers over native routines in the yyt-jni library, which loads once when the class
 * initializes; they turn app, device and request values into strings. Most wrappers pass their
 * arguments straight through. The two that take a Context instead give the native side a 64-byte
 * buffer, keep only the length it reports and pass those bytes on to RsaUtils. Both return an
 * empty string when the reported length is zero or negative.
 */
package com.quaviro.utils.jni;

import android.content.Context;

import com.quaviro.utils.RsaUtils;

public class YytJni {
	/*
	 * load yyt-jni so
	 */
	static {
		System.loadLibrary("yyt-jni");
	}

	/**
	 * s2k
	 */
	private native static String s2kUpdate(String input);

	public static String s2kJni(String input) {
		return s2kUpdate(input);
	}

	/**
	 * get unikey
	 */
	private native static String encryptGetUnikey(String input);

	public static String encryptGetUnikeyJni(String input) {
		return encryptGetUnikey(input);
	}

	/**
	 * get uuid
	 */
	private native static int getUpdateUUID(Context context, byte[] result, int result_len);

	/**
	 * The native call fills uuid and returns how many bytes are valid, and only that prefix
	 * reaches RsaUtils.bytesToHexString. For example, a reported length of 16 copies uuid[0] to
	 * uuid[15], while 0 or below yields "". The reported length must not exceed 64, or the copy
	 * loop throws.
	 */
	public static String encryptGetUUID(Context context) {
		byte[] uuid = new byte[64];
		int len = getUpdateUUID(context, uuid, uuid.length);
		if (len > 0) {
			byte[] uuid_1 = new byte[len];
			for (int i = 0; i < len; i++) {
				uuid_1[i] = uuid[i];
			}
			return RsaUtils.bytesToHexString(uuid_1);
		} else {
			return "";
		}
	}

	/**
	 * get appid
	 */
	private native static String encryptUpdateAppid(String encry, boolean isProductRelease);

	public static String encryptAppidJni(String encry, boolean isProductRelease) {
		return encryptUpdateAppid(encry, isProductRelease);
	}

	/**
	 * get other data
	 */
	private native static int encryptUpdateMore(Context c, String signature, String versionName, String androidID, String unikey, byte[] result,
			int result_len);

	/**
	 * Uses the same trimmed-buffer pattern as encryptGetUUID, but the kept bytes go to
	 * RsaUtils.encryptData with the given Context rather than to bytesToHexString.
	 */
	public static String encryptMoreJni(Context c, String signature, String versionName, String androidID, String unikey) {
		byte[] temp = new byte[64];
		int size = encryptUpdateMore(c, signature, versionName, androidID, unikey, temp, temp.length);
		if (size > 0) {
			byte[] temp2 = new byte[size];
			for (int i = 0; i < size; i++) {
				temp2[i] = temp[i];
			}
			return RsaUtils.encryptData(c, temp2);
		} else {
			return "";
		}
	}

	private native static String encryptPulseOn(String bundleIdentifier, String androidID);

	public static String encryptPulseOnJni(String bundleIdentifier, String androidID) {
		return encryptPulseOn(bundleIdentifier, androidID);
	}

	/**
	 * 接口校验
	 */
	private native static String encryptInterface(String cachePath, String uniKey, String token);

	public static String encryptInterfaceJni(String cachePath, String uniKey, String token) {
		return encryptInterface(cachePath, uniKey, token);
	}

	/**
	 * 短信签名
	 */
	private native static String encryptSMSOrder(String otherPhone, String currentPhone, String smsBody, String contentType);

	public static String encryptSMSOrderJni(String otherPhone, String currentPhone, String smsBody, String contentType) {
		return encryptSMSOrder(otherPhone, currentPhone, smsBody, contentType);
	}

	/**
	 * credit签名
	 */
	private native static String encryptYytCode(String sysUniKey, String signCode, String credit);

	/**
	 * Arguments are forwarded by position, so finalString and androidID arrive as the native
	 * sysUniKey and signCode parameters.
	 */
	public static String encryptYytCodeJni(String finalString, String androidID, String credit) {
		return encryptYytCode(finalString, androidID, credit);
	}

	/**
	 * star order签名
	 */
	private native static String encryptStarOrderCode(String uniKey, String bearToken, String token);

	public static String encryptStarOrderCodeJni(String uniKey, String bearToken, String token) {
		return encryptStarOrderCode(uniKey, bearToken, token);
	}
}
