/*
 * Formats a duration in milliseconds as mm:ss, or as h:mm:ss once it reaches an hour, treating
 * negative input as zero.
 */
package com.quaviro.live.prefs;

/**
 * 直播时长的显示。
 */
public class TimeUtils {

    /** 毫秒转为 mm:ss，满一小时为 h:mm:ss */
    public static String millisToString(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
