/*
 * Static checks that combine the network type and carrier code from DeviceInfo with the signed-in
 * user's product status from UserSession. They decide whether traffic is free, which carrier
 * applies, and whether to warn before data-heavy transfers. checkDownLoad and checkUpload gate
 * transfers: on a failed precondition they show a toast and return false, and otherwise they
 * return the result of a FreeFlowDialogs call. The reminder checks read and write persisted flags
 * in AppPrefs, so calling them changes stored state.
 */
package com.quaviro.utils;

import android.content.Context;

import com.quaviro.AppPreferences;
import com.quaviro.account.AppPrefs;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.config.NetworkCodes;
import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.view.dialog.FreeFlowDialogs;

public class CarrierUtils {
    /** 判断是否是免流用户，如果非免流通用，则不要使用次方法判断是否是免流用户  */
    public static boolean isFree() {
        boolean isFree = false;
        String as = DeviceInfo.getAs();
        // With no network the result stays false.
        if (!as.equals(NetworkCodes.NETWORK_NONE)){
            String cCode = DeviceInfo.getCr();
            ProductStatusEntity entity = UserSession.getProductStatusEntity();
            // This needs a stored access token and a status that is neither 0 nor 1. Status 3
            // passes only while spare time is above 0, so status 3 with spare time 0 gives false.
            // A null entity passes this test, but both branches below then require a non-null
            // entity.
            if(!StringUtils.isEmpty(AppPreferences.getAccessToken()) && (entity == null || entity.getProductStatus() != 3 || entity.getSpareTime() > 0) && (entity == null || !(entity.getProductStatus() == 0)) && (entity == null || !(entity.getProductStatus() == 1))){
                // The SIM carrier code and the product's carrier name must agree and the product
                // must be active, so a Unicom SIM with a "Chinatelecom" product stays false.
                if (NetworkCodes.OPERATOR_UNICOM.equals(cCode) && entity != null && entity.isActiveStatus() && "Chinaunicom".equals(entity.getCarrier())){
                    isFree = true;
                }else if((NetworkCodes.OPERATOR_TELECOM.equals(cCode) || NetworkCodes.OPERATOR_TELECOM_THIRD.equals(cCode)) && entity != null && entity.isActiveStatus() && "Chinatelecom".equals(entity.getCarrier())){
                    isFree = true;
                }
            }
        }
        return isFree;
    }
	
