/*
 * Collects device, network, carrier and app identity values from Android system services, package
 * meta-data and the /sys and /proc filesystems, then formats them into plain strings, numeric
 * codes and values encrypted by native or RSA helpers. Every field is static. The singleton
 * constructor fills tm, cm, rn, uid and cr, and most getters fetch the same services themselves or
 * fill a cache field only while it is empty, so the static getters work even if no instance
 * exists. getDeviceInfo() joins the cached values into a percent-encoded JSON parameter, and
 * getNetInfo's network type feeds getAs, getD_A and the Base64 device strings. A server time given
 * to setTime is advanced each second by a main-looper Handler and feeds getTime, getOrigTime,
 * getNewPP and getPp.
 */
package com.quaviro.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quaviro.YytApplication;
import android.util.Base64;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.jni.YytJni;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceInfoUtils
{
    private final static String TAG = "DeviceInfo";

    /**
     * Prefix put before the encoded JSON in getDeviceInfo(), so the result reads as a
     * "deviceinfo=..." query parameter.
     */
    private static final String HEAD = "deviceinfo=";

    /**
     * os, ov, dn and pt are marked once at class load and never refreshed; getDeviceInfo() inserts
     * them without marking them again.
     */
    private static String os = StringUtils.markStr("Android");

    private static String ov = StringUtils.markStr(android.os.Build.VERSION.RELEASE);

    private static String dn = StringUtils.markStr(android.os.Build.MODEL);

    private static String pt = StringUtils.markStr(android.os.Build.PRODUCT);

    /**
     * Passed unchanged as the first argument to the native encryptMoreJni call in getNewPP.
     */
    private static final String sk = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrSwYr/8Empv3109acKwPTOG69S5YgYpJFIEp/\nAEZX5JX3g2wtGbok969btBVy7vle9sncvlEZUjewa3mi7Psp8dV0QfjWYEZ/brLFQX1OGDNKu2t+\nIPkOOBfyj7nAH0EwgKPHnEyE68Ob4v6TQRsOxw7mdcTNxE85f659iCb8AQIDAQAB\n";

    /**
     * rn, aid, uid, cr and clid are caches; each getter refills its field only while it is empty,
     * except getUid, which rereads Config on every call.
     */
    private static String rn;

    private static String aid;

    private static String uid;

    private static String cr;

    private static String clid;

    private static TelephonyManager tm;

    private static String as;

    private static ConnectivityManager cm;

    /**
     * Holds the single instance; the rn passed on the first getDeviceInfo(String) call is the only
     * one ever stored, and later arguments are ignored.
     */
    private static DeviceInfoUtils mDeviceInfoUtils;

    private DeviceInfoUtils(String p_rn)
    {
        // Runs only once, from getDeviceInfo(String). The services fetched here are shared with
        // the static getters, which fetch them again themselves when the fields are still null.
        Context context = YytApplication.getApplication();
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        rn = StringUtils.markStr(p_rn);
        uid = getUid();
        cr = getCr();
    }

    public static DeviceInfoUtils getDeviceInfo(String rn)
    {
        // Creates the instance only if it is absent; later calls return it whatever rn they pass.
        if (mDeviceInfoUtils == null)
        {
            mDeviceInfoUtils = new DeviceInfoUtils(rn);
        }
        return mDeviceInfoUtils;
    }

    public static String getIMSI()
    {
        return generateDevice_IMSI();
    }

    public static String getAid()
    {
        if (StringUtils.isEmpty(aid))
        {
            try
            {
                // Reads the integer meta-data key YYTAPPID. If the meta-data bundle is null, the
                // exception is caught and aid stays empty, so the next call tries again.
                ApplicationInfo ai = YytApplication.getApplication().getPackageManager().getApplicationInfo(YytApplication.getApplication().getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt returns 0 for a missing key, so a missing YYTAPPID caches "0"
                // rather than staying empty.
                aid = ai.metaData.getInt("YYTAPPID") + "";
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return aid;
    }

    public static int getIntAid()
    {
        String aid = getAid();
        int intAid = 0;
        try
        {
            // A null aid makes parseInt throw NumberFormatException; it is caught, and 0 is
            // returned.
            intAid = Integer.parseInt(aid);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return intAid;
    }

    public static String getOs()
    {
        return os;
    }

    public static String getPt()
    {
        return pt;
    }

    public static String getOv()
    {
        return ov;
    }

    public static String getRn()
    {
        // Fallback when the constructor never ran or was given an empty value: a marked "480*800".
        if (StringUtils.isEmpty(rn))
        {
            rn = StringUtils.markStr("480*800");
        }
        return rn;
    }

    public static String getDn()
    {
        return dn;
    }

    public static String getCr()
    {
        if (StringUtils.isEmpty(cr))
        {
            // The fallback is stored before the lookup. If Constants.NO_CARRIER is not empty, a
            // failed lookup is cached and not retried.
            cr = Constants.NO_CARRIER;
            try
            {
                if (tm == null)
                {
                    tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                }
                if (!StringUtils.isEmpty(tm.getSubscriberId()))
                {
                    // Keeps the first five IMSI digits, e.g. "460011234567890" gives a marked
                    // "46001". A shorter id makes substring throw, which is swallowed, so the
                    // fallback stays.
                    cr = StringUtils.markStr(tm.getSubscriberId().substring(0, 5));
                }
            } catch(Exception e)
            {
            }
        }

        return cr;
    }

    public static String getAs()
    {
        return getNetInfo();
    }

    /**
     * 获取运营商信息
     */
    public static String getOperators()
    {
        // Maps IMSI prefixes to fixed carrier names: 46000 and 46002 share one name, and 46001 and
        // 46003 each have their own. A null IMSI gives the no-carrier text, and any other prefix
        // returns null. The IMSI is printed to standard output.
        String ProvidersName = null;
        if (tm == null)
        {
            tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        }
        String IMSI = tm.getSubscriberId();
        if (IMSI == null)
        {
            ProvidersName = "无运营商";
        } else
        {
            System.out.println(IMSI);
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
            {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001"))
            {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003"))
            {
                ProvidersName = "中国电信";
            }
        }
        return ProvidersName;
    }

    /**
     * 当前网络的附加信息（如APN名称）
     */
    private static String getvpn()
    {
        // Returns the active network's extra info, or null when there is no active network;
        // generateDevice_N and generateDevice_OrigN append it as is, so a null shows up as "null".
        String vpnStr = null;
        ConnectivityManager cManager = (ConnectivityManager) YytApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();

        if (networkInfo != null)
        {
            vpnStr = networkInfo.getExtraInfo();
        } else
        {
            vpnStr = null;
        }
        return vpnStr;
    }

    public static String getIMEI()
    {
        if (tm == null)
        {
            tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Not cached: each call reads the device id again from the shared TelephonyManager.
        String imei = tm.getDeviceId();
        return imei;
    }

    public static String getUUID()
    {
        return YytJni.encryptGetUUID(YytApplication.getApplication());
    }

    public static String getRSA(String str)
    {
        return RsaUtils.encryptData(YytApplication.getApplication(), str.getBytes());
    }

    public static String getRSAString(String str)
    {
        return RsaUtils.encryptString(YytApplication.getApplication(), str);
    }

    public static String getNewPP()
    {
        // The other arguments are the current value of the ticking time as a decimal string, the
        // app id and a fixed literal. Before any setTime call, the time argument is "0".
        return YytJni.encryptMoreJni(YytApplication.getApplication(), sk, getOrigTime(), getAid(), "12344321");
    }

    public static String getUid()
    {
        // Config holds the persisted uid. A stored value that is empty or begins with a double
        // quote (a marked value) is rebuilt, not used.
        uid = Config.getUid();
        if (StringUtils.isEmpty(uid) || uid.startsWith("\""))
        {
            if (tm == null)
            {
                tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            }
            String imei = tm.getDeviceId();
            // If there is no IMEI, the uid is the MD5 of the Wi-Fi MAC address. It is stored back
            // through Config.setUid, so later calls return the same uid without recomputing it.
            if (StringUtils.isEmpty(imei))
            {
                WifiManager wifi = (WifiManager) YytApplication.getApplication().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                uid = StringUtils.getMD5(info.getMacAddress());
            } else
            {
                uid = StringUtils.getMD5(imei);
            }
            Config.setUid(uid);
        }
        return uid;
    }

    public static String getClid()
    {
        if (StringUtils.isEmpty(clid))
        {
            try
            {
                ApplicationInfo ai = YytApplication.getApplication().getPackageManager().getApplicationInfo(YytApplication.getApplication().getPackageName(), PackageManager.GET_META_DATA);
                // Keeps the text after the last underscore of UMENG_CHANNEL, e.g.
                // "store_100002000" gives "100002000". A value without an underscore is kept
                // whole. A missing key throws, and the exception is caught.
                String[] bytes = ai.metaData.getString("UMENG_CHANNEL").split("_");
                clid = bytes[bytes.length - 1];
            } catch(Exception e)
            {
                e.printStackTrace();
            }
            // Channel id used whenever the meta-data yields nothing, including when the meta-data
            // value ends with an underscore.
            if (StringUtils.isEmpty(clid))
                clid = "100001000";
        }

        return clid;
    }

    /**
     * The JSON text is built by concatenation. aid and uid go through markStr at this point, and
     * the network type when it isn't marked yet; the other marked fields were marked when stored.
     * The whole object is percent-encoded after the "deviceinfo=" prefix.
     */
    public static String getDeviceInfo()
    {
        // clid is inserted without markStr, and cr may be the unmarked NO_CARRIER fallback. Each
        // getter may refill its cache, so calling this also persists a uid via getUid when none is
        // stored.
        final String aid = StringUtils.markStr(getAid());
        final String os = getOs();
        final String ov = getOv();
        final String rn = getRn();
        final String dn = getDn();
        final String cr = getCr();
        final String netAs = getAs();
        // A null network type is passed on as null and shows up as the text null in the JSON.
        final String as = (netAs == null || netAs.startsWith("\"")) ? netAs : StringUtils.markStr(netAs);
        final String uid = StringUtils.markStr(getUid());
        final String clid = getClid();
        return HEAD + Uri.encode("{\"aid\":" + aid + ",\"os\":" + os + ",\"ov\":" + ov + ",\"rn\":" + rn + ",\"dn\":" + dn + ",\"cr\":" + cr + ",\"as\":" + as + ",\"uid\":" + uid + ",\"clid\":" + clid + "}");
    }

    public static boolean getNetWorkStatus()
    {
        boolean netstatus = false;
        // Uses the shared cm, which is set by the constructor or by getNetInfo. The loop stops at
        // the first connected network of any type.
        NetworkInfo[] nis = cm.getAllNetworkInfo();
        if (nis != null)
        {
            for (NetworkInfo ni : nis)
            {
                if (ni != null && ni.isConnected())
                {// 判断是否有网络连接
                    netstatus = true;
                    break;
                }
            }
        }
        return netstatus;
    }

    public static String getPhoneNumber()
    {
        String tel = tm.getLine1Number();
        // Null, an empty value and any number rejected by checkMobileType all give "".
        if ("" == tel || tel == null)
        {
            return "";
        } else
        {
            if (!checkMobileType(tel))
            {
                return "";
            }
        }
        return tel;

    }

    /**
     * 检查手机号码是否合法
     * 
     * @param mobile
     */
    public static boolean checkMobileType(String mobile)
    {
        boolean flag = false;
        // Numbers shorter than 11 characters fail at once. A leading "0" or "+860" is cut through
        // the first '0', e.g. "013812345678" becomes "13812345678", and the result goes to
        // StringUtils.phoneCheck.
        if (mobile.length() < 11)
        {
            return false;
        } else
        {
            if (mobile.startsWith("0") || mobile.startsWith("+860"))
            {
                mobile = mobile.substring(mobile.indexOf("0") + 1, mobile.length());
            }
            flag = StringUtils.phoneCheck(mobile);
        }
        return flag;
    }

    public static String getUnikey()
    {
        // The key is derived natively from getUid(), so it changes whenever the persisted uid is
        // rebuilt.
        String result = YytJni.encryptGetUnikeyJni(getUid());
        return result;
    }

    public static String getNetInfo()
    {
        if (cm == null)
        {
            cm = (ConnectivityManager) YytApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, NETWORK_TYPE_NONE is returned unchanged.
        String netType = Constants.NETWORK_TYPE_NONE;
        if (info != null)
        {
            // The starting value is the radio subtype name. It survives only for a mobile network
            // with an empty APN and no matching proxy.
            netType = info.getSubtypeName();
            int type = info.getType();
            // Wi-Fi, WiMAX, Ethernet, Bluetooth and dummy connections all report as
            // NETWORK_TYPE_WIFI and skip the APN checks.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX || type == ConnectivityManager.TYPE_ETHERNET || type == ConnectivityManager.TYPE_BLUETOOTH
                    || type == ConnectivityManager.TYPE_DUMMY)
            {
                netType = Constants.NETWORK_TYPE_WIFI;
            }
        }
        if (Constants.NETWORK_TYPE_WIFI.equals(netType) || info == null)
        {
            return netType;
        }

        String apn = info.getExtraInfo();
        LogUtil.i(apn);
        // A default proxy host containing this address marks the connection as 3GWAP. That result
        // is kept only when the APN is empty, because a non-empty APN is classified again below.
        String proxy = Proxy.getDefaultHost();
        if (!StringUtils.isEmpty(proxy))
        {
            if (proxy.trim().contains("10.0.0.172"))
            {
                netType = Constants.NETWORK_TYPE_3GWAP;
            }
        }
        if (StringUtils.isEmpty(apn))
        {
            return netType;
        }

        // With a non-empty APN the result is always 3GNET or 3GWAP. Listed APNs go to 3GNET, any
        // APN containing "wap" in any case goes to 3GWAP (e.g. "CMWAP"), and every other APN falls
        // to 3GNET.
        if ("cmnet".equalsIgnoreCase(apn) || "3gnet".equalsIgnoreCase(apn) || "uninet".equalsIgnoreCase(apn) || "#777".equalsIgnoreCase(apn) || "ctnet".equalsIgnoreCase(apn)
                || "internet".equalsIgnoreCase(apn))
        {
            netType = Constants.NETWORK_TYPE_3GNET;
        } else if ("ctwap".equalsIgnoreCase(apn))
        {
            netType = Constants.NETWORK_TYPE_3GWAP;
        } else if ("cmwap".equalsIgnoreCase(apn) || "3gwap".equalsIgnoreCase(apn) || "uniwap".equalsIgnoreCase(apn) || apn.toLowerCase().indexOf("wap") != -1)
        {
            netType = Constants.NETWORK_TYPE_3GWAP;
        } else
        {
            netType = Constants.NETWORK_TYPE_3GNET;
        }
        return netType;
    }

    public static int getVersionName() throws Exception
    {
        // Despite the method name, this returns the platform API level as an int and prints it;
        // nothing in the body throws.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        System.out.println("version!!" + currentapiVersion);
        return currentapiVersion;
    }

    public static String getAppVersionName(Context context)
    {
        // Returns "" if the package lookup fails, and "1.0" if versionName is null or empty.
        String version = "";
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            if (version == null || version.length() <= 0)
            {
                version = "1.0";
            }
        } catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Shared clock. It stays 0 until setTime is called, and only setTime starts the ticking.
     */
    private static long time = 0;

    /**
     * Each tick adds 1000 to time and schedules the next one 1000 ms later; removeMessages(0)
     * keeps only one tick pending, so repeated setTime calls never stack timers. The Handler runs
     * on the main looper whichever thread loads this class.
     */
    private static Handler mTimerHandler = new Handler(Looper.getMainLooper())
    {
        // Runs on the main thread. time is read from whatever thread calls getTime, getOrigTime,
        // getNewPP or getPp.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            time = time + 1000;
            mTimerHandler.removeMessages(0);
            mTimerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public static String getTime()
    {
        String encrypyTime = "";
        // Returns "" while the clock has never been set; otherwise it returns the encoded decimal
        // text of time.
        if (0 == time)
        {
            encrypyTime = "";
        } else
        {
            encrypyTime = EncodeUtils.encoder(time + "");
        }

        return encrypyTime;
    }

    public static String getOrigTime()
    {
        // Unencoded decimal value, "0" before setTime.
        return time + "";
    }

    public static void setTime(long timeServer)
    {
        // Each tick adds 1000 after a 1000 ms delay, so a value set in milliseconds keeps pace
        // with real time. Clearing pending ticks first restarts the one-second phase at this call.
        time = timeServer;
        mTimerHandler.removeMessages(0);
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public static String getPp()
    {
        // Recomputed on each call from uid, aid and the current clock; the pp field only keeps the
        // last result.
        pp = YytJni.encryptInterfaceJni(getUid(), getAid(), time + "");
        return pp;
    }

    private static String pp = "";

    public static String getDeviceId()
    {
        // Unlike getUid, this value is recomputed on every call and never persisted.
        return generateDevice_Id();
    }

    public static String getDeviceV()
    {
        // Uses the cached or meta-data channel id from getClid.
        return generateDevice_V(getClid());
    }

    public static String getOrigDeviceV()
    {
        return generateDevice_OrigV(getClid());
    }

    public static String getDeviceN()
    {

        return generateDevice_N();
    }

    public static String getOrigDeviceN()
    {

        return generateDevice_OrigN();
    }

    public static int getD_A()
    {
        // Small integer code derived from getAs(); see generateD_A for the mapping.
        return generateD_A();
    }

    private static final int DEVICEINFO_UNKNOWN = -1;

    private static String generateDevice_IMSI()
    {
        // Returns the raw subscriber id without a null check, so null passes straight to the
        // caller.
        final TelephonyManager tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceId = tm.getSubscriberId();
        return deviceId;
    }

    private static String generateDevice_Id()
    {
        final TelephonyManager tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice;
        String device_id;
        // Logs the IMEI, or the MAC address when there is no IMEI, before hashing it.
        tmDevice = tm.getDeviceId();
        if(StringUtils.isEmpty(tmDevice))
        {
            WifiManager wifi = (WifiManager) YytApplication.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            LogUtil.i("info.getMacAddress():"+ info.getMacAddress());
            device_id = StringUtils.getMD5(info.getMacAddress());
        }else
        {
            LogUtil.i("imei:"+tmDevice);
            // An all-zero IMEI is replaced by a fixed digit string before hashing, so all such
            // devices produce the same id.
            if(tmDevice.equals("000000000000000"))
            {
                 tmDevice = "123456789123456";
            }
            device_id = StringUtils.getMD5(tmDevice);
        }

        return device_id;
    }

    private static String generateDevice_V(String channelId)
    {
        final DisplayMetrics dm = YytApplication.getApplication().getResources().getDisplayMetrics();
        final String os, ov;
        String base64S;
        // Uses the live display size, not the rn given to the constructor, e.g. 720*1280.
        String p_rn = dm.widthPixels + "*" + dm.heightPixels;
        os = "Android";
        ov = android.os.Build.VERSION.RELEASE;
        // 2: encode without line wrapping
        base64S = Base64.encodeToString(StringUtils.getUTF8(os + "_" + ov + "_" + p_rn + "_" + channelId).getBytes(), 2);

        return base64S;
    }

    private static String generateDevice_OrigV(String channelId)
    {
        final DisplayMetrics dm = YytApplication.getApplication().getResources().getDisplayMetrics();
        final String os, ov;
        String p_rn = dm.widthPixels + "*" + dm.heightPixels;
        os = "Android";
        ov = android.os.Build.VERSION.RELEASE;
        // Same text that generateDevice_V encodes, e.g. "Android_4.4.2_720*1280_100001000" for
        // release 4.4.2, a 720x1280 screen and the default channel.
        return os + "_" + ov + "_" + p_rn + "_" + channelId;
    }

    private static String generateDevice_N()
    {
        String base64S;
        // Joins carrier name, network type and APN with underscores and Base64-encodes the result.
        // A null carrier or APN becomes the text "null" in the string.
        base64S = Base64.encodeToString(StringUtils.getUTF8(getOperators() + "_" + getAs() + "_" + getvpn()).getBytes(), 2);

        return base64S;
    }

    private static String generateDevice_OrigN()
    {
        return getOperators() + "_" + getAs() + "_" + getvpn();
    }

    private static int generateD_A()
    {
        int netType;

        // getNetInfo runs again here, so the code reflects the network at this moment.
        final String as = getAs();

        if(Constants.NETWORK_TYPE_WIFI.equals(as))
        {
            netType = 0;
        } else if(Constants.NETWORK_TYPE_CDMA.equals(as))
        {
            netType = 3;
        } else if(Constants.NETWORK_TYPE_GPRS.equals(as))
        {
            netType = 6;
        } else if(Constants.NETWORK_TYPE_3GNET.equals(as))
        {
            netType = 1;
        } else if(Constants.NETWORK_TYPE_3GWAP.equals(as))
        {
            netType = 2;
        } else
        {
            // 12 covers NETWORK_TYPE_NONE, a raw subtype name kept by getNetInfo, and any value
            // not listed above. For example, "cmwap" is classed as 3GWAP and gives 2.
            netType = 12;
        }

        return netType;
    }

    public static boolean hasSimCard()
    {

        if (tm == null)
        {
            tm = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        }

        // Any state other than absent counts as having a SIM, including unknown and locked states.
        return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }
    
    
    

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * 
     * @return The number of cores, or -1 if it could not be determined
     */
    public static int getNumberOfCPUCores()
    {
        // API level 10 or lower returns 1 without reading the filesystem.
        if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            // Gingerbread and below are treated as single core.
            return 1;
        }
        int cores;
        try
        {
            // listFiles returns null when the directory can't be read; the resulting
            // NullPointerException is caught and turned into -1.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch(SecurityException e)
        {
            cores = -1;
        } catch(NullPointerException e)
        {
            cores = -1;
        }
        return cores;
    }

    /**
     * Matches entries such as "cpu0" or "cpu12" and rejects "cpufreq" or "cpuidle". A bare "cpu"
     * passes too, because the digit loop has nothing to check.
     */
    private final static FileFilter CPU_FILTER = new FileFilter()
    {
        @Override
        public boolean accept(File pathname)
        {
            String path = pathname.getName();
            // Accepts "cpu" followed only by digits.
            if(path.startsWith("cpu"))
            {
                for(int i = 3; i < path.length(); i++)
                {
                    if(path.charAt(i) < '0' || path.charAt(i) > '9')
                    {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Method for reading the clock speed of a CPU core on the device. Reads
     * cpuinfo_max_freq of each core, falling back to /proc/cpuinfo.
     * 
     * @return Clock speed of a core on the device, or -1 in the event of an
     *         error.
     */
    public static int getCPUMaxFreqKHz()
    {
        // Stays -1 if no core file parses and the /proc fallback also fails: -1 from the parser
        // times 1000 is -1000, which is not greater than -1.
        int maxFreq = -1;
        try
        {
            // Cores are assumed to be numbered 0 to n-1. A core count of -1 skips the loop
            // entirely.
            for(int i = 0; i < getNumberOfCPUCores(); i++)
            {
                String filename = "/sys/devices/system/cpu/" + "cpu" + i + "/cpufreq/" + "cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if(cpuInfoMaxFreqFile.exists())
                {
                    byte[] buffer = new byte[128];
                    // Open the file and read through it.
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try
                    {
                        stream.read(buffer);
                        int end;
                        // Counts the leading digits of the first read, e.g. "1512000\n" gives
                        // 1512000. A file with no leading digit makes parseInt throw, and that
                        // core is skipped.
                        for(end = 0; buffer[end] >= '0' && buffer[end] <= '9' && end < buffer.length; end++)
                            ;
                        String str = new String(buffer, 0, end);
                        Integer freqBound = Integer.parseInt(str);
                        if(freqBound > maxFreq)
                            maxFreq = freqBound;
                    } catch(NumberFormatException e)
                    {
                    } finally
                    {
                        stream.close();
                    }
                }
            }
            // Fallback to /proc/cpuinfo in the event we failed to find the
            // cpu/###/ information.
            if(maxFreq == -1)
            {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                int freqBound;
                try
                {
                    // Takes the first "cpu MHz" line within the first 1024 bytes, e.g. "cpu MHz :
                    // 1200.000" gives 1200, which becomes 1200000 kHz.
                    freqBound = parseFileForValue("cpu MHz", stream);
                } finally
                {
                    stream.close();
                }
                freqBound *= 1000; // MHz->kHz
                if(freqBound > maxFreq)
                    maxFreq = freqBound;
            }
        } catch(IOException e)
        {
            // Any read failure, on a core file or on /proc/cpuinfo, discards partial results and
            // returns -1.
            maxFreq = -1;
        }
        return maxFreq;
    }

    /**
     * A size, in bytes, to denote "how much physical RAM is on this device?"
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context c)
    {
        // From API 16 on, the value comes straight from ActivityManager in bytes. Earlier releases
        // use the kilobyte MemTotal line.
        long footprint;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memInfo);
            footprint = memInfo == null ? -1 : memInfo.totalMem;
        } else
        {
            // Older releases: read MemTotal from /proc/meminfo.
            footprint = -1;
            try
            {
                FileInputStream stream = new FileInputStream("/proc/meminfo");
                int memKB;
                try
                {
                    memKB = parseFileForValue("MemTotal", stream);
                } finally
                {
                    stream.close();
                }
                // Multiplying by a long keeps large values intact: 3000000 kB gives 3072000000
                // bytes, which would overflow an int.
                footprint = memKB * 1024L;
            } catch(IOException e)
            {
            }
        }

        return footprint;
    }

    private static int parseFileForValue(String textToMatch, FileInputStream stream)
    {
        // Only a single read of at most 1024 bytes is searched, so a key that appears later in the
        // file is not found and -1 is returned.
        byte[] buffer = new byte[1024];
        try
        {
            int length = stream.read(buffer);
            for(int i = 0; i < length; i++)
            {
                // A match may start only at the buffer's first byte or right after a newline, so
                // the key must begin a line.
                if(buffer[i] == '\n' || i == 0)
                {
                    if(buffer[i] == '\n')
                        i++;
                    for(int j = i; j < length; j++)
                    {
                        // Offset into the key. Reaching its last character means the whole key
                        // matched; the scan can't pass the key's end, because it returns at that
                        // point.
                        int textIndex = j - i;
                        // Text doesn't match query at some point.
                        if(buffer[j] != textToMatch.charAt(textIndex))
                        {
                            break;
                        }
                        // Text matches query here.
                        if(textIndex == textToMatch.length() - 1)
                        {
                            // Parsing starts at the key's last matched character, so the number is
                            // taken from the rest of that line.
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch(IOException e)
        {
        } catch(NumberFormatException e)
        {
        }
        return -1;
    }

    private static int extractValue(byte[] buffer, int index)
    {
        // Scans to the end of the line for the first run of digits, e.g. "MemTotal:   1894012 kB"
        // gives 1894012. A line without digits gives -1.
        while(index < buffer.length && buffer[index] != '\n')
        {
            if(buffer[index] >= '0' && buffer[index] <= '9')
            {
                int start = index;
                index++;
                while(index < buffer.length && buffer[index] >= '0' && buffer[index] <= '9')
                {
                    index++;
                }
                // The deprecated hibyte form with hibyte 0 maps each byte to the char of the same
                // value, which is enough for ASCII digits.
                String str = new String(buffer, 0, start, index - start);
                // A digit run too large for an int throws NumberFormatException; parseFileForValue
                // catches it and returns -1.
                return Integer.parseInt(str);
            }
            index++;
        }
        return -1;
    }

}
