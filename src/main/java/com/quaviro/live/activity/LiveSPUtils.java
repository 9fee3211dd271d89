/*
 * Static helpers that read and write a few flags and strings in the application's default
 * SharedPreferences. Each call fetches the preferences anew and saves with apply, which commits in
 * memory at once and writes to disk in the background.
 */
package com.quaviro.live.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaviro.YytApplication;

public class LiveSPUtils {

    /**
     * 设置上次弹幕选择的状态
     * @param isClosed
     */
    public static void setBarrageStatus(int cid, boolean isClosed) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Stored per cid; a cid with nothing stored reads back as true.
        sp.edit().putBoolean("live_barrage_status_" + cid, isClosed).apply();
    }

    /**
     * 获取上次弹幕选择的状态
     */
    public static boolean getBarrageStatus(int cid) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return sp.getBoolean("live_barrage_status_" + cid, true);
    }

    /**
     * 设置推送提示弹窗的状态
     * @param isClosed
     */
    public static void setPushHitStatus(boolean isClosed) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        sp.edit().putBoolean("live_push_hit_status", isClosed).apply();
    }

    /**
     * 获取推送提示弹窗的状态
     */
    public static boolean getPushHitStatus() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Reads false until setPushHitStatus has stored a value.
        return sp.getBoolean("live_push_hit_status", false);
    }

    /**
     * 设置禁言信息
     */
    public static void setStopTalkStatus(int liveId,String uId,String endTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The key joins the prefix, liveId and uId with no separator; for example liveId 12 and
        // uId "34" give live_stop_talk1234.
        sp.edit().putString("live_stop_talk"+liveId+uId, endTime).apply();
    }

    /**
     * 禁言信息
     */
    public static String getStopTalkStatus(int liveId,String uId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Returns an empty string when nothing is stored under the key.
        return sp.getString("live_stop_talk"+liveId+uId, "");
    }

    /**
     * im登陆控制
     */
    public static void setIMLogin(boolean isLogin) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        sp.edit().putBoolean("im_login", isLogin).apply();
    }

    /**
     * im是否登录
     */
    public static boolean getIMLogin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Reads false until setIMLogin has stored a value.
        return sp.getBoolean("im_login", false);
    }

}
