/*
 * Turns millisecond timestamps and second counts into display strings for times, days, durations
 * and "time ago" labels. Every method shares the static SimpleDateFormat instances. These hold
 * mutable calendar state, so calls should come from one thread at a time. Formatting and parsing
 * use the device's default time zone. generateMistiming builds on generateYearMonthDayTime for
 * intervals it does not phrase as relative text.
 */
package com.quaviro.utils;

import com.quaviro.account.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * These are shared and public, so any caller that changes their time zone or pattern changes
     * the output of every method here.
     */
    public static final SimpleDateFormat hmsFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd", Locale.ENGLISH);
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
    public static final SimpleDateFormat Format_TIME_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * 转换成24小时时间格式，首位不显示0，如 09:30 会显示 9:30
     */
    public static String generate24Time(long time) {
        Date date = new Date(time);
        String hour = hourFormat.format(date);
        // parseInt drops the hour's leading zero while the minute keeps two digits, so 09:05
        // becomes "9:05".
        String minute = minuteFormat.format(date);
        // 去掉首位的零
        return Integer.parseInt(hour) + ":" + minute;
    }

    /**
     * @param time 时间戳, 如1458877253000
     * @return 月.日(不足两位数补0)
     */
    public static String generateDay(long time) {
        // A long passed to format is accepted as a Number and read as epoch milliseconds.
        return monthDayFormat.format(time);
    }

    /**
     * 根据秒数返回形如00:55的时间，超过一小时返回形如1:00:55
     *
     * @return 返回00:55
     */
    public static String generateHourTime(long mss) {
        String result = "";
        // Zero gives an empty string instead of "00:00".
        if (mss != 0) {
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            long seconds = mss % 60;
            long minutes = (mss / 60) % 60;
            // 3725 s splits into 1 h, 2 min and 5 s, which is "1:02:05". 55 s has no hours and
            // uses the short pattern, "00:55".
            long hours = mss / 3600;

            mFormatBuilder.setLength(0);
            if (hours > 0)
                result = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            else
                result = mFormatter.format("%02d:%02d", minutes, seconds).toString();

            // The Formatter is created per call, so closing it here affects nothing shared.
            mFormatter.close();
        }
        return result;
    }

    /**
     * 传入一个long型毫秒数，返回与当前时间相隔多久：刚刚(1分钟内)，几分钟前(60分以内)，几小时前(24小时以内)
     * ，昨日，几日前，超过16日显示具体日期
     */
    public static String generateMistiming(long time) {
        String result = "";
        if (time != 0) {
            // The device time is parsed from a string, and a non-numeric value throws
            // NumberFormatException. The difference is taken as an absolute value, so future
            // timestamps get the same labels as past ones.
            long curTime = Long.parseLong(DeviceInfo.getOrigTime());
            long intervals;
            if (curTime > time) {
                intervals = curTime - time;
            } else {
                intervals = time - curTime;
            }
            // All comparisons are strict, so an interval of exactly 1 min, 1 h, 1 day, 2 days or
            // 16 days matches no labelled range and falls to the final else, which shows the full
            // date. For example, 90 minutes gives "1小时前" and 2.5 days gives "2日前". Every constant
            // fits in int: 16 days is 1,382,400,000 ms.
            if (intervals < 60 * 1000) {
                result = "刚刚";
            } else if (intervals > 1 * 60 * 1000 && intervals < 60 * 60 * 1000) {
                result = intervals / (60 * 1000) + "分钟前";
            } else if (intervals > 60 * 60 * 1000 && intervals < 24 * 60 * 60 * 1000) {
                result = intervals / (60 * 60 * 1000) + "小时前";
            } else if (intervals > 24 * 60 * 60 * 1000 && intervals < 2 * 24 * 60 * 60 * 1000) {
                result = "昨日";
            } else if (intervals > 2 * 24 * 60 * 60 * 1000 && intervals < 16 * 24 * 60 * 60 * 1000) {
                result = intervals / (24 * 60 * 60 * 1000) + "日前";
            } else if (intervals > 16 * 24 * 60 * 60 * 1000) {
                result = generateYearMonthDayTime(time);

            } else {
                result = generateYearMonthDayTime(time);
            }
        }
        return result;
    }

    /**
     * 毫秒时间戳转化为当天日期起始时刻的毫秒数，解析失败返回0
     *
     * @param time 形如：1209700593000毫秒
     */
    public static long generateTimeConversion(long time) {
        long re_time = 0;
        try {
            // The date string is "yyyy-MM-dd". The appended " 00:00:01" lies beyond the pattern,
            // and parse(String) ignores trailing text, so the result is local midnight of that
            // day. Parse failures are swallowed and return 0.
            String times = dateFormat.format(time);
            Date d = dateFormat.parse(times + " 00:00:01");
            re_time = d.getTime(); // 生成ms
        } catch (Exception e) {

        }
        return re_time;
    }

    /**
     * 根据ms，显示2016年09月01日 类似
     *
     * @param time 时间戳，截至到天就可以
     */
    public static String generateYearMonthDayTime(long time) {
        String timeStr = "";
        // A timestamp of 0 gives an empty string instead of a 1970 date.
        if (time != 0) {
            timeStr = chineseDateFormat.format(time);
        }

        return timeStr;
    }
}
