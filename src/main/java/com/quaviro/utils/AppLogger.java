package com.quaviro.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具：isShowLog 为 true 时输出到 logcat；LogMessage 与未捕获异常写入 init 给出的目录。
 */
public class AppLogger {

    public static boolean isShowLog = false;
    private static String sTag = "quaviro";
    private static String sLogDir;

    public static void init(String tag, String logDir, boolean showLog) {
        sTag = tag;
        sLogDir = logDir;
        isShowLog = showLog;
    }

    /** 未捕获的异常先写入日志文件，再交给原来的处理器 */
    public static void catchError() {
        final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                LogMessage("crash", sw.toString());
                if (old != null) old.uncaughtException(t, e);
            }
        });
    }

    /** 追加一条日志到 logDir/log/name.txt */
    public static void LogMessage(String name, String msg) {
        if (sLogDir == null) return;
        FileWriter writer = null;
        try {
            File dir = new File(sLogDir, "log");
            dir.mkdirs();
            writer = new FileWriter(new File(dir, name.replaceAll("[\\\\/:*?\"<>|\\s]", "_") + ".txt"), true);
            writer.write(System.currentTimeMillis() + " " + msg + "\n");
        } catch (Exception ignored) {
        } finally {
            try { if (writer != null) writer.close(); } catch (Exception ignored) { }
        }
    }

    public static void d(Object msg) { debug(sTag, msg); }
    public static void debug(Object msg) { debug(sTag, msg); }
    public static void debug(String tag, Object msg) { if (isShowLog) Log.d(tag, String.valueOf(msg)); }
    public static void i(Object msg) { info(sTag, msg); }
    public static void i(String tag, Object msg) { info(tag, msg); }
    public static void info(Object msg) { info(sTag, msg); }
    public static void info(String tag, Object msg) { if (isShowLog) Log.i(tag, String.valueOf(msg)); }
    public static void e(Object msg) { error(sTag, msg); }
    public static void e(String tag, Object msg) { error(tag, msg); }
    public static void error(Object msg) { error(sTag, msg); }
    public static void error(String tag, Object msg) { if (isShowLog) Log.e(tag, String.valueOf(msg)); }
}
