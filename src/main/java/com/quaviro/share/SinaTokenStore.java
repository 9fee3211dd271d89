/*
 * Saves, loads and erases a Weibo Oauth2AccessToken in the shared preferences file
 * "com_weibo_sdk_android", using four keys for uid, access token, refresh token and expiry time.
 */
package com.quaviro.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/*******************************************************************************
 * 新浪token管理类
 *******************************************************************************/
public class SinaTokenStore {

	public static void clearSina(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		Editor editor = pref.edit();
		// clear removes every key in that file, not only the four written here, and apply saves
		// the change in the background.
		editor.clear();
		editor.apply();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		// Missing keys fall back to empty strings and 0, so reading before any write yields a
		// token with empty fields and zero expiry.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);

		token.setUid(pref.getString("sina_uid", ""));
		token.setToken(pref.getString("sina_access_token", ""));
		token.setRefreshToken(pref.getString("sina_refresh_token", ""));
		token.setExpiresTime(pref.getLong("sina_expires_in", 0L));
		return token;
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		Editor editor = pref.edit();

		editor.putString("sina_uid", token.getUid());
		editor.putString("sina_access_token", token.getToken());
		editor.putString("sina_refresh_token", token.getRefreshToken());
		editor.putLong("sina_expires_in", token.getExpiresTime());
		editor.commit();
	}
}
