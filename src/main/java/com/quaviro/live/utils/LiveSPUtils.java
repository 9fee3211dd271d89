/*
 * Reads and writes the live-room preference flags in the application's default SharedPreferences.
 * Each getter returns a fixed default when nothing has been stored, and each setter saves with
 * apply(). Every method looks up the preferences again through the application object, so no state
 * is kept in this class.
 */
package com.quaviro.live.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaviro.YytApplication;

public class LiveSPUtils {

    /**
     * Key is per room: room 7 uses "live_barrage_status_7", so each room keeps its own switch.
     */
    public static void setBarrageStatus(int roomId, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        sp.edit().putBoolean("live_barrage_status_" + roomId, value).apply();
    }

    public static boolean getBarrageStatus(int roomId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // With nothing saved yet, the barrage counts as on (true).
        return sp.getBoolean("live_barrage_status_" + roomId, true);
    }

    /**
     * One global flag, not per room; PushHitDialog's checkbox writes it on every change.
     */
    public static void setPushHitStatus(boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((YytApplication.getApplication()));
        sp.edit().putBoolean("live_push_hit_status", value).apply();
    }

    public static boolean getPushHitStatus() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((YytApplication.getApplication()));
        return sp.getBoolean("live_push_hit_status", false);
    }

    /**
     * Key joins room and user with no separator: room 5 and user "abc" give "live_stop_talk5abc".
     */
    public static void setStopTalkStatus(int roomId, String userId, String leftStop) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((YytApplication.getApplication()));
        sp.edit().putString("live_stop_talk" + roomId + userId, leftStop).apply();
    }

    public static String getStopTalkStatus(int roomId, String userId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((YytApplication.getApplication()));
        // Returns an empty string when no value was ever stored for this room and user.
        return sp.getString("live_stop_talk" + roomId + userId, "");
    }

    public static void setIMLogin(boolean isLogin){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((YytApplication.getApplication()));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getIMLogin sees the new value straight away.
        sp.edit().putBoolean("im_login", isLogin).apply();
    }

    public static boolean getIMLogin(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((YytApplication.getApplication()));
        return sp.getBoolean("im_login", false);
    }


}
