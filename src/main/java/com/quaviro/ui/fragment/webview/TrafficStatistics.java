/*
 * Counts the bytes sent over mobile data for each user and month, keeping the total in static
 * fields and saving it in SharedPreferences under STATISTICS_ plus the yyyy-MM month plus the user
 * id. initConfig must run first, since it sets the context and preferences that the other methods
 * read. addStatistics checks the network with getAs, adds the bytes to the stored monthly total
 * and writes it back through setStatistics. getStatistics returns the cached total and reloads it
 * from the new month's key on the first day of a month.
 */
package com.quaviro.ui.fragment.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.quaviro.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrafficStatistics {

    private static Context appContext = null;
    private static SharedPreferences preferences = null;
    private static String userId = "";
    private static long statistics = 0;
    private static String networkName = null;
    private static ConnectivityManager connectivityManager = null;
    private static TelephonyManager telephonyManager = null;
    private static boolean monthLoaded = false;
    public static final String OPERATOR_NONE = StringUtils.markStr("00000");
    public static final String OPERATOR_UNICOM = StringUtils.markStr("46001");
    public static final String NETWORK_WIFI = StringUtils.markStr("WIFI");
    public static final String NETWORK_3G = StringUtils.markStr("3G");
    public static final String NETWORK_GPRS = StringUtils.markStr("GPRS");
    public static final String NETWORK_3GWAP = StringUtils.markStr("3GWAP");
    public static final String NETWORK_3GNET = StringUtils.markStr("3GNET");
    public static final String NETWORK_NONE = StringUtils.markStr("NONE");

    public TrafficStatistics() {
    }

    public synchronized static void addStatistics(long bytesize) {

        // Only positive sizes on mobile data count; Wi-Fi and no connection are skipped. The base
        // is read from storage, not from the cache, so a new month's first add starts from that
        // month's key: a stored 500 plus 200 gives 700.
        if (bytesize > 0
                && !NETWORK_WIFI.equals(getAs()) && !NETWORK_NONE.equals(getAs())) {
            statistics = preferences.getLong("STATISTICS_" + getCurrentMonth() + userId, 0) + bytesize;
            setStatistics(statistics);//保存至sharedpreference
        }
    }

    /**
     * 获取网络类型
     */
    public static String getAs() {
        try {
            // Each call starts from NONE, so a disconnected device or an exception from the system
            // services gives NONE.
            networkName = NETWORK_NONE;
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
            }
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            if (wifi == NetworkInfo.State.CONNECTED) {
                networkName = NETWORK_WIFI;
                return networkName;
            }
            NetworkInfo.State gprs = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            if (gprs == NetworkInfo.State.CONNECTED) {
                int networktype = telephonyManager.getNetworkType();
                // Network types above EDGE, other than unknown, count as 3G, while GPRS and EDGE
                // count as GPRS.
                if (networktype != TelephonyManager.NETWORK_TYPE_UNKNOWN
                        && networktype > TelephonyManager.NETWORK_TYPE_EDGE) {
                    networkName = NETWORK_3G;
                } else {
                    networkName = NETWORK_GPRS;
                }
            }
        } catch (Exception ex) {
        }

        return networkName;
    }

    public static String getCurrentMonth() {
        // The yyyy-MM result is part of the storage key, so a new month switches to a new key.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM");
        String dateStr = spf.format(new Date());
        return dateStr;
    }

    public static long getStatistics() {

        // The total is reloaded from the new month's key once on the first day of each month;
        // monthLoaded is set back to false on the other days.
        Time time = new Time();
        time.setToNow();
        if (time.monthDay == 1) {//当前日期为月初
            if (!monthLoaded) {
                statistics = preferences.getLong("STATISTICS_" + getCurrentMonth() + userId, 0);
                monthLoaded = true;
            }
        } else {
            monthLoaded = false;
        }
        return statistics;
    }

    public static void initConfig(Context appcontext, String account) {
        userId = account;
        appContext = appcontext;
        preferences = appcontext.getSharedPreferences("yinyuetai", Context.MODE_PRIVATE);
        // Loads the current month's stored total for this user into the cache.
        statistics = preferences.getLong("STATISTICS_" + getCurrentMonth() + account, 0);
    }

    public static void setStatistics(long statistics) {
        TrafficStatistics.statistics = statistics;
        // commit writes at once, so the total is saved before this returns.
        preferences.edit().putLong("STATISTICS_" + getCurrentMonth() + userId, statistics).commit();
    }

}
