/*
 * Keeps the danmaku display options in the app's default SharedPreferences, one key per option.
 * Every getter reads the preferences again, so nothing is cached here. Each setter writes with
 * commit, which saves synchronously on the calling thread. AppContextHolder.init must have run
 * before any call, since every method reads its appContext. DanmakuController reads the colour,
 * speed, maximum count and three position values when it builds or refreshes its DanmakuContext.
 */
package master.flame.danmaku;

import android.preference.PreferenceManager;

/*设置：弹幕 */
public class DanmakuSettings {

    /**
     * 弹幕开关是否打开
     * true:打开；false:关闭
     */
    public static boolean isDanmuShowOpen() {
        // Returns true when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("danmu_open", true);
    }

    /**
     * 弹幕开关是否打开
     * true:打开；false:关闭
     */
    public static void setDanmuShowOpen(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putBoolean("danmu_open", on).commit();
    }

    /**
     * 背景透明度
     */
    public static float getDanmuShowAlpha() {
        // Returns 0.8 when the key is unset.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getFloat("danmu_alpha", 0.8f);
    }

    /**
     * 背景透明度
     */
    public static void setDanmuShowAlpha(float value) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putFloat("danmu_alpha", value).commit();
    }

    /**
     * 弹幕颜色
     */
    public static boolean getDanmuShowColor() {
        // true, the default, keeps each entry's own colour in the controller; false makes it
        // white-list only white.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("danmu_id_color", true);
    }

    /**
     * 弹幕颜色
     */
    public static void setDanmuShowColor(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putBoolean("danmu_id_color", b).commit();
    }

    /**
     * 弹幕大小
     */
    public static float getDanmuShowSize() {
        // Returns a scale of 1 when unset.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getFloat("danmu_size_scale", 1f);
    }

    /**
     * 弹幕大小
     */
    public static void setDanmuShowSize(float value) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putFloat("danmu_size_scale", value).commit();
    }

    /**
     * 弹幕运行速度
     */
    public static float getDanmuShowSpeed() {
        // Default 5, which the controller turns into a scroll factor of about 1.667; a stored 0 is
        // treated as factor 1.0.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getFloat("danmu_speed", 5f);
    }

    /**
     * 弹幕运行速度
     */
    public static void setDanmuShowSpeed(float value) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putFloat("danmu_speed", value).commit();
    }

    /**
     * 弹幕同屏最大显示数量
     */
    public static int getDanmuShowMaxCount() {
        // Default 35; the controller passes it as the on-screen limit at setup and on refresh.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getInt("danmu_max_count", 35);
    }

    /**
     * 弹幕同屏最大显示数量
     */
    public static void setDanmuShowMaxCount(int value) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putInt("danmu_max_count", value).commit();
    }

    /**
     * 弹幕显示顶端位置
     */
    public static boolean getDanmuShowTopPosition() {
        // The top, scroll and bottom values all default to true and feed setFTDanmakuVisibility,
        // setR2LDanmakuVisibility and setFBDanmakuVisibility in turn.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("danmu_top_position", true);
    }

    /**
     * 弹幕显示顶端位置
     */
    public static void setDanmuShowTopPosition(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putBoolean("danmu_top_position", b).commit();
    }

    /**
     * 弹幕显示滚动位置
     */
    public static boolean getDanmuShowScrollPosition() {
        // Read at setup and by setR2LDanmakuVisibility; a change takes effect only when one of
        // these runs.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("danmu_scroll_position", true);
    }

    /**
     * 弹幕显示滚动位置
     */
    public static void setDanmuShowScrollPosition(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putBoolean("danmu_scroll_position", b).commit();
    }

    /**
     * 弹幕显示底端位置
     */
    public static boolean getDanmuShowBottomPosition() {
        // Read at setup and by setFBDanmakuVisibility; a change takes effect only when one of
        // these runs.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("danmu_bottom_position", true);
    }

    /**
     * 弹幕显示底端位置
     */
    public static void setDanmuShowBottomPosition(boolean b) {
        // The same key the getter reads, so a stored false hides these entries once the controller
        // next applies it.
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit().putBoolean("danmu_bottom_position", b).commit();
    }

    /**
     * 竖屏弹幕
     */
    public static boolean portrait = true;
}
