/*
 * Keeps a running total of traffic counted on mobile (non-Wi-Fi) connections, per user and per
 * month, stored in SharedPreferences. initConfig must run first: it stores the context, user id
 * and preferences and loads the current month's total, and the other methods use these static
 * fields. addStatistics adds only positive amounts, and only while getAs reports a connection
 * other than Wi-Fi or none. It rereads the stored value before saving. All state is static and
 * shared by every caller.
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

public class FreeFlowConfig {

    private static SharedPreferences mSettings = null;
    public static final String CONFIG_FILE_NAME = "yinyuetai";
    public static final String CONFIG_STATISTICS = "STATISTICS_";

    private static ConnectivityManager connectivityManager;
    private static TelephonyManager telephonyManager;

    private static String networkType;
    private static String Uid = "";
    private static Context context;
    /**
     * In-memory copy of the current month's total. addStatistics rebuilds it from storage, and
     * getStatistics reloads it once on day 1.
     */
    private static long mStatistics; // 免流量统计
    /**
     * Set after the day-1 reload so later calls that day reuse the cached value; cleared on any
     * other day.
     */
    private static boolean initFlow = false;

    public final static String NO_CARRIER = StringUtils.markStr("00000");
    public final static String UNICOM_CARRIER = StringUtils
            .markStr("46001");
    public final static String NETWORK_TYPE_NONE = StringUtils
            .markStr("NONE");
    public final static String NETWORK_TYPE_WIFI = StringUtils
            .markStr("WIFI");
    public final static String NETWORK_TYPE_CDMA = StringUtils.markStr("3G");
    public final static String NETWORK_TYPE_GPRS = StringUtils
            .markStr("GPRS");
    public final static String NETWORK_TYPE_3GWAP = StringUtils
            .markStr("3GWAP");
    public final static String NETWORK_TYPE_3GNET = StringUtils
            .markStr("3GNET");

    public static void initConfig(Context mContext, String UserId) {
        Uid = UserId;
        context = mContext;

        // The key is the prefix, then the year-month text, then the user id, so each user has a
        // separate total for each month. A missing key reads as 0.
        mSettings = mContext
                .getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);

        // 初始化本月流量
        mStatistics = mSettings.getLong(CONFIG_STATISTICS + getCurrentMonth() + UserId, 0);

    }

    /**
     * Year-month text in the default locale and time zone; it is the part of the key that rolls
     * over each month.
     */
    public static String getCurrentMonth(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }

    public static long getStatistics() {
        Time t = new Time();
        t.setToNow();
        int date = t.monthDay;
        // On day 1 the month part of the key has changed, so the total is reloaded once from the
        // new key (0 if nothing is saved yet). Without the flag, every call that day would reread
        // storage.
        if(date == 1 && !initFlow){
            mStatistics = mSettings.getLong(CONFIG_STATISTICS + getCurrentMonth() + Uid, 0);
            initFlow = true;
        } else if(date != 1){
            initFlow = false;
        }
        return mStatistics;
    }

    public static void setStatistics(long mStatistics) {
        FreeFlowConfig.mStatistics = mStatistics;
        // commit() writes to storage synchronously.
        mSettings.edit().putLong(CONFIG_STATISTICS + getCurrentMonth() + Uid, mStatistics).commit();
    }

    public static synchronized void addStatistics(long statistics){
        if(statistics > 0){
            if (!NETWORK_TYPE_WIFI.equals(getAs()) && !NETWORK_TYPE_NONE.equals(getAs())) {
                // Starts from the stored value, not mStatistics, so an in-memory total left from
                // an earlier month is not added to the new month's key.
                mStatistics = mSettings.getLong(CONFIG_STATISTICS + getCurrentMonth() + Uid, 0) + statistics;
                setStatistics(mStatistics);
            }
        }
    }

    public static String getAs(){
        try{
            // Reset on every call. If anything below throws, including a null context before
            // initConfig, the result stays the none label.
            networkType = NETWORK_TYPE_NONE;
            if(connectivityManager == null)
            {
                connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            }
            if(telephonyManager == null)
            {
                telephonyManager = (TelephonyManager)context.getSystemService("phone");
            }
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null && wifiInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
            {
                networkType = NETWORK_TYPE_WIFI;
            } else
            {
                // The mobile check runs only when Wi-Fi is not connected. A mobile network that is
                // not connected also leaves the none label.
                if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED) {
                    int mobileNetworkType = telephonyManager.getNetworkType();
                    // Any network type code above 2 gives the 3G label; codes 0 to 2 give GPRS.
                    if(mobileNetworkType != 0 && mobileNetworkType > 2)
                        networkType = NETWORK_TYPE_CDMA;
                    else
                        networkType = NETWORK_TYPE_GPRS;
                }
            }
        }catch(Exception exception) { }
        return networkType;
    }
}