	/**
	 * The checks run in a set order: network first, then the SD card, then the dialog, with the
	 * callback passed through to the dialog.
	 */
	public static boolean checkDownLoad(Context context, FreeFlowDialogs.FreeFlowContinueCallback callback){
		if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_net_hint));
            return false;
        } else if (!FileUtils.hasPhoneSDCard()) {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_sdcard_hint));
            return false;
        } else if (FreeFlowDialogs.downloadVideoDialog(context, callback)) {
            return true;
        }
		return false;
	}
    
    public static boolean checkUpload(Context context, FreeFlowDialogs.FreeFlowContinueCallback callback){
    	if (!NetworkUtils.isNetValid()) {
    		ToastUtils.showWarnToast(context.getResources().getString(R.string.no_net_hint));
    		return false;
    	} else if (FreeFlowDialogs.uploadVideoDialog(context, callback)) {
    		return true;
    	}
    	return false;
    }
	
	
	   public static boolean isUnicomOrTelecom() {
	        boolean hasNetWork = true;
	        // On WIFI the carrier code decides. Only OPERATOR_TELECOM counts as telecom here,
	        // while isFree also accepts OPERATOR_TELECOM_THIRD.
	        if ("WIFI".equals(DeviceInfo.getCARRIER_STATE())) {
	            String cCode = DeviceInfo.getCr();
	            boolean isUniOrTele = NetworkCodes.OPERATOR_UNICOM.equals(cCode) || NetworkCodes.OPERATOR_TELECOM.equals(cCode);
	            return isUniOrTele;
	        } else if ("UNICOM".equals(DeviceInfo.getCARRIER_STATE()) || "TELECOM".equals(DeviceInfo.getCARRIER_STATE())) {
	            // hasNetWork is always true, so a UNICOM or TELECOM carrier state returns true
	            // without reading the code.
	            return hasNetWork;
	        }
	        return false;
	    }
	    
	    /** 判断是否是联通号码  */
	   public static boolean isUnicom() {
	        boolean hasNetWork = true;
	        if ("WIFI".equals(DeviceInfo.getCARRIER_STATE())) {
	            String cCode = DeviceInfo.getCr();
	            boolean isUni = NetworkCodes.OPERATOR_UNICOM.equals(cCode);
	            return isUni;
	        } else if ("UNICOM".equals(DeviceInfo.getCARRIER_STATE())) {
	            return hasNetWork;
	        }
	        return false;
	    }
	   
	    /** 判断是否是移动号码 */
	    public static boolean isMobile() {
	        boolean hasNetWork = true;
	        if ("WIFI".equals(DeviceInfo.getCARRIER_STATE())) {
	            String cCode = DeviceInfo.getCr();
	            // On WIFI either of the two mobile codes counts.
	            boolean isMobile = NetworkCodes.OPERATOR_MOBILE.equals(cCode) || NetworkCodes.OPERATOR_MOBILE_ALT.equals(cCode);
	            return isMobile;
	        } else if ("MOBILE".equals(DeviceInfo.getCARRIER_STATE())) {
	            return hasNetWork;
	        }
	        return false;
	    }
	    
	    /** 判断是否是电信号码  */
	    public static boolean isTelecom() {
	        boolean hasNetWork = true;
	        if ("WIFI".equals(DeviceInfo.getCARRIER_STATE())) {
	            String cCode = DeviceInfo.getCr();
	            boolean isTele = NetworkCodes.OPERATOR_TELECOM.equals(cCode);
	            return isTele;
	        } else if ("TELECOM".equals(DeviceInfo.getCARRIER_STATE())) {
	            return hasNetWork;
	        }
	        return false;
	    }
	    /** 判断是否是联通免流用户  */
	    public static boolean isUnicomCarrier() {
	        // Only the carrier name is compared. Product status and the active flag are not
	        // checked, as they are in isFree.
	        return UserSession.getProductStatusEntity() != null && "Chinaunicom".equals(UserSession.getProductStatusEntity().getCarrier());
	    }
	    
	    /** 判断是否是电信免流用户  */
	    public static boolean isTelecomCarrier() {
	        return UserSession.getProductStatusEntity() != null && "Chinatelecom".equals(UserSession.getProductStatusEntity().getCarrier());
	    }
	    
	    
	    /** 是否需要流量提醒 */
	    public static boolean isNeedRemind() {
	        // Reminds only non-free users on mobile data. Setting 5 reminds every time and sets
	        // the stored flag. Setting 6 reminds only while that flag is set, and clears it. Any
	        // other value never reminds. In mode 6 the flag is used up only on mobile data, so a
	        // call on WIFI keeps the reminder. Free users leave the flag untouched.
	        boolean isNeedRemind = false;
	        if (!isFree()) {
	            boolean needRemind = true;
	            if (5 == AppPreferences.getNetworkReminder()) {
	                AppPrefs.getInstance().needNetInfo(true);
	            } else if (6 == AppPreferences.getNetworkReminder()) {
	                if (AppPrefs.getInstance().isNeedNetInfo() && is3G()) {
	                    AppPrefs.getInstance().needNetInfo(false);
	                } else {
	                    needRemind = false;
	                }
	            } else {
	                needRemind = false;
	            }
	            if (!NetworkCodes.NETWORK_WIFI.equals(DeviceInfo.getAs()) && !NetworkCodes.NETWORK_NONE.equals(DeviceInfo.getAs()) && needRemind) {
	                isNeedRemind = true;
	            }
	        }
	        return isNeedRemind;
	    }
	    
	    /**
	     * 是否是wifi网络
	     */
	    public static boolean isWifiNet(){
	    	return NetworkCodes.NETWORK_WIFI.equals(DeviceInfo.getAs());
	    }
	    
	    /** 是否是移动数据网络  */
	    public static boolean is3G(){
	    	// True for any network type other than none and WIFI.
	    	return !NetworkCodes.NETWORK_NONE.equals(DeviceInfo.getAs()) && !NetworkCodes.NETWORK_WIFI.equals(DeviceInfo.getAs());
	    }
	    
	    /** 是否是免流用户 */
	    public static boolean isFreeUser(){
	    	ProductStatusEntity entity = UserSession.getProductStatusEntity();
	    	// The status rule matches isFree: 0 and 1 are never free, and 3 counts only with spare
	    	// time left. Here there is no token, network, carrier or active check, so status 2
	    	// with any carrier returns true.
	    	return entity != null && entity.getProductStatus()!=0 
					&& entity.getProductStatus()!=1
					&& (entity.getProductStatus()!=3 || entity.getSpareTime()>0);
	    }
	    
	    
	    /**
	     * 手动上传限制性判断
	     */
	    public static boolean isUploadNeedRemind() {
	            // Uses the same mode 5/6 logic as isNeedRemind, but with the separate upload flag
	            // and no free-user check, so free users can also be reminded.
	            boolean needRemind = true;
	            if(5 == AppPreferences.getNetworkReminder()){
	                AppPrefs.getInstance().needUploadNetInfo(true);
	            }else if(6 == AppPreferences.getNetworkReminder()){
	                if(AppPrefs.getInstance().isUploadNeedNetInfo() && is3G()){
	                	AppPrefs.getInstance().needUploadNetInfo(false);
	                }else {
	                    needRemind = false;
	                }
	            }else {
	                needRemind = false;
	            }

	            // Returns true only on mobile data and only when the mode logic above still wants
	            // a reminder.
	            if (NetworkCodes.NETWORK_WIFI.equals(DeviceInfo.getAs()) || NetworkCodes.NETWORK_NONE.equals(DeviceInfo.getAs()) || !needRemind) {
	            	return false;
	            }
	            else{
	            	return true;
	            }
	    }
}
