/*
 * Reads and writes the user token, string uid and user agent in the default shared preferences of
 * ContextHolder.context, which must be set before any call; each getter returns an empty string
 * when its key is absent.
 */
package com.quaviro;

import android.preference.PreferenceManager;

import com.quaviro.task.ContextHolder;

public class UserPrefs {

    public static String getAccessToken() {
        return PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).getString(
                "user_token", "");
    }

    public static String getStrUid() {
        return PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).getString(
                "str_uid", "");
    }

    public static String getUserAgent() {
        return PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).getString(
                "user_agent", "");
    }

    /**
     * apply saves in the background, so getStrUid sees the new uid at once even before it reaches
     * disk, while setUserAgent uses commit and writes synchronously on the calling thread.
     */
    public static void setStrUid(String uid) {
        PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit()
                .putString("str_uid", uid).apply();
    }

    public static void setUserAgent(String userAgent) {
        PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit()
                .putString("user_agent", userAgent).commit();
    }
}
