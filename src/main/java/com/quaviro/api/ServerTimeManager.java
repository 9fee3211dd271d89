/*
 * Keeps the offset between the device and server clocks and uses it to rewrite the sc parameter of
 * video URLs. loadTime requests the server time with this object as both task key and callback. A
 * successful GetTimeModel reply passes its timestamp to initTime, which stores device-minus-server
 * milliseconds in the static timeOffset. getVideoUrl derives an hour count from the corrected
 * clock, combines it with the file name through EncryptJni and splices the result into the URL.
 * Until a reply arrives, timeOffset is 0 and the device clock is used as is.
 */
package com.quaviro.api;

import com.quaviro.account.DeviceInfo;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.GetTimeModel;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.EncryptJni;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频防盗链
 */
public class ServerTimeManager implements TaskKey, TaskCallback {
    /**
     * 获取文件名
     * @param url 传入网址
     */
    private static String getFileName(String url) {
        try {
            if (url.contains(".") && url.contains("/") && url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
                url = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Creates the shared instance on first call and returns it afterwards.
     */
    public static ServerTimeManager getInstance() {
        if (null == instance)
            instance = new ServerTimeManager();
        return instance;
    }

    private static String getMiddleVideoUrl(String videoUrl) {
        String host = getUrlHost(videoUrl);
        return getSoUrl(videoUrl, host);
    }

    private static String getSoUrl(String videoUrl, String host) {
        String retVideoUrl = videoUrl;
        try {
            // split treats host as a regular expression. When there is no second part, the caught
            // exception returns the whole URL with its query.
            String array[] = retVideoUrl.split(host);
            retVideoUrl = array[1];
        } catch (Exception e) {
            e.printStackTrace();
            return retVideoUrl;
        }

        try {
            if (retVideoUrl.contains("?"))
                retVideoUrl = retVideoUrl.substring(0, retVideoUrl.lastIndexOf("?"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVideoUrl;
    }

    public static SimpleDateFormat getTimeFormat() {
        // A new formatter is built per call, so callers never share one SimpleDateFormat.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    }

    /**
     * 获取URL的host
     * @param url 需要解析的url
     */
    private static String getUrlHost(String url) {
        Pattern pattern = Pattern.compile("^http://[^/]+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find())
            return matcher.group();
        return "";
    }

    /**
     * 同步视频地址
     */
    public static String getVideoUrl(String videoUrl) {
        long timeOffset = ServerTimeManager.timeOffset;
        long cl = System.currentTimeMillis();
        // Corrected time in whole hours since the epoch. With timeOffset 5000, a device time of
        // 7,200,000 ms gives 7,195,000 / 3,600,000 = 1 after integer division, so str is "_1".
        int hour = (int) ((cl - timeOffset) / 1000 / 60 / 60);
        String str = "_" + hour;

        String secureCode = "";

        // The file name is prefixed with "_" and passed with the hour string to
        // EncryptJni.encrypt.
        String key = EncryptJni.encrypt(secureCode, "_" + getFileName(videoUrl), str);

        try {
            // The first 16 characters after "sc=" are replaced by the key and the rest is kept,
            // and "?sc=" is tried before "&sc=". A value shorter than 16 characters makes
            // substring throw, which leaves the URL unchanged.
            if (videoUrl.contains("?sc=")) {
                String array[] = videoUrl.split("\\?sc=");
                videoUrl = array[0] + "?sc=" + key + array[1].substring(16);
            } else if (videoUrl.contains("&sc=")) {
                String array[] = videoUrl.split("\\&sc=");
                videoUrl = array[0] + "&sc=" + key + array[1].substring(16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoUrl;
    }

    /**
     * 初使化时间
     * @param serverTime 初使化安全时间
     */
    public static void initTime(long serverTime) {
        AppLogger.e("server time:" + serverTime);
        // timeOffset is device minus server, so getVideoUrl subtracts it to get server time;
        // DeviceInfo gets the raw server time.
        timeOffset = System.currentTimeMillis() - serverTime;
        DeviceInfo.setTime(serverTime);
    }

    public static long timeOffset = 0;

    private static ServerTimeManager instance;

    public void initSecurity() {
        // Resetting first means getVideoUrl uses the raw device clock until the reply arrives.
        timeOffset = 0;
        loadTime();
    }

    public void loadTime() {
        ApiRequests.getSystemTime(this, this, 1);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPrepare() {
    }

    /**
     * Failures are ignored, so the previous offset stays in place.
     */
    @Override
    public void queryFailed(int source, int requestTag, int error, Object model) {
    }

    @Override
    public void querySuccess(int source, int requestTag, int error, Object model) {
        // Only a status-4 reply for source 1, the value loadTime passes, is applied. A non-numeric
        // timestamp makes parseLong throw.
        if (error == 4 && 1 == source && model instanceof GetTimeModel) {
            GetTimeModel timeModel = (GetTimeModel) model;
            if (timeModel != null && timeModel.getData() != null) {
                long serverTime = Long.parseLong(timeModel.getData().getTimestamp());
                initTime(serverTime);
            }
        }

    }

}
