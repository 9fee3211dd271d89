/*
 * Reads and writes the user's string uid, and reads the login token, in the default
 * SharedPreferences reached through YytAppMain.mContext, which must be non-null before any call.
 * Each getter returns an empty string when nothing is stored.
 */
package com.quaviro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaviro.task.YytAppMain;

/**
 * 保存公用应用数据的实体类
 */
public class AppSettingModel {

    public static final int APPSET_ERROR = -1;

    /**
     * 完成了 获取和保存用户uid
     */
    public static String getStrUid() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        return defaultSharedPreferences.getString("str_uid", "");
    }

    /**
     * 设置uid
     */
    public static void setStrUid(String strUid) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        defaultSharedPreferences.edit().putString("str_uid", strUid).apply();
    }

    /**
     * 获取用户Token
     */
    public static String getAccessToken() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        // Read-only here: the "user_token" value comes from whatever writes that key, such as
        // AppSettingYYT.setAccessToken, when both contexts belong to the same package.
        return defaultSharedPreferences.getString("user_token", "");
    }
}
