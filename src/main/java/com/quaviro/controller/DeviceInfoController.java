/*
 * Gathers device, SIM, network, screen, CPU, memory and build facts for an Android app and turns
 * them into request fields. Static fields cache values read from system services or the app's
 * manifest meta-data through YytAppMain.mContext, which must be set before any call that reads it.
 * The private constructor, reached through getInstance, fills rn, uid and cr, while most other
 * getters fill their fields lazily or read fresh values. getDeviceInfo and the generateDevice_*
 * helpers join these values into a URI-encoded JSON string or an underscore-joined string that may
 * be Base64 encoded; getTime, getOrigTime, getPp and getNewPP depend on the server time given to
 * setTime. The remaining methods probe /sys and /proc for CPU and memory figures, and check for
 * emulator traits and su binaries.
 */
package com.quaviro.controller;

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
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quaviro.AppSettingModel;
import com.quaviro.utils.Constants;
import com.quaviro.task.YytAppMain;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.RsaUtils;
import com.quaviro.utils.StringUtils;
import android.util.Base64;
import com.quaviro.utils.EncodeUtils;
import com.quaviro.utils.jni.YytJni;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceInfoController {
	
	private static final int DEVICEINFO_UNKNOWN = -1;
	/**
	 * Starts empty so the first getAid call reads the manifest; a successful read is cached for
	 * later calls.
	 */
	private static String aid = "";
	private static String os = StringUtils.markStr("Android");
	private static String ov = StringUtils.markStr(android.os.Build.VERSION.RELEASE);
	/**
	 * Set only by the constructor or by the getRn fallback.
	 */
	private static String rn;
	private static String dn = StringUtils.markStr(android.os.Build.MODEL);
	/**
	 * Filled once by getCr, which the constructor calls; once non-empty it is returned without
	 * rereading the SIM.
	 */
	private static String cr;
	private static String as;
	private static String uid;
	private static String clid;
	/**
	 * Shared service handles set by the constructor; getCr, getOperators, getIMEI, getUid,
	 * hasSimCard and getNetInfo fetch them themselves when still null, so those work before
	 * getInstance.
	 */
	private static ConnectivityManager cm;
	private static TelephonyManager tm;
	private static DeviceInfoController yInstance;
	/**
	 * Server time in milliseconds from setTime; zero means it has not been set, and getTime then
	 * returns an empty string.
	 */
	private static long time = 0;
    private static String pp = "";
    /**
     * Passed unchanged, line breaks included, to YytJni.encryptMoreJni in getNewPP.
     */
    private final static String sk="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqxnyUr7v+qwnGYUnCn0I+LbTbyDJ0xiF7nF/4\n" +
			"71/X3ys7sG4htLWCEcZTkCDonkN2p5VjalhLZ6qktQdvcqLoAuq10PWKoMY1STip46SNRI0JzyhE\n" +
			"oP1Q9oTouUUr05iCmOji56arPdg2Lwk7hCrmv9pPotb35TVT7gt68JhhFwIDAQAB\n";
    private static String pt = StringUtils.markStr(android.os.Build.PRODUCT) ;
	/**
	 * Local clock minus server time, taken at setTime; subtracted from the current clock to
	 * estimate server time later.
	 */
	private static long timeDiff = 0;

    /**
     * Reads the IMSI fresh on each call through its own TelephonyManager lookup, without touching
     * the cached tm.
     */
    public static String generateDevice_IMSI() {
        TelephonyManager tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
	}

	/**
	 * Stores the caller's deviceInfo as rn after StringUtils.markStr, then computes uid (which
	 * getUid also persists) and cr.
	 */
	private DeviceInfoController(String deviceInfo) {
		Context mContext = YytAppMain.mContext;
		tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		rn = deviceInfo;
		rn = StringUtils.markStr(rn);
        uid = getUid();
        cr=getCr();
	}

    /**
     * Only the first call's deviceInfo is used; later calls return the existing instance and
     * ignore the argument.
     */
    public static DeviceInfoController getInstance(String deviceInfo) {

        if(null == yInstance){
        	yInstance = new DeviceInfoController(deviceInfo);
        }

        return yInstance;
    }
    public static String getIMSI(){
    	return generateDevice_IMSI();
    }

	public static String getAid() {
        if (StringUtils.isEmpty(aid)) {
            ApplicationInfo ai;
            try {
                // An absent YYTAPPID entry reads as 0 from the Bundle, giving "0"; a null metaData
                // throws, is caught, and leaves aid empty so the next call tries again.
                ai = YytAppMain.mContext.getPackageManager().getApplicationInfo(YytAppMain.mContext.getPackageName(), PackageManager.GET_META_DATA);
                aid = "" + ai.metaData.getInt("YYTAPPID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return aid;
	}
	/**
	 * Returns 0 when aid is empty or not numeric, because the parse exception is caught.
	 */
	public static int getIntAid(){
		int tempInt=0;
		String tempString=getAid();
		try{
			tempInt=Integer.parseInt(tempString);
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempInt;
	}

	public static String getOs() {
		return os;
	}
	
	public static String getPt() {
		return pt;
	}

	public static String getOv() {
		return ov;
	}

	public static String getRn() {
		// Falls back to the marked "480*800" when rn is still empty, for example if the
		// constructor has not run yet.
		if(StringUtils.isEmpty(rn)){
			rn = StringUtils.markStr("480*800");
		}
		return rn;
	}

	public static String getDn() {
		return dn;
	}

	public static String getCr() {
		// Sets NO_CARRIER first so that a missing IMSI or a caught exception (such as an IMSI
		// shorter than five characters) leaves that value; otherwise the first five characters are
		// kept, e.g. "123456789012345" gives "12345" before marking.
		if(StringUtils.isEmpty(cr)){
			cr=Constants.NO_CARRIER;
			try{
				if (null == tm) {
					tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
				}
				if(!StringUtils.isEmpty(tm.getSubscriberId())){
					cr = tm.getSubscriberId().substring(0, 5);
					cr=StringUtils.markStr(cr);
				}
			}catch(Exception e){
				
			}
		}
		return cr;
	}

	public static String getAs() {
		// Recomputed by getNetInfo on every call; the cached as field is not read here.
		return getNetInfo();
	}
	/**
     * 获取网络运营商提供方
     * 
     */
	public static String getOperators(){
    	// Compares the marked five-character IMSI prefix with the carrier constants; a null IMSI
    	// gives the no-carrier string, and a prefix matching none of them leaves "unknown". If
    	// substring throws, IMSI keeps its full unmarked value and so matches nothing.
    	String ProvidersName = "unknown";
    	if(tm==null){
    		tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
    	}
    	
    	String IMSI = tm.getSubscriberId();  
    	if(IMSI == null){
    		ProvidersName = "无运营商";
    	}else
    	{ 
    		try{
    			IMSI = tm.getSubscriberId().substring(0, 5);
    			IMSI=StringUtils.markStr(IMSI);
    		}catch(Exception e){
    			
    		}
    		System.out.println(IMSI);  
    		if (IMSI.equals(Constants.MOBILE_CARRIER_1) || IMSI.equals(Constants.MOBILE_CARRIER_2)) {  
    			ProvidersName = "中国移动";  
    		}else if (IMSI.equals(Constants.UNICOM_CARRIER) || IMSI.equals(Constants.UNICOM_CARRIER1)) {  
    			ProvidersName = "中国联通";  
    		}else if (IMSI.equals(Constants.TELECOM_CARRIER) || IMSI.equals(Constants.TELECOM_CARRIER1) || IMSI.equals(Constants.TELECOM_CARRIER2)) {  
    			ProvidersName = "中国电信";  
    		}  
    	}  
    	return ProvidersName;  
        
    	
    }
    /**
     * 当前网络的附加信息（如APN）
     * 
     */
    private static String getvpn(){
    		// Returns the active network's extra info (such as an APN name) or null when no
    		// network is active; generateDevice_N then concatenates that null as the text "null".
    		ConnectivityManager cmgr = (ConnectivityManager) YytAppMain.mContext
    				.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo info = cmgr.getActiveNetworkInfo();
    		return info != null ? info.getExtraInfo() : null;
    	
    }

    
	public static String getIMEI() {
		if (null == tm) {
			tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String imei =  tm.getDeviceId();
		return imei;
	}
	
	public static String getUUID(){
		return YytJni.encryptGetUUID(YytAppMain.mContext);
	}

	/**
	 * Reuses the persisted uid unless it is empty or starts with a double quote; in that case it
	 * hashes the IMEI with StringUtils.getMD5, or the Wi-Fi MAC address when the IMEI is empty,
	 * and stores the result back in AppSettingModel.
	 */
	public static String getUid() {
        uid = AppSettingModel.getStrUid();

		if (StringUtils.isEmpty(uid) || uid.startsWith("\"")) {
			if (null == tm) {
				tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
			}

			String imei = tm.getDeviceId();

			if (StringUtils.isEmpty(imei)) {
				WifiManager wifi = (WifiManager) YytAppMain.mContext.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				uid = StringUtils.getMD5(info.getMacAddress());
			} else {
				uid = StringUtils.getMD5(imei);
			}
            AppSettingModel.setStrUid(uid) ;
		}
		return uid;
	}

	public static String getClid() {
		if (StringUtils.isEmpty(clid)) {
			ApplicationInfo ai;
			try {
				ai = YytAppMain.mContext.getPackageManager().getApplicationInfo(YytAppMain.mContext.getPackageName(), PackageManager.GET_META_DATA);
				// Keeps the text after the last underscore, e.g. "store_web_12345" gives "12345",
				// and a value with no underscore is used whole; a failure while reading or
				// splitting is caught and the default below applies.
				String cid = ai.metaData.getString("UMENG_CHANNEL");
				assert cid != null;
				String[] bytes = cid.split("_");
				clid = bytes[bytes.length - 1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (StringUtils.isEmpty(clid)) {
				clid = "100001000";
			}
		}
		return clid;
	}

	/**
	 * aid and uid are marked here, and the network type when it isn't marked yet, while the other
	 * fields were marked when first set. The whole JSON text is then URI-encoded.
	 */
	public static String getDeviceInfo() {
		// Values are concatenated without any quoting here, so each getter's output goes into the
		// JSON text exactly as returned; an as already starting with a quote is kept, and a null
		// as appears as null. Uri.encode then escapes the braces, quotes and colons.
		final String as = getAs();
		return Uri.encode("{\"aid\":" + StringUtils.markStr(getAid()) + ",\"os\":"+ getOs() 
				+ ",\"ov\":"+ getOv() + ",\"rn\":"+ getRn()+",\"dn\":"+getDn()
				+",\"cr\":"+getCr()+",\"as\":"+((as == null || as.startsWith("\"")) ? as : StringUtils.markStr(as))+",\"uid\":"
				+ StringUtils.markStr(getUid())+",\"clid\":"+getClid() + "}");
	}

	/**
	 * 获取网络连接情况
	 * 
	 * @return true 连接, false 未连接
	 */
	public static boolean getNetWorkStatus() {
		boolean isNetWorkOpen = false;

		// Uses cm without fetching it, so the constructor or getNetInfo must have set it first;
		// returns true as soon as any network reports connected.
		NetworkInfo[] nis = cm.getAllNetworkInfo();
		if (nis != null) {
			for (NetworkInfo ni : nis) {
				if (ni != null && ni.isConnected()) {
					isNetWorkOpen = true;
					break;
				}
			}
		}

		return isNetWorkOpen;
	}

	/**
     * 获取手机号码
     * 
     */
    public static String getPhoneNumber() {
        // Returns "" for a null or empty line number or one failing checkMobileType; tm must
        // already be set by the constructor or another getter.
        String tel = tm.getLine1Number();
        if ("" == tel || null == tel) {     //获取手机卡的手机号码
            return "";
        }
        if (!checkMobileType(tel)) {
            tel = "";
        }
        return tel;
    }

    public static boolean checkMobileType(String tel) {
        // 判断手机号位数是否小于11位
        if (tel.length() < 11) {
            return false;
        }
        // 判断手机号是否以0或+860开头
		if (tel.startsWith("0") || tel.startsWith("+860")) {
            // Drops everything up to and including the first '0', e.g. "+8601234567890" becomes
            // "1234567890"; the reassignment stays local, so getPhoneNumber still returns the
            // original text.
            tel = tel.substring(tel.indexOf("0") + 1, tel.length());
        }
        // 判断手机号是否合法
        return StringUtils.phoneCheck(tel);
    }
    
    public static String getUnikey() {
		String enckey = YytJni.encryptGetUnikeyJni(getUid());
        return enckey;
    }
    
    /**
     * 获取网络类型
     */

    public static String getNetInfo() {
        // With no active network the result stays NETWORK_TYPE_NONE; Wi-Fi, WiMAX, Bluetooth,
        // dummy and Ethernet all map to NETWORK_TYPE_WIFI.
        if(cm==null){
        	cm = (ConnectivityManager) YytAppMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        String netType = Constants.NETWORK_TYPE_NONE;
		if (null != info) {
			netType = info.getSubtypeName();
			int type = info.getType();
			 if (type == ConnectivityManager.TYPE_WIFI || type == android.net.ConnectivityManager.TYPE_WIMAX
	                    || type == android.net.ConnectivityManager.TYPE_BLUETOOTH
	                    || type == android.net.ConnectivityManager.TYPE_DUMMY 
	                    || type == android.net.ConnectivityManager.TYPE_ETHERNET) {
				netType = Constants.NETWORK_TYPE_WIFI;
			}
			// 通过 Proxy.getDefaultHost() 和 Proxy.getDefaultPort()
			// 来判断现在使用的是否是wap网络
			
		}
		// For other networks the subtype name (for example "LTE") survives only when no APN is
		// present and the default proxy host does not match; a non-empty APN overrides the proxy
		// check.
		if (!Constants.NETWORK_TYPE_WIFI.equals(netType)) {
			if (null == info) {
				return netType;
			}
			String apn = info.getExtraInfo();
			String proxyHost = Proxy.getDefaultHost();
			if (!StringUtils.isEmpty(proxyHost) && proxyHost.trim().contains("10.0.0.172")) {
				netType = Constants.NETWORK_TYPE_3GWAP;
			}
			if (!StringUtils.isEmpty(apn)) {
				// Matching ignores case, so "CMWAP" gives 3GWAP; any APN containing "wap" gives
				// 3GWAP, and an unlisted APN such as "myapn" gives 3GNET.
				if ("cmnet".equalsIgnoreCase(apn) || "3gnet".equalsIgnoreCase(apn) || "uninet".equalsIgnoreCase(apn)
						|| "#777".equalsIgnoreCase(apn) || "ctnet".equalsIgnoreCase(apn)
						|| "internet".equalsIgnoreCase(apn)) {
					netType = Constants.NETWORK_TYPE_3GNET;
				} else if ("ctwap".equalsIgnoreCase(apn)) {
					netType = Constants.NETWORK_TYPE_3GWAP;
				} else if ("cmwap".equalsIgnoreCase(apn) || "3gwap".equalsIgnoreCase(apn)
						|| "uniwap".equalsIgnoreCase(apn) || apn.toLowerCase().indexOf("wap") != -1) {
					netType = Constants.NETWORK_TYPE_3GWAP;

				} else {
					netType = Constants.NETWORK_TYPE_3GNET;
				}
			}
		}
		return netType;
	}

    /**
     * 版本
     *
     * @throws Exception
     */
    public static int getVersionName() throws Exception {

    	// Returns the platform API level, not the app's version.
    	int currentapiVersion=android.os.Build.VERSION.SDK_INT;

        System.out.println("version!!"+currentapiVersion);

        return currentapiVersion;
    }

    public static String getAppVersionName(Context context){
        // Gives "1.0" when the package has no version name, and "" when the package cannot be
        // found.
        String versionName = "";
        try{
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            if(null==versionName||versionName.length()<=0){
                versionName = "1.0";
            }
        }catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
	
	/**
	 * 返回当前的时间
	 * @return
	 */
	public static String getTime() {
		String encryptTime; 

		// Stays empty until setTime stores a non-zero time; otherwise the estimated server time is
		// written back into time before encoding, so later getPp and getNewPP calls see the
		// refreshed value.
		if(0==time){
			encryptTime="";
		}else{
			time = System.currentTimeMillis()-timeDiff;
			encryptTime = EncodeUtils.encoder(""+time);
		}
			
		return encryptTime;
		
	}
	/**
	 * 返回未加密的时间，接口计算校验使用
	 * @return
	 */
	public static String getOrigTime() {
		// Same refresh as getTime but returns plain digits, and "0" before setTime.
		if(0!=time){
			time = System.currentTimeMillis()-timeDiff;
		}
			
		return  ""+time;
		
	}
	
	/**
	 * Example: server time 1000 and local clock 1500 give timeDiff 500, so a later local 2500
	 * yields 2000; setTime(0) returns to the unset state.
	 */
	public static void setTime(long curTime){
		time = curTime;
		//计算系统本地获取到的时间与服务器同步的时间的差时间
		long sysTime = System.currentTimeMillis();
		timeDiff = sysTime - time;
		
	}
	
	public static String getPp() {
        // Uses time as last stored, without refreshing it, so the value depends on when getTime,
        // getOrigTime or setTime last ran.
        pp = YytJni.encryptInterfaceJni(getUid(), getAid(), ""+time);
		return pp;
	}

    public static String getDeviceId(){
        return generateDevice_Id();
    }

    /**
     * The V and N pairs below build the same text; the non-Orig versions only add Base64 encoding.
     */
    public static String getDeviceV(){
		return generateDevice_V(getClid());
	}
	public static String getOrigDeviceV(){
		return generateDevice_OrigV(getClid());
	}
	public static String getDeviceN(){
		return generateDevice_N();
	}

	public static String getOrigDeviceN(){
		return generateDevice_OrigN();
	}

	public static int getD_A(){
		return generateD_A();
	}
	public static String getRSAString(String clearTextStr){
		return  RsaUtils.encryptString(YytAppMain.getContext(), clearTextStr);
	}

    public static String getNewPP() {
		// Passes the key text, the stored time, aid and a fixed string to native code.
		return YytJni.encryptMoreJni(YytAppMain.getContext(), sk, time + "", getAid(), "12344321");
    }

    /**
     * 由imei（取不到时用mac）生成的设备id
     *
     * @return
     */
    private static String generateDevice_Id() {
        // Same IMEI-or-MAC hashing as getUid, but nothing is cached or persisted; an all-zero IMEI
        // is replaced by a fixed substitute first, so every such device gets the same hash.
        TelephonyManager tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String deviceId = "";
        if (StringUtils.isEmpty(imei)) {
            WifiManager wifi = (WifiManager) YytAppMain.mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            deviceId = StringUtils.getMD5(info.getMacAddress());
        } else {
            if ("000000000000000".equals(imei)) {
                imei = "123456789123456";
            }
            deviceId = StringUtils.getMD5(imei);
        }
        return deviceId;
    }

	/**
	 * rn+os+ov+clid的base64编码
	 * @return
     */
	private static String generateDevice_V(String clid) {
		// Uses live display metrics and unmarked values, e.g.
		// "Android_<release>_1080*2400_<clid>"; flag 2 is Base64.NO_WRAP, so the output has no
		// line breaks.
		DisplayMetrics dm = YytAppMain.mContext.getResources().getDisplayMetrics();
		String rn = dm.widthPixels + "*" + dm.heightPixels;
		String os = "Android";
		String ov = android.os.Build.VERSION.RELEASE;
		String deviceV = os + "_" + ov + "_" + rn + "_" + clid;
		String s = Base64.encodeToString(StringUtils.getUTF8(deviceV).getBytes(), 2);
		return s;
	}
	private static String generateDevice_OrigV(String clid) {
		DisplayMetrics dm = YytAppMain.mContext.getResources().getDisplayMetrics();
		String rn = dm.widthPixels + "*" + dm.heightPixels;
		String os = "Android";
		String ov = android.os.Build.VERSION.RELEASE;
		String deviceV = os + "_" + ov + "_" + rn + "_" + clid;
		return deviceV;
	}

	/**
	 * 运营商+网络类型as(getAs())+网络附加信息的base64编码
	 * @return
     */
	private static String generateDevice_N() {
		// Produces operator_as_extra, e.g. an unknown operator on Wi-Fi with no extra info gives
		// "unknown_<wifi constant>_null".
		String as = getAs();
		String operator=getOperators();
		String vpn = getvpn();
		String n = operator + "_" + as + "_" + vpn;
		String s = Base64.encodeToString(StringUtils.getUTF8(n).getBytes(), 2);
		return s;
	}
	/**
	 * 运营商as原始数据
	 * @return
	 */
	private static String generateDevice_OrigN() {
		String as = getAs();
		String operator=getOperators();
		String vpn = getvpn();
		String n = operator + "_" + as + "_" + vpn;
		return n;
	}
	private static int generateD_A() {
		// A network type matching none of the five constants, such as a raw subtype name from
		// getNetInfo, yields 12.
		int da = 0;
		String asStr = getAs();
		if (Constants.NETWORK_TYPE_WIFI.equals(asStr)){
			da = 0;
		}else if (Constants.NETWORK_TYPE_CDMA.equals(asStr)) {
			da = 3;
		}else if (Constants.NETWORK_TYPE_GPRS.equals(asStr)) {
			da = 6;
		}else if (Constants.NETWORK_TYPE_3GNET.equals(asStr)) {
			da = 1;
		}else if (Constants.NETWORK_TYPE_3GWAP.equals(asStr)) {
				da = 2;
		}else{
			da = 12; // (other) 未知
		}
		return da;
	}

	public static boolean hasSimCard() {
		if (null == tm) {
			tm = (TelephonyManager) YytAppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		int state = tm.getSimState();
		// Any SIM state other than ABSENT counts as present, including unknown or locked states.
		if (state != TelephonyManager.SIM_STATE_ABSENT) {
			return true;
		}
		return false;
	}

    /**
	 *
	 * Gets the number of cores available in this device, across all processors.
	 *
	 * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
	 *
	 * @return The number of cores, or -1 if failed to get result
     */
	public static int getNumberOfCPUCores() {

		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			/**
			 * Names are "cpu" followed only by digits, so cpu0 and cpu7 pass while cpufreq and
			 * cpuidle fail; a bare "cpu" passes because the digit loop never runs.
			 */
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed only by digits
				if (pathname.getName().startsWith("cpu")) {
					for (int i = 3; i < pathname.getName().length(); i++) {
						if (pathname.getName().charAt(i) < '0' || pathname.getName().charAt(i) > '9') {
							return false;
						}
					}
					return true;
				}
				return false;
			}
		}

		int numCPUs = 1;
		// Gingerbread and older are treated as single core.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			return numCPUs;
		}
		// Returns -1 when listing is denied or the directory listing is null, since both
		// exceptions are caught.
		numCPUs = -1;
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			numCPUs = files.length;
		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		}

		return numCPUs;
	}

    /**
     * Retrieves CPU max frequency if available
     *
     * @return If successful, returns the frequency (in KHz), otherwise returns
     *         -1
     */
	public static int getCPUMaxFreqKHz() {
		int freq = -1;
		try {
			// Keeps the largest leading number across the per-core files, e.g. "1800000" and
			// "2400000" give 2400000; when the core count is -1 the loop does not run.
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
						// Trim the first number out of the byte buffer
						while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
								&& endIndex < buffer.length) {
							endIndex++;
						}
						String str = new String(buffer, 0, endIndex);
						Integer freqBound = Integer.parseInt(str);
						if (freqBound > freq) {
							freq = freqBound;
						}
					} catch (NumberFormatException e) {
					} finally {
						stream.close();
					}
				}
			}
			// Fallback: a "cpu MHz : 1800.000" line parses to 1800 and becomes 1800000; if the
			// line is missing, -1 times 1000 is -1000, which is not above -1, so freq stays -1.
			if (freq == -1) {
				FileInputStream stream = new FileInputStream("/proc/cpuinfo");
				try {
					int freqBound = parseFileForValue("cpu MHz", stream) * 1000; // MHz
					if (freqBound > freq) {
						freq = freqBound;
					}
				} finally {
					stream.close();
				}
			}
		} catch (IOException e) {
			freq = -1;
		}
		return freq;
	}
    /**
     * Gets the total amount of system memory.
     *
     * @return The total amount of system memory, in bytes
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static long getTotalMemory(Context c) {
        long totalMemory = -1;
        // From Jelly Bean on, totalMem is read directly; older versions read "MemTotal: 2048000
        // kB" and multiply by 1024, giving 2097152000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memInfo);
            if (null != memInfo) {
                totalMemory = memInfo.totalMem;
            }
        } else {
            try {
                FileInputStream stream = new FileInputStream("/proc/meminfo");
                try {
                    totalMemory = parseFileForValue("MemTotal", stream) * 1024L; // KB
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }

        return totalMemory;
    }
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        // Only one read of at most 1024 bytes is examined; the buffer start and each byte after a
        // newline are tested as a line start, and a full match passes the index of its last
        // matched character to extractValue.
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n')
                        i++;
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
        }
        return -1;
    }


    /**
     * Helper method used by {@link #parseFileForValue(String, FileInputStream) parseFileForValue}.
     * Parses an integer from a data buffer.
     *
     * @param buffer Byte buffer to extract the integer from
     * @param index The index for the first byte in the buffer to attempt to use
     * @return The integer parsed from the given buffer if successful, otherwise returns
     *         -1
     */
    private static int extractValue(byte[] buffer, int index) {
        // Takes the first run of digits before the next newline and stops at the first non-digit,
        // so "1800.000" gives 1800; the four-argument String constructor turns each byte into a
        // char with a zero high byte.
        while (index < buffer.length && buffer[index] != '\n') {
            if (buffer[index] >= '0' && buffer[index] <= '9') {
                int start = index;
                index++;
                while (index < buffer.length && buffer[index] >= '0' && buffer[index] <= '9') {
                    index++;
                }
                String str = new String(buffer, 0, start, index - start);
                return Integer.parseInt(str);
            }
            index++;
        }
        return -1;
    }

	//通过检测模拟器、root 来判断是否更改appid
	public static boolean isChangedAppid(){
		// An emulator always counts as changed; otherwise a root report level above 0 skips the
		// root check and returns false.
		if(isEmulator(YytAppMain.getContext())){
			//是模拟器
			return true;
		}else{
			int level = MobileConfigController.getInstance().getMobileRootReport();
			if(level > 0){
				//不检测root
				return false;
			}else{
				if (isRootSystem()) {
					return true;
				} else {
					return false;
				}
			}
		}

	}

    /**
     * check if running in a emulator.
     */
    public static boolean isEmulator(Context context) {
    	boolean ret = false;
    	try{
            // An all-zero IMEI or the model "sdk" or "google_sdk" gives true, otherwise the file
            // check decides; any exception, such as a denied device-ID read, gives false.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if ((imei != null && imei.equals("000000000000000"))
            		|| Build.MODEL.equals("sdk")
            		|| Build.MODEL.equals("google_sdk")) {
                ret = true;
            }
            if(ret == false){
                ret = checkEmulatorFiles();
            }
    	}catch(Exception e)
        {
    		ret = false;
        }
    	
    	return ret;
}
	private static String[] known_files = {
					"/system/lib/libc_malloc_debug_qemu.so",
					"/sys/qemu_trace",
					};

	/**
	 * Returns on the first listed path that exists, logging that path.
	 */
	public static boolean checkEmulatorFiles() {
		// Search for these known emulator files
		for (int i = 0; i < known_files.length; i++) {
			String file_name = known_files[i];
			File qemu_file = new File(file_name);
			if (qemu_file.exists()) {
				LogUtil.e("==file==" + file_name);
				return true;
			}
		}
		return false;
	}

	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateEnable = 1;
	private static final int kSystemRootStateDisable = 0;
	/**
	 * Caches the su probe result so only the first isRootSystem call touches the filesystem.
	 */
	private static int systemRootState = kSystemRootStateUnknow;
	public static boolean isRootSystem(){
		if (systemRootState == kSystemRootStateEnable) {
			return true;
		} else if (systemRootState == kSystemRootStateDisable) {
			return false;
		}

			// Looks for an "su" file in each of the five directories; an exception during probing
			// is caught and cached as not rooted.
			String[] kSuSearchPaths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			try {
				for (int i = 0; i < kSuSearchPaths.length; i++) {
					File file = new File(kSuSearchPaths[i] + "su");
					if (file != null && file.exists()) {
						systemRootState = kSystemRootStateEnable;
						return true;
					}
				}
			} catch (Exception e) {
			}
			systemRootState = kSystemRootStateDisable;
			return false;
	}


}
