/*
 * Keeps live-room flags in the app's default SharedPreferences, looked up from YytApplication on
 * every call. Each setter writes with apply(), so the value is saved in the background. Reads fall
 * back to defaults: false for the push hint and IM login, an empty string for the stop-talk
 * status, and true for barrage.
 */
package com.quaviro.live.prefs;

import android.preference.PreferenceManager;

import com.quaviro.YytApplication;

public class LivePrefs
{
    public static boolean getPushHitStatus()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean("live_push_hit_status", false);
    }
    
    public static void setPushHitStatus(boolean status)
    {
        PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putBoolean("live_push_hit_status", status).apply();
    }
    
    public static String getStopTalkStatus(int roomId, String accountId)
    {
        // The key joins the prefix, room id and account id directly, so each room and account pair
        // has its own status.
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("live_stop_talk" + roomId + accountId, "");
    }
    
    public static void setStopTalkStatus(int roomId, String accountId, String status)
    {
        PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putString("live_stop_talk" + roomId + accountId, status).apply();
    }
    
    public static void setBarrageStatus(int roomId, boolean status)
    {
        // Per-room key, so turning barrage off in one room does not affect the others.
        PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putBoolean("live_barrage_status_" + roomId, status).apply();
    }
    
    public static boolean getBarrageStatus(int roomId)
    {
        // Barrage is treated as on for any room that has never been set.
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean("live_barrage_status_" + roomId, true);
    }
    
    public static boolean getIMLogin()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean("im_login", false);
    }
    
    public static void setIMLogin(boolean status)
    {
        PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putBoolean("im_login", status).apply();
    }
}
