package com.quaviro.utils;

/**
 * 旧的日志入口，转给 AppLogger。
 */
public class Logger {

    public static boolean getIsShowLog() {
        return AppLogger.isShowLog;
    }

    public static void d(Object msg) { AppLogger.debug(msg); }
    public static void debug(Object msg) { AppLogger.debug(msg); }
    public static void debug(String tag, Object msg) { AppLogger.debug(tag, msg); }
    public static void i(Object msg) { AppLogger.info(msg); }
    public static void info(Object msg) { AppLogger.info(msg); }
    public static void info(String tag, Object msg) { AppLogger.info(tag, msg); }
    public static void e(Object msg) { AppLogger.error(msg); }
    public static void error(Object msg) { AppLogger.error(msg); }
}
