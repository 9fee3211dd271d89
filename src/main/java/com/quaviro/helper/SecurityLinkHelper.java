/*
 * Keeps the offset between the local clock and the server clock, and uses it to rebuild the sc
 * value inside video URLs. initSecurity zeroes the offset and calls TaskHelper.getSystemTime.
 * Until initTime receives a server time, getVideoUrl works from the raw local clock. getVideoUrl
 * builds the new sc from the URL's file name and the current server-adjusted hour through
 * EncryptJni, then splices it over the old value.
 */
package com.quaviro.helper;

import com.quaviro.controller.DeviceInfoController;
import com.quaviro.utils.EncryptJni;
import com.quaviro.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityLinkHelper {

    // 本地系统时间与服务器的时间差
    public static long timeDiff = 0;

    public static void initSecurity() {
        // Zeroing first means URLs built before initTime runs use the local clock alone.
        timeDiff = 0;
        loadTime();
    }

    public static void loadTime() {
        TaskHelper.getSystemTime();
    }

    public static SimpleDateFormat getTimeFormat() {
        // A new formatter is returned on each call, so callers never share one SimpleDateFormat
        // instance.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);

    }

    /**
     * 初始化服务器时间
     *
     * @param time
     */
    public static void initTime(long time) {
        LogUtil.e("server time:" + time);
        // The subtraction only lines up if time is in milliseconds since the epoch, like
        // currentTimeMillis. Example: a local time of 10,000,000 and a server time of 9,000,000
        // give a timeDiff of 1,000,000, positive while the local clock runs ahead.
        long systemSeconds = System.currentTimeMillis();
        // 服务器时间与本地系统时间差
        timeDiff = systemSeconds - time;
        DeviceInfoController.setTime(time);
    }

    public static String getVideoUrl(String oldVideoUrl) {

        // Whole hours since the epoch on the server clock. Example: now = 10,000,000 ms with
        // timeDiff = 1,000,000 gives 9,000,000 ms, which integer division turns into 2 hours.
        int beforeHours = (int) ((System.currentTimeMillis() - timeDiff) / 1000 / 3600);

        String sc = EncryptJni.encrypt("", "_" + getFileName(oldVideoUrl), "_" + String.valueOf(beforeHours));
        String finalUrl = oldVideoUrl;
        try {

            // The new sc replaces the first 16 characters after the marker. Example: for
            // "a.mp4?sc=XXXXXXXXXXXXXXXX&t=1" the tail "&t=1" is kept. A tail shorter than 16
            // characters, or a marker at the very end, throws, and the original URL is returned.
            if (oldVideoUrl.contains("?sc=")) {
                String[] str = oldVideoUrl.split("\\?sc=");
                finalUrl = str[0] +"?sc="+ sc + str[1].substring(16);
            } else if (oldVideoUrl.contains("&sc=")) {
                String[] str = oldVideoUrl.split("\\&sc=");
                finalUrl = str[0] +"&sc="+ sc + str[1].substring(16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    /**
     * 获得中间的url以便截取
     *
     * @param url
     * @return
     */
    private static String getMiddleVideoUrl(String url) {
        return getSoUrl(url, getUrlHost(url));
    }

    /**
     * 提取截取hostname获得URL的尾部信息
     *
     * @param videoUrl
     * @param hostName
     * @return
     */
    private static String getSoUrl(String videoUrl, String hostName) {
        try {
            // Takes the text after the host and cuts it at the last "?". If the split fails, the
            // input is returned as it was.
            videoUrl = videoUrl.split(hostName)[1];
            if(videoUrl.contains("?"))
                videoUrl = videoUrl.substring(0 , videoUrl.lastIndexOf("?"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoUrl;
    }

    /**
     * 获得video的名字（原先的）
     *
     * @param videoUrl
     * @return
     */
    private static String getFileName(String videoUrl) {
        try {
            if (videoUrl.contains(".") && videoUrl.contains("/") && videoUrl.contains("?")){
                videoUrl = videoUrl.substring(0 , videoUrl.indexOf("?"));
                videoUrl = videoUrl.substring(videoUrl.lastIndexOf("/")+1, videoUrl.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoUrl;
    }

    /**
     * 获得视频URL的hostname
     *
     * @param url
     * @return
     */
    private static String getUrlHost(String url) {
        Pattern p = Pattern.compile("^http://[^/]+");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group();
        }

        return "";
    }
}
