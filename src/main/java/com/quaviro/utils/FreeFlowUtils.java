/*
 * Decides from the network type, the SIM carrier (both from DeviceInfoController) and the product
 * status (from UserDataController) whether traffic is currently free, whether a data-usage
 * reminder is due, and whether a download may start. isNeedRemind asks isFree first, then reads
 * the reminder setting and a pending flag held by FileController. Setting 4 raises that flag on
 * every call, and setting 5 consumes it once on cellular. The carrier helpers compare either the
 * SIM carrier code or the carrier string on the product status. checkDownLoad tests the network,
 * then storage, then shows a dialog.
 */
package com.quaviro.utils;

import android.content.Context;

import com.quaviro.AppSettingYYT;
import com.quaviro.utils.Constants;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.controller.FileController;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.ui.R;
import com.quaviro.view.dialog.FreeFlowDialogHelper;

public class FreeFlowUtils
{
    /**
     * 当设置省流量提醒,
     * 切换之后是否需要流量提醒对话框.
     *
     * @return  是否需要显示流量提醒.
     */
    public static boolean isNeedRemind()
    {
        if (isFree()) // 免流量
        {
            return false;
        }
        boolean isNeed = false;
        // Setting 4 raises the shared flag on every call, even on Wi-Fi, so a later switch to
        // setting 5 gives one pending reminder.
        if (AppSettingYYT.getNetworkReminder() == 4)
        {
            FileController.getInstance().needNetInfo(true);
            isNeed = true;
        }
        else if (AppSettingYYT.getNetworkReminder() == 5)
        {
            // The flag is consumed here only on a cellular connection. A call made while on
            // Wi-Fi keeps the single pending reminder.
            if (FileController.getInstance().isNeedNetInfo() && is3G())
            {
                isNeed = true;
                FileController.getInstance().needNetInfo(false);
            }
        }
        // Even with isNeed set, a Wi-Fi or no-network state returns false, so a reminder only
        // fires on a cellular connection.
        return !Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoController.getAs())
                && !Constants.NETWORK_TYPE_NONE.equals(DeviceInfoController.getAs()) && isNeed; // 3G/GPRS
    }

    /**
     * 当前网络是否免流量
     */
    public static boolean isFree()
    {
        boolean result = false;
        // With no network the result stays false whatever the subscription.
        if (!DeviceInfoController.getAs().equals(Constants.NETWORK_TYPE_NONE))
        {
            String cr = DeviceInfoController.getCr();
            ProductStatusEntity productStatusEntity = UserDataController.getProductStatusEntity();
            // Needs a non-empty access token. If a product status exists, status 0 and 1 fail, and
            // status 3 passes only while spare time is above zero: status 3 with spare time 0
            // gives false. A null entity passes this gate, but both carrier branches below need a
            // non-null entity, so the result stays false.
            if (!StringUtils.isEmpty(AppSettingYYT.getAccessToken())
                    && ((productStatusEntity == null) || ((productStatusEntity.getProductStatus() != 3) || (productStatusEntity
                            .getSpareTime() > 0L)))
                    && ((productStatusEntity == null) || (productStatusEntity.getProductStatus() != 0))
                    && ((productStatusEntity == null) || (productStatusEntity.getProductStatus() != 1)))
            {
                // The SIM carrier and the subscribed carrier must agree. A Unicom SIM whose
                // product status names Chinatelecom gives false.
                if (Constants.UNICOM_CARRIER.equals(cr) && productStatusEntity != null && productStatusEntity.isActiveStatus()
                        && "Chinaunicom".equals(productStatusEntity.getCarrier()))
                {
                    result = true;
                }
                else if (Constants.TELECOM_CARRIER.equals(cr) && productStatusEntity != null && productStatusEntity.isActiveStatus()
                        && "Chinatelecom".equals(productStatusEntity.getCarrier()))
                {
                    result = true;
                }
            }
        }
        return result;
    }
    
    
    /** 
    * 是否为联通用户或电信用户
    *
    * @return  是否为联通用户或电信用户 必须有产品状态
    */
    public static boolean isFreeUser(){
        ProductStatusEntity mProductStatusEntity = UserDataController.getProductStatusEntity();
        boolean result = false;
        if( mProductStatusEntity!= null){
            // Same status rule as in isFree, but with no token, network or carrier check, so a
            // user counts here even while on Wi-Fi or with a different SIM.
            if((mProductStatusEntity.getProductStatus() != 0) && 
                    (mProductStatusEntity.getProductStatus() != 1)&&
                    ((mProductStatusEntity.getProductStatus() != 3)||(mProductStatusEntity.getSpareTime()>0L))){
                result = true;
            }
        }
       return result;
    }

    /**
     * 是否为联通卡
     */
    public static boolean isUnicom()
    {
        String cr = DeviceInfoController.getCr();
        return Constants.UNICOM_CARRIER.equals(cr);
    }

    public static boolean isMobile()
    {
        String cr = DeviceInfoController.getCr();
        return Constants.MOBILE_CARRIER_1.equals(cr) || Constants.MOBILE_CARRIER_2.equals(cr);
    }

    /**
     * 是否为联通卡或电信卡
     *
     * @return  其他运营商或者无SIM卡时返回false
     */
    public static boolean isUnicomOrTelecom()
    {
        String cr = DeviceInfoController.getCr();
        return Constants.UNICOM_CARRIER.equals(cr) || Constants.TELECOM_CARRIER.equals(cr);
    }

    /**
     * 是否为电信卡
     */
    public static boolean isTelecom()
    {
        String cr = DeviceInfoController.getCr();
        return Constants.TELECOM_CARRIER.equals(cr);
    }
    
    public static boolean isUnicomCarrier(){
        if(UserDataController.getProductStatusEntity() != null){
            // Tests the carrier recorded on the product status, not the SIM, unlike isUnicom.
            return "Chinaunicom".equals(UserDataController.getProductStatusEntity().getCarrier());
        }
        return false;
    }
    public static boolean isTelecomCarrier(){
        if(UserDataController.getProductStatusEntity() != null){
            return "Chinatelecom".equals(UserDataController.getProductStatusEntity().getCarrier());
        }
        return false;
    }

    public static boolean is3G()
    {
        // This is the cellular test behind isNeedRemind's setting 5 branch.
        return !Constants.NETWORK_TYPE_NONE.equals(DeviceInfoController.getAs()) // 2G/3G/4G
                && !Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoController.getAs()); // 2G/3G/4G
    }

    /**
     * check DownLoad.
     * 
     * @param context
     * @param mListener
     * @return  if failed,return false,otherwise, return true
     */
    public static boolean checkDownLoad(Context context, FreeFlowDialogHelper.FreeFlowDialogListener mListener)
    {
        // The first failing check shows a warning toast and returns false. Only a true result from
        // the dialog returns true.
        if (NetUtils.isNetValid() == false)
        {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_net_hint));
        }
        else if (SaveUtils.hasPhoneSDCard() == false)
        {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_sdcard_hint));
        }
        else if (FreeFlowDialogHelper.downloadVideoDialog(context, mListener) == true)
        {
            return true;
        }
        return false;
    }
}
