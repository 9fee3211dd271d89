package com.quaviro.utils;

import android.util.Log;

/**
 * 日志输出，开关跟随 AppLogger.isShowLog。
 */
public class LogUtil {

    private static final String TAG = "quaviro";

    public static boolean getIsShowLog() {
        return AppLogger.isShowLog;
    }

    public static void d(Object msg) { d(TAG, msg); }
    public static void d(String tag, Object msg) { if (getIsShowLog()) Log.d(tag, String.valueOf(msg)); }
    public static void i(Object msg) { i(TAG, msg); }
    public static void i(String tag, Object msg) { if (getIsShowLog()) Log.i(tag, String.valueOf(msg)); }
    public static void e(Object msg) { e(TAG, msg); }
    public static void e(String tag, Object msg) { if (getIsShowLog()) Log.e(tag, String.valueOf(msg)); }
    public static void v(String tag, Object msg) { if (getIsShowLog()) Log.v(tag, String.valueOf(msg)); }
    public static void w(Object msg) { w(TAG, msg); }
    public static void w(String tag, Object msg) { if (getIsShowLog()) Log.w(tag, String.valueOf(msg)); }

    /** 播放出错信息写入日志文件 videoerror.txt */
    public static void saveVideoError(String msg) {
        AppLogger.LogMessage("videoerror", msg);
    }
}
