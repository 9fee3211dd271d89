/*
 * Keeps the danmaku display preferences under fixed keys and exposes a static getter and setter
 * for each. DanmakuHelper reads the visibility, colour, maximum count and speed values when it
 * builds its DanmakuContext and when a single setting is reapplied. An in-memory orientation flag
 * and three position codes sit alongside the stored values.
 */
package master.flame.danmaku;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Every setting lives in the default SharedPreferences of AppContextHolder.appContext, which must
 * be set before any call. Getters read the stored value on each call, and booleans default to true
 * when nothing is saved. Setters write synchronously with commit() on the calling thread.
 */
public class DanmuSetting {
    /**
     * Master switch, stored apart from the per-position visibility flags; nothing in this class
     * links them.
     */
    public final static String CONFIG_DANMU_SHOW_OPEN = "danmu_open";// 是否开启弹幕

    /**
     * Read by DanmakuHelper for scrolling, top and bottom visibility.
     */
    public final static String CONFIG_DANMU_SHOW_SCROLL_POSITION = "danmu_scroll_position";// 弹幕滚动是否显示
    public final static String CONFIG_DANMU_SHOW_TOP_POSITION = "danmu_top_position";// 弹幕顶部是否显示
    public final static String CONFIG_DANMU_SHOW_BOTTOM_POSITION = "danmu_bottom_position";// 弹幕底部是否显示
    /**
     * The key strings are what is persisted, so changing one orphans values already saved under
     * the old string.
     */
    public final static String CONFIG_DANMU_SHOW_IS_COLOR = "danmu_id_color";// 弹幕颜色是否显示

    /**
     * Max count is stored as an int and the rest as floats; SharedPreferences throws
     * ClassCastException if a key is read with a different type than it was written with.
     */
    public final static String CONFIG_DANMU_SHOW_MAX_COUNT = "danmu_max_count";// 弹幕最大显示
    public final static String CONFIG_DANMU_SHOW_SPEED = "danmu_speed";// 弹幕速度
    public final static String CONFIG_DANMU_SHOW_ALPHA = "danmu_alpha";// 弹幕透明度
    public final static String CONFIG_DANMU_SHOW_SIZE = "danmu_size_scale";// 弹幕字体大小


    public static final int DANMU_SHOW_TOP = 0; // 顶部弹幕
    public static final int DANMU_SHOW_BOTTOM = 1; // 底部弹幕
    public static final int DANMU_SHOW_FULL = 2; // 全屏弹幕

    /**
     * Held only in memory: it is not saved and starts as true each time the class is loaded;
     * DanmakuHelper flips it on orientation changes.
     */
    public static boolean isPortrait = true; // 是否竖屏

    /**
     * 是否开启弹幕
     */
    public static boolean isDanmuShowOpen() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        return sp.getBoolean(CONFIG_DANMU_SHOW_OPEN, true);
    }

    public static void setDanmuShowOpen(boolean isShow) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putBoolean(CONFIG_DANMU_SHOW_OPEN, isShow).commit();
    }

    /**
     * 弹幕滚动显示位置
     */
    public static boolean getDanmuShowScrollPosition() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        return sp.getBoolean(CONFIG_DANMU_SHOW_SCROLL_POSITION, true);
    }

    public static void setDanmuShowScrollPosition(boolean show) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putBoolean(CONFIG_DANMU_SHOW_SCROLL_POSITION, show).commit();
    }

    /**
     * 弹幕顶部显示位置
     */
    public static boolean getDanmuShowTopPosition() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        return sp.getBoolean(CONFIG_DANMU_SHOW_TOP_POSITION, true);
    }

    public static void setDanmuShowTopPosition(boolean show) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putBoolean(CONFIG_DANMU_SHOW_TOP_POSITION, show).commit();
    }

    /**
     * 弹幕底部显示位置
     */
    public static boolean getDanmuShowBottomPosition() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        return sp.getBoolean(CONFIG_DANMU_SHOW_BOTTOM_POSITION, true);
    }

    public static void setDanmuShowBottomPosition(boolean show) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putBoolean(CONFIG_DANMU_SHOW_BOTTOM_POSITION, show).commit();
    }

    /**
     * 弹幕是否显示彩色
     */
    public static boolean getDanmuShowColor() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        return sp.getBoolean(CONFIG_DANMU_SHOW_IS_COLOR, true);
    }

    public static void setDanmuShowColor(boolean show) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putBoolean(CONFIG_DANMU_SHOW_IS_COLOR, show).commit();
    }

    /**
     * 弹幕最大显示数
     */
    public static int getDanmuShowMaxCount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        // Defaults to 35 when unset; DanmakuHelper passes it straight to
        // setMaximumVisibleSizeInScreen.
        return sp.getInt(CONFIG_DANMU_SHOW_MAX_COUNT, 35);
    }

    public static void setDanmuShowMaxCount(int count) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putInt(CONFIG_DANMU_SHOW_MAX_COUNT, count).commit();
    }

    /**
     * 弹幕滑动速度
     *
     * @return (默认值5)
     */
    public static float getDanmuShowSpeed() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        // With the default 5, DanmakuHelper's formula gives a scroll factor of 5 / 3, about 1.67;
        // a stored 0 is special-cased there as factor 1.
        return sp.getFloat(CONFIG_DANMU_SHOW_SPEED, 5);
    }

    public static void setDanmuShowSpeed(float speed) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putFloat(CONFIG_DANMU_SHOW_SPEED, speed).commit();
    }

    /**
     * 弹幕透明度
     *
     * @return (默认值0.8)
     */
    public static float getDanmuShowAlpha() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        // Defaults to 0.8 when nothing is stored, as a float.
        return sp.getFloat(CONFIG_DANMU_SHOW_ALPHA, 0.8f);
    }

    public static void setDanmuShowAlpha(float alpha) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        sp.edit().putFloat(CONFIG_DANMU_SHOW_ALPHA, alpha).commit();
    }

    /**
     * 弹幕字体大小
     *
     * @return (默认值1)
     */
    public static float getDanmuShowSize() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        // A scale factor defaulting to 1; initDanmakuView sets its text scale to a fixed 1.0f
        // rather than reading this value.
        return sp.getFloat(CONFIG_DANMU_SHOW_SIZE, 1);
    }

    public static void setDanmuShowSize(float size) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext);
        // Overwrites the previous value under the same key.
        sp.edit().putFloat(CONFIG_DANMU_SHOW_SIZE, size).commit();
    }
}
