package com.quaviro.account;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.quaviro.config.NetworkCodes;
import com.quaviro.task.ContextHolder;
import com.quaviro.utils.CryptoUtils;
import com.quaviro.utils.RsaUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.jni.YytJni;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceInfo {
    private static String resolution;
    private static DeviceInfo instance;
    private static String uid;
    private static String carrierCode;
    private static String carrierState = null;
    private static String appId = "";
    private static String osName = StringUtils.markStr("Android");
    private static String osVersion = StringUtils.markStr(Build.VERSION.RELEASE);
    private static String deviceModel;

    static {
        deviceModel = StringUtils.markStr(Build.MODEL);
        if (TextUtils.isEmpty(deviceModel) || "null".equalsIgnoreCase(deviceModel)) {
            try {
                deviceModel = Build.DEVICE;
            } catch (Exception e) {
            }
        }
    }

    private static String product = StringUtils.markStr(Build.PRODUCT);
    private static String channelId;
    private static long startTime = 0;
    private static long timeOffset = 0;
    private static String ppCache = "";
    private static String appVersionName;
    private static TelephonyManager telephonyManager;
    private static ConnectivityManager connectivityManager;

    private DeviceInfo(String resolution) {
        Context c = ContextHolder.context;
        telephonyManager = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        DeviceInfo.resolution = StringUtils.markStr(resolution);
        uid = getUid();
        carrierCode = getCr();
        initModel();
    }

    /**
     * @return mobile phone number
     */
    public static String MMGetPhoneNumber() {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) ContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = telephonyManager.getLine1Number();
        return number == null ? "" : number.replace("+86", "");
    }

    public static String MiguGetPhoneNumber() {
        TelephonyManager tMana = telephonyManager;
        return tMana.getLine1Number();
    }

    // Files that only exist on an emulator
    private static String[] emulatorFiles = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace"
    };

    public static boolean checkEmulatorFiles() {
        boolean result = false;
        for (int i = 0, len = emulatorFiles.length; i < len; i++) {
            String fileName = emulatorFiles[i];
            File file = new File(fileName);
            if (file.exists()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Check the type of cell phone number
     */
    public static boolean checkMobileType(String phoneNumber) {
        if (phoneNumber.length() < 11) {
            return false;
        }
        String numberTemp = phoneNumber; //Pre-treatment
        if (numberTemp.startsWith("0") || numberTemp.startsWith("+860")) {
            numberTemp = numberTemp.substring(numberTemp.indexOf("0") + 1, numberTemp.length());
        }
        return StringUtils.phoneCheck(numberTemp, "", true);
    }

    private static int extractValue(byte[] buffer, int ptr) {
        int retVal = -1;
        while (ptr < buffer.length) {
            if (buffer[ptr] == '\n') {
                break;
            }
            if (buffer[ptr] < '0' || buffer[ptr] > '9') {
                ptr++;
                continue;
            }
            int start = ptr;
            ptr++;
            while (ptr < buffer.length && buffer[ptr] >= '0' && buffer[ptr] <= '9') {
                ptr++;
            }
            String str = new String(buffer, 0, start, ptr - start);
            retVal = Integer.parseInt(str);
            break;
        }
        return retVal;
    }

    private static int generateD_A() {
        int d_a = 12;
        String as = getAs();
        if (NetworkCodes.NETWORK_WIFI.equals(as)) {
            d_a = 0;
        } else if (NetworkCodes.NETWORK_2G.equals(as)) {
            d_a = 6;
        } else if (NetworkCodes.NETWORK_2G_NET.equals(as)) {
            d_a = 4;
        } else if (NetworkCodes.NETWORK_2G_WAP.equals(as)) {
            d_a = 5;
        } else if (NetworkCodes.NETWORK_3G_NET.equals(as)) {
            d_a = 1;
        } else if (NetworkCodes.NETWORK_3G_WAP.equals(as)) {
            d_a = 2;
        } else if (NetworkCodes.NETWORK_3G.equals(as)) {
            d_a = 3;
        } else if (NetworkCodes.NETWORK_4G_NET.equals(as)) {
            d_a = 9;
        } else if (NetworkCodes.NETWORK_4G_WAP.equals(as)) {
            d_a = 10;
        } else if (NetworkCodes.NETWORK_4G.equals(as)) {
            d_a = 11;
        }
        return d_a;
    }

    public static String generateDevice_IMSI() {
        TelephonyManager tm = (TelephonyManager) ContextHolder.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String str = tm.getSubscriberId();

        return str;
    }

    private static String generateDevice_Id() {
        TelephonyManager tm = (TelephonyManager) ContextHolder.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String str = tm.getDeviceId();
        if (StringUtils.isEmpty(str)) {
            //If the device is unable to read the IMEI
            WifiManager  wifiManager = (WifiManager) ContextHolder.context.
                    getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo=  wifiManager.getConnectionInfo();
            str = StringUtils.getMD5(wifiInfo.getMacAddress());
        } else {
            if (str.equals("000000000000000")) {
                str = StringUtils.getMD5("123456789123456");
            } else {
                str = StringUtils.getMD5(str);
            }
        }
        return str;
    }

    private static String generateDevice_N() {
        String str = getOperators() + "_" + getAs() + "_" + getvpn();
        str = CryptoUtils.Base64Utils.encodeToString(StringUtils.getUTF8(str).getBytes(), Base64.NO_WRAP);
        return str;
    }

    private static String generateDevice_OrigN() {
        String str = getOperators() + "_" + getAs() + "_" + getvpn();
        return str;
    }

    /**
     * Device properties string, not encoded
     */
    private static String generateDevice_OrigV(String cr) {
        String os = "Android";
        String ov = Build.VERSION.RELEASE;
        DisplayMetrics dm = ContextHolder.context.getResources().getDisplayMetrics();
        String rn = dm.widthPixels + "*" + dm.heightPixels;
        String str = os + "_" + ov + "_" + rn + "_" + cr + "_" + deviceModel;
        return str;
    }

    /**
     * Device properties string, Base64 encoded
     */
    private static String generateDevice_V(String cr) {
        String os = "Android";
        String ov = Build.VERSION.RELEASE;
        DisplayMetrics dm = ContextHolder.context.getResources().getDisplayMetrics();
        String rn = dm.widthPixels + "*" + dm.heightPixels;
        String str = os + "_" + ov + "_" + rn + "_" + cr + "_" + deviceModel;
        str = CryptoUtils.Base64Utils.encodeToString(StringUtils.getUTF8(str).getBytes(), Base64.NO_WRAP);
        return str;
    }

    /**
     * Application id from the YYTAPPID meta-data
     */
    public static String getAid() {

        if (StringUtils.isEmpty(appId)) {

            try {
                ApplicationInfo ai = ContextHolder.context.getPackageManager().getApplicationInfo(ContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);
                int aid_id = ai.metaData.getInt("YYTAPPID");
                appId = aid_id + "";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appId;
    }

    /**
     * Get device Android ID
     */
    public static String getAndroidId() {
        String androidId = "";
        try{
            ContentResolver cr = ContextHolder.getContext().getContentResolver();
            androidId = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
        }catch(Exception e){

        }
        return StringUtils.markStr(androidId);
    }
    public static String getAndroidIds() {
        String androidId = "";
        try{
            ContentResolver cr = ContextHolder.getContext().getContentResolver();
            androidId = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
        }catch(Exception e){

        }
        return androidId;
    }
    public static String getAppVersionName() {
        if (TextUtils.isEmpty(appVersionName)) {
            appVersionName = getAppVersionName(ContextHolder.getContext());
        }
        return appVersionName;
    }

    /**
     * Access to the application version name
     */
    public static String getAppVersionName(Context ctx) {
        String version = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            version = packInfo.versionName;
            if (version == null || version.length() <= 0) {
                version = "1.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Network connection type
     */
    public static String getAs() {
        return getNetInfo(false);
    }

    public static String getCARRIER_STATE() {
        return carrierState;
    }

    public static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        try {
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Take only the leading digits
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9' && endIndex < buffer.length)
                            endIndex++;
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) maxFreq = freqBound;
                    } catch (NumberFormatException e) {

                    } finally {
                        stream.close();
                    }
                }
            }
            //Can not read the maximum frequency, look at the current frequency
            if (maxFreq == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    freqBound *= 1000; //MHz -> kHz
                    if (freqBound > maxFreq) maxFreq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            maxFreq = -1;
        }
        return maxFreq;
    }

    /**
     * Carrier name derived from the APN of the given network
     */
    public static String getCarrierState(NetworkInfo info) {
        String apn = info.getExtraInfo();
        if (!TextUtils.isEmpty(apn)) {
            if (apn.equalsIgnoreCase("3gnet") || apn.equalsIgnoreCase("3gwap")) {
                return "UNICOM";    //China unicom
            } else if (apn.equalsIgnoreCase("cmnet") || apn.equalsIgnoreCase("cmwap")) {
                return "MOBILE";    //China mobile
            } else if (apn.equalsIgnoreCase("ctlte") ||
                    apn.equalsIgnoreCase("ctwap") || apn.equalsIgnoreCase("ctnet")) {
                return "TELECOM";   //China Telecom
            }
        }
        return "UNKOWN";
    }

    /**
     * Channel number from the UMENG_CHANNEL meta-data
     */
    public static String getClid() {
        if (StringUtils.isEmpty(channelId)) {

            try {
                ApplicationInfo ai = ContextHolder.context.getPackageManager().getApplicationInfo(ContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);
                String channel = ai.metaData.getString("UMENG_CHANNEL");
                assert channel != null;
                String[] clid = channel.split("_");
                channelId = clid[clid.length - 1];

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(channelId)) channelId = "100001000";
        }
        return channelId;
    }

    /**
     * Carrier encoding
     */
    public static String getCr() {
        if (StringUtils.isEmpty(carrierCode)) {
            carrierCode = NetworkCodes.UNKNOWN_OPERATOR;

            try {
                if (telephonyManager == null)
                    telephonyManager = (TelephonyManager) ContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (!StringUtils.isEmpty(telephonyManager.getSubscriberId())) {
                    String IME1 = telephonyManager.getSubscriberId().substring(0, 5);
                    carrierCode = StringUtils.markStr(IME1);
                }
            } catch (Exception e) {
            }
        }
        return carrierCode;
    }

    public static int getD_A() {
        return generateD_A();
    }

    public static float getDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ContextHolder.context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * Device id, same as getUid()
     */
    public static String getDeviceId() {
        return getUid();
    }

    /**
     * Get device information as a URI-encoded string
     */
    public static String getDeviceInfo() {
        String aid = getAid();
        String os = getOs();
        String ov = getOv();
        String rn = getRn();
        String dn = getDn();
        String cr = getCr();
        String as = getAs();
        String uid = getUid();
        String clid = getClid();

        StringBuilder device = new StringBuilder();

        device.append("{");
        device.append("\"aid\":").append(StringUtils.markStr(aid)).append(",");
        device.append("\"os\":").append(os).append(",");
        device.append("\"ov\":").append(ov).append(",");
        device.append("\"rn\":").append(rn).append(",");
        device.append("\"dn\":").append(dn).append(",");
        device.append("\"cr\":").append(cr).append(",");
        device.append("\"as\":").append(as).append(",");
        device.append("\"uid\":").append(StringUtils.markStr(uid)).append(",");
        device.append("\"clid\":").append(clid);
        device.append("}");

        return Uri.encode(device.toString());
    }

    public static String getDeviceN() {
        return generateDevice_N();
    }

    /**
     * Base64 encoded device properties
     */
    public static String getDeviceV() {
        return generateDevice_V(getClid());
    }

    /**
     * Get mobile phone model
     */
    public static String getDn() {
        return deviceModel;
    }


    /**
     * Gets the IMEI, or the Wi-Fi MAC address when it can not be read
     */
    public static String getIMEI() {

        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) ContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        String str = telephonyManager.getDeviceId();
        if (StringUtils.isEmpty(str)) {
            //If the device is unable to read the IMEI
            WifiManager wifi = (WifiManager) ContextHolder.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (null != wifiInfo) {
                String mac = wifiInfo.getMacAddress();
                if (StringUtils.isEmpty(mac))
                    str = "123456789123456";
                else
                    str = wifiInfo.getMacAddress();
            } else {
                if ("000000000000000".equals(str)) {
                    str = "123456789123456";
                } else {
                    str = "123456789123456";
                }
            }
        } else {
            str = str.equals("000000000000000") ? "123456789123456" : str;
        }
        return str;
    }

    public static String getIMSI() {
        return generateDevice_IMSI();
    }

    public static DeviceInfo getInstance(String resolution) {
        if (instance == null) {
            instance = new DeviceInfo(resolution);
        }
        return instance;
    }

    /**
     * Gets int type Aid
     */
    public static int getIntAid() {
        String aid = getAid();
        int ret = 0;
        try {
            ret = Integer.parseInt(aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getIp() {
        WifiManager wm = (WifiManager) ContextHolder.context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        WifiInfo wi = wm.getConnectionInfo();
        int ipAddress = wi.getIpAddress();
        String ip = intToIp(ipAddress);
        return ip;
    }

    /**
     * Get Mac address
     */
    public static String getMacAddress(){
        StringBuffer buf= new StringBuffer();
        String mac = "02:00:00:00:00:02";
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                mac = "02:00:00:00:00:02";
            }else{
                byte[] addr = networkInterface.getHardwareAddress();
                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                mac = buf.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
            mac = "02:00:00:00:00:02";
        }
        catch (Exception e) {

        }

        return mac;
    }

    /**
     * Network type code of the active network; flag forces the carrier state to be read again
     */
    public static String getNetInfo(boolean flag) {
        if (connectivityManager == null)
            connectivityManager = (ConnectivityManager) ContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String strNetworkType = NetworkCodes.NETWORK_NONE;
        if (networkInfo != null) {
            strNetworkType = networkInfo.getSubtypeName();
            int networkType = networkInfo.getType();
            switch (networkType) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_DUMMY:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIMAX:
                    strNetworkType = NetworkCodes.NETWORK_WIFI;
                    carrierState = "WIFI";
                    break;
                default:
                    break;


            }
        }
        if (!NetworkCodes.NETWORK_WIFI.equals(strNetworkType) && networkInfo != null) {
            if (flag || TextUtils.isEmpty(carrierState)) {
                carrierState = getCarrierState(networkInfo);
            }
            String extraInfo = networkInfo.getExtraInfo();

            String proxyHost = android.net.Proxy.getDefaultHost();
            if (!StringUtils.isEmpty(proxyHost) && proxyHost.trim().contains("10.0.0.172")) {
                String proxyNetworkType = NetworkCodes.NETWORK_3G_WAP;
            }
            int networkSubType = networkInfo.getSubtype();
            switch (networkSubType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case 11:
                    strNetworkType = getNetType(extraInfo,NetworkCodes.NETWORK_2G,NetworkCodes.NETWORK_2G_NET,NetworkCodes.NETWORK_2G_WAP);
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case 6:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case 9:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case 12:
                case 14:
                case 15:
                    strNetworkType = getNetType(extraInfo,NetworkCodes.NETWORK_3G,NetworkCodes.NETWORK_3G_NET,NetworkCodes.NETWORK_3G_WAP);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = getNetType(extraInfo,NetworkCodes.NETWORK_4G,NetworkCodes.NETWORK_4G_NET,NetworkCodes.NETWORK_4G_WAP);
                    break;
                default:
                        strNetworkType = getNetType(extraInfo,NetworkCodes.NETWORK_4G,NetworkCodes.NETWORK_4G_NET,NetworkCodes.NETWORK_4G_WAP);
                    break;
            }

            Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(networkSubType).toString()+
                "===apn=="+extraInfo+
                "==netType=="+strNetworkType
                );
        }
        return strNetworkType;
    }

    private static String getNetType(String extraInfo,String typedefault,String typenet,String typewap){
        if(StringUtils.isEmpty(extraInfo)) {
            return typedefault;
        }else if("cmnet".equalsIgnoreCase(extraInfo) ||
                "3gnet".equalsIgnoreCase(extraInfo) ||  "uninet".equalsIgnoreCase(extraInfo) ||
                "#777".equalsIgnoreCase(extraInfo) || "ctnet".equalsIgnoreCase(extraInfo) ||
                "internet".equalsIgnoreCase(extraInfo)){
            return typenet;
        }else if("ctwap".equalsIgnoreCase(extraInfo) ||
                "cmwap".equalsIgnoreCase(extraInfo) ||
                "3gwap".equalsIgnoreCase(extraInfo) ||
                "uniwap".equalsIgnoreCase(extraInfo) ||
                extraInfo.toLowerCase().indexOf("wap")!=-1)
        {
            return typewap;
        }else {
            return typenet;
        }
    }
    /**
     * Network connection
     */
    public static boolean getNetWorkStatus() {
        NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
        if (null != infos) {
            for (NetworkInfo info : infos) {
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static String getNewPP(String p) {
        //Encrypt p in native code
        String newPP = YytJni.encryptMoreJni(ContextHolder.getContext(),
                "" +
                        "" +
                        "", p, getAid(), "");

        return newPP;
    }

    /**
     * Matches the cpu directories used to count the CPU cores
     */
    private final static FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String path = file.getName();
            //Accept only "cpu" followed by digits
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static int getNumberOfCPUCores() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");

            //Filter the files all CPU
            File[] files = dir.listFiles(cpuDirFilter);
            int coreCount = files.length;
            return coreCount;
        } catch (SecurityException e) {
        } catch (NullPointerException el) {
        }
        return -1;
    }

    /**
     * Get operator
     */
    public static String getOperators() {
        String ProvidersName = "unknown";
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) ContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSubscriberId();
        if (IMSI == null) {
            ProvidersName = "无运营商";
        } else {
            try {
                String imsi = telephonyManager.getSubscriberId();
                IMSI = StringUtils.markStr(imsi.substring(0, 5));
            } catch (Exception e) {
            }
            System.out.println(IMSI);

            ProvidersName = getProvidersName(IMSI, "unknown");

        }

        return ProvidersName;
    }

    public static String getOrigDeviceN() {
        return generateDevice_OrigN();
    }

    /**
     * Device properties without encoding
     */
    public static String getOrigDeviceV() {
        return generateDevice_OrigV(getClid());
    }

    public static String getOrigTime() {
        if (0 != startTime)
            startTime = System.currentTimeMillis() - timeOffset;
        else if (0 == startTime)
            startTime = System.currentTimeMillis();
        return startTime + "";
    }

    /**
     * Operating system gets
     */
    public static String getOs() {
        return osName;
    }

    /**
     * Operating system version
     */
    public static String getOv() {
        return osVersion;
    }

    /**
     * Get your phone number, or "" when it is missing or not a mobile number
     */
    public static String getPhoneNumber() {
        String phoneNumber;
        phoneNumber = telephonyManager.getLine1Number();
        if ("" == phoneNumber || phoneNumber == null || !checkMobileType(phoneNumber)) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Computes pp from uid, aid and startTime
     */
    public static String getPp() {
        ppCache = YytJni.encryptInterfaceJni(getUid(), getAid(), startTime + "");
        return ppCache;
    }

    /**
     * Computes pp from uid, aid and the given time
     *
     * @param time The request time
     */
    public static String getPp(String time) {
        ppCache = YytJni.encryptInterfaceJni(getUid(), getAid(), time + "");
        return ppCache;
    }

    private static String getProvidersName(String simCode, String res) {
        if ("UNICOM".equals(getCARRIER_STATE())) {
            return "中国联通";
        } else if ("MOBILE".equals(carrierState)) {
            return "中国移动";
        } else if ("TELECOM".equals(getCARRIER_STATE())) {
            return "中国电信";
        }
        return getSingleSimProvidersName(simCode, res);
    }

    /**
     * Product name of the device
     */
    public static String getPt() {
        return product;
    }

    public static String getRSAString(String random) {

        return RsaUtils.encryptString(ContextHolder.getContext(), random);

    }

    public static String getRn() {
        if (StringUtils.isEmpty(resolution)) {
            DisplayMetrics dm = ContextHolder.context.getResources().getDisplayMetrics();
            resolution = StringUtils.markStr(dm.widthPixels + "*" + dm.heightPixels);
        }
        return resolution;
    }

    public static long getServerTime() {
        return System.currentTimeMillis() - timeOffset;
    }

    /**
     * Converts an int to a dotted ip address
     */
    private static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    private static String getSingleSimProvidersName(String providerName, String str) {
        if (providerName.equals(NetworkCodes.OPERATOR_MOBILE) || providerName.equals(NetworkCodes.OPERATOR_MOBILE_ALT)) {
            str = "中国移动";
        } else if (providerName.equals(NetworkCodes.OPERATOR_UNICOM) || providerName.equals(NetworkCodes.OPERATOR_UNICOM_3G)) {
            str = "中国联通";
        } else if (providerName.equals(NetworkCodes.OPERATOR_TELECOM) || providerName.equals(NetworkCodes.OPERATOR_TELECOM_ALT)
                || providerName.equals(NetworkCodes.OPERATOR_TELECOM_THIRD)) {
            str = "中国电信";
        }
        return str;
    }

    public static String getTime() {
        if (0 == startTime) return "";
        startTime = System.currentTimeMillis() - timeOffset;


        return CryptoUtils.UrlDecoder.encoder(startTime + "");
    }

    /**
     * Encodes the given time
     */
    public static String getTime(String time) {
        return CryptoUtils.UrlDecoder.encoder(time + "");
    }

    /**
     * Gets total memory prior to 16 API is by reading the file / proc / meminfo content
     * Android version 16 above, use ActivityManager the getMemoryInfo way to
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        long totalMemory = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memInfo = new
                    ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);
            if (memInfo != null) {
                totalMemory = memInfo.totalMem;
            }
        } else {
            //byte
            FileInputStream stream;
            try {
                stream = new FileInputStream("/proc/meminfo");

                try {
                    totalMemory = parseFileForValue("MemTotal", stream) * 1024L;
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
        return totalMemory;
    }

    /**
     * Gets the UUID from native code
     */
    public static String getUUID() {
        String deviceId = YytJni.encryptGetUUID(ContextHolder.context);
        return deviceId;
    }

    /**
     * Get User Id
     */
    public static String getUid() {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) ContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        String str = telephonyManager.getDeviceId();
        if (StringUtils.isEmpty(str)) {
            //If the device is unable to read the IMEI
            WifiManager wifi = (WifiManager) ContextHolder.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (null != wifiInfo) {
                if (StringUtils.isEmpty(wifiInfo.getMacAddress()))
                    uid = StringUtils.getMD5("123456789123456");
                else
                    uid = StringUtils.getMD5(wifiInfo.getMacAddress());

            } else {
                if ("000000000000000".equals(str)) {
                }
                uid = StringUtils.getMD5("123456789123456");
            }
        } else {
            str = str.equals("000000000000000") ? "123456789123456" : str;
            uid = StringUtils.getMD5(str);
        }
        return uid;

    }

    /**
     * Gets the Unikey
     */
    public static String getUnikey() {
        String AES_KEY = YytJni.encryptGetUnikeyJni(DeviceInfo.getUid());
        return AES_KEY;
    }

    /**
     * Android API level
     *
     * @throws Exception
     */
    public static int getVersionName() throws Exception {
        int version = Build.VERSION.SDK_INT;
        System.out.println("version!!" + version);
        return version;
    }

    /**
     * APN of the active network, or null
     */
    private static String getvpn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getExtraInfo();
        }
        return null;
    }

    public static boolean hasSimCard() {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) ContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) return false;
        return true;
    }

    private void initModel() {
    }

    /**
     * True on an emulator, or on a rooted device when getMobileRootReport() is not positive
     */
    public static boolean isChangedAppid() {
        if (isEmulator(ContextHolder.getContext())) {
            return true;
        }

        if (MobileConfig.getInstance().getMobileRootReport() > 0) {
            return false;
        }

        if (isRootSystem()) {
            return true;
        }

        return false;
    }

    /**
     * Whether the emulator
     */
    public static boolean isEmulator(Context context) {
        boolean result = false;

        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String IEMI = tm.getDeviceId();

            if (IEMI != null && IEMI.equals("000000000000000"))
            {
                result = true;
            }

            if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk"))
            {
                result = true;
            }

            if (!result)
            {
                result = checkEmulatorFiles();
            }
        }
        catch (Exception e)
        {
        }

        return result;
    }

    // Cached root check: -1 not checked yet, 1 rooted, 0 not rooted
    private static int rootState = -1;

    /**
     * Determine whether the root system
     */
    public static boolean isRootSystem() {
        if (rootState == 1) {
            return true;
        } else if (rootState == 0) {
            return false;
        } else {
            File f = null;
            final String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
            try {
                for (int i = 0; i < kSuSearchPaths.length; i++) {
                    f = new File(kSuSearchPaths[i] + "su");
                    if (f != null && f.exists()) {
                        rootState = 1;
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            rootState = 0;
            return false;
        }
    }

    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        //Stop at the first character that does not match
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        //The whole text matched, read the number after it
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            //Can be ignored
        } catch (NumberFormatException e) {
            //Can be ignored
        }
        return -1;
    }

    /**
     * Stores the server time and its offset from the local clock
     */
    public static void setTime(long mServerTime) {
        startTime = mServerTime;
        timeOffset = System.currentTimeMillis() - startTime;

    }
}
