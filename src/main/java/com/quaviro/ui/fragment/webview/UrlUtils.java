/*
 * Static helpers that build web view addresses and read the device phone number.
 * addDeviceInfoToUrl and dealUrl add device parameters and a time parameter in milliseconds.
 * getFreeFlowWebview builds a subscription page address with device, token, product and phone
 * data, and gets the network phone number through getNetMobile and checkMobileType.
 */
package com.quaviro.ui.fragment.webview;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.StringUtils;

public class UrlUtils {

    /**
     * 添加设备信息到地址上
     * @param url 访问地址
     */
    public static String addDeviceInfoToUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.contains("?")) {
            builder.append("?");
        }
        builder.append("&D-A=" + DeviceInfo.getD_A() + "&deviceinfo=");
        builder.append(DeviceInfo.getDeviceInfo());
        String url_dealed = builder.toString();
        return dealUrl(url_dealed);
    }

    public static String buildHttp(){
		/*
		 * 获取url地址
		 */
        StringBuilder builder = new StringBuilder();
        // Free users go to the configured server address and all others to the fixed host.
        if (CarrierUtils.isFreeUser()) {
        	builder.append("http://" + ApiUrlBuilder.serverIp);
        } else {
			builder.append("http://mapiv2.example");
        }
        return builder.toString();
    }

    public static boolean checkMobileType(String networkPhone) {
        boolean isPhone = true;
        // Numbers shorter than 11 characters fail. A leading 0 or +860 is cut up to and including
        // the first 0, and StringUtils.phoneCheck decides on the rest.
        if (networkPhone.length() >= 11) {
            if (networkPhone.startsWith("0") || networkPhone.startsWith("+860")) {
                networkPhone = networkPhone.substring(networkPhone.indexOf("0") + 1, networkPhone.length());
            }
            isPhone = StringUtils.phoneCheck(networkPhone, "", true);
        } else {
            isPhone = false;
        }
        return isPhone;
    }

    public static String dealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The time value makes each address unique: a?x=1 becomes a?x=1&time= followed by the
        // current milliseconds.
        if (url.contains("?")) {
            url = url + "&time=" + System.currentTimeMillis();
        } else {
            url = url + "?time=" + System.currentTimeMillis();
        }
        return url;
    }

    public static String getFreeFlowWebview() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://mapiv2.example");
        builder.append("/product/subscribe-new?");
        builder.append("D-A=" + DeviceInfo.getD_A() + "&deviceinfo=");
        builder.append(DeviceInfo.getDeviceInfo());
        // The access token is added only when a token entity exists. This address gets no time
        // parameter.
        if (UserSession.getTokenEntity() != null) {
            builder.append("&access_token=" + UserSession.getTokenEntity().getAccess_token());
        }
        builder.append("&productId=" + UserSession.getProductId());
        builder.append("&localphone=" + DeviceInfo.getPhoneNumber());
        String netPhone = getNetMobile();
        builder.append("&netPhone=" + netPhone);
        String imsi = DeviceInfo.generateDevice_IMSI();
        builder.append("&imsi=" + imsi);
        String imei = DeviceInfo.getIMEI();
        builder.append("&imei=" + imei);
        return builder.toString();
    }

    /**
     * 获得网络下发的手机号，判断正则表达式
     */
    public static String getNetMobile() {
        TelephonyManager telephonyManager = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String lineNumber = telephonyManager.getLine1Number();
        // The line number is returned only when it passes checkMobileType; if it fails, or no
        // number is reported, the result is empty.
        if (lineNumber == "" || lineNumber == null) {
            return "";
        }
        if (checkMobileType(lineNumber)) {
            return lineNumber;
        } else {
            return "";
        }
    }

    public static String getPackageName() {
        return YytApplication.getApplication().getPackageName();
    }

    public static String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) YytApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String lineNumber = telephonyManager.getLine1Number();
        if (lineNumber == "" || lineNumber == null) {
            return "";
        }
        // Uses the same check as getNetMobile.
        if (checkMobileType(lineNumber)) {
            return lineNumber;
        } else {
            return "";
        }
    }

    public static boolean isRing(String url) {
        boolean isRing = false;
        // True only for an exact match with this address.
        if (!TextUtils.isEmpty(url) && url.equals("http://mymusicmsg://")) {
            isRing = true;
        }
        return isRing;
    }
}
