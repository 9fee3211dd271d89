/*
 * Keeps the offset between the device clock and a server-supplied time, and uses it to rewrite the
 * sc query value of video URLs once per corrected hour. initSecurity clears the offset and calls
 * TaskHelper.getSystemTime. initTime parses a server time string and stores the offset.
 * getVideoUrl derives the hour count from the corrected clock and passes it, with the URL's file
 * name, to EncryptJni.encrypt.
 */
package com.quaviro.utils;

import com.quaviro.YytApplication;
import com.quaviro.task.TaskHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityLinkHelper {
    
    /**
     * Device time minus server time, in ms; it stays 0 until initTime parses successfully, so
     * getVideoUrl uses the raw device clock before that.
     */
    public static long timeDiff = 0;
    
    // 安全播放器加载时间有关变量、常量---------------------开始
    public static void initSecurity() {
        timeDiff = 0;
        loadTime();
    }
    
    public static void loadTime() {
        TaskHelper.getSystemTime(YytApplication.getApplication());
    }

    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.CHINA);
        return formatter;
    }
    
    // 初始化时间
    public static void initTime(String time) {
        SimpleDateFormat formatter = getTimeFormat();
        try {
            // The string is parsed in the device's default time zone; on ParseException timeDiff
            // keeps its previous value.
            long millionSeconds = formatter.parse(time).getTime();// 毫秒
            long systemSeconds = System.currentTimeMillis();
            timeDiff = systemSeconds - millionSeconds;
            DeviceInfoUtils.setTime(millionSeconds);
        } catch (ParseException e) {
            LogUtil.i(e.getMessage());
        }
    }
    
    // 获取视频地址
    public static String getVideoUrl(String oldVideoUrl) {
        LogUtil.i("oldVideoUrl:" + oldVideoUrl);
        // 按小时计算，每小时变化一次
        int beforeHours = (int) ((System.currentTimeMillis() - timeDiff) / 1000 / 3600);
        String SC = EncryptJni.encrypt("", "_" + getFileName(oldVideoUrl), "_" + String.valueOf(beforeHours));
        String finalUrl = oldVideoUrl;
        try {
            LogUtil.i("finalUrl:" + finalUrl);
            // Swaps the 16 characters after sc= for the new value and keeps the rest, so with
            // ?sc=0123456789abcdefXYZ the tail XYZ survives; a shorter tail throws, is caught, and
            // the URL is returned unchanged.
            if (oldVideoUrl.contains("?sc=")) {
                String[] param = oldVideoUrl.split("\\?sc=");
                finalUrl = param[0] + "?sc=" + SC + param[1].substring(16);
            } else if (oldVideoUrl.contains("&sc=")) {
                String[] param = oldVideoUrl.split("\\&sc=");
                finalUrl = param[0] + "&sc=" + SC + param[1].substring(16);
            }
            LogUtil.i("finalUrl:" + finalUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    private static String getMiddleVideoUrl(String oldVideoUrl) {
        String host = getUrlHost(oldVideoUrl);
        String url = getSoUrl(oldVideoUrl,host);
        return url;
    }
    
    private static String getSoUrl(String src, String host) {
        String newUrl = src;
        try {
            newUrl = src.split(host)[1];
            if (newUrl.contains("?")) {
                newUrl = newUrl.substring(0,newUrl.lastIndexOf("?"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }

    private static String getFileName(String oldVideoUrl) {
        try {
            if (oldVideoUrl.contains(".") && oldVideoUrl.contains("/")
                    && oldVideoUrl.contains("?")) {
                oldVideoUrl = oldVideoUrl.substring(0, oldVideoUrl.indexOf("?"));
                LogUtil.i(oldVideoUrl);
                oldVideoUrl = oldVideoUrl.substring(
                        oldVideoUrl.lastIndexOf("/") + 1, oldVideoUrl.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldVideoUrl;
    }
    
    // 获取url主机
    private static String getUrlHost(String videoUrl) {
        String tmpRtn = "";
        Pattern pattern = Pattern.compile("^http://[^/]+");
        Matcher matcher = pattern.matcher(videoUrl);
        if (matcher.find()) {
            tmpRtn = matcher.group();
        }
        return tmpRtn;
    }
    // 安全播放器加载时间有关变量、常量---------------------结束
}
