/*
 * Initializes the Tencent IM SDK once per process with the app id and account type from a
 * UserSigEntity, sets its log level from LogUtil and tracks the connection state through a
 * connection listener. init guards the setup with a static flag, so later calls from any instance
 * return without touching the SDK.
 */
package com.quaviro.live.im;

import android.content.Context;

import com.tencent.TIMConnListener;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;
import com.quaviro.YytApplication;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.utils.LogUtil;

/**
 * IMSDK做初始化，初始化日志等级，初始化IMSDK链接
 */
public class IMSDKHelper {

    public static final int LOG_OFF = 1;// #define LOG_OFF 1 //关闭
    public static final int LOG_ERROR = 2;// #define LOG_ERROR 2 //仅error
    public static final int LOG_WARN = 3;// #define LOG_WARN 3 //error+warn
    public static final int LOG_INFO = 4;// #define LOG_INFO 4 //level<=4
    public static final int LOG_DEBUG = 5;// #define LOG_DEBUG 5 //全部
    /**
     * This starts as true; onConnected sets it and onDisconnected sets it back to false.
     */
    public boolean isClientStart = true;

    /**
     * Static, so every IMSDKHelper instance shares it; nothing here resets it.
     */
    public static boolean bSDKInited = false;

    /**
     * Returns true on every path, and ctx is not used: the SDK is set up with the application
     * object instead.
     */
    synchronized public boolean init(Context ctx, UserSigEntity info) {
        if (!bSDKInited) {
            // SDK初始化
            initTIMSDK(info.getImAppid(), info.getImAccountType());
            bSDKInited = true;
        }
        return true;
    }

    public boolean getClientStarted() {
        return isClientStart;
    }

    /**
     * 初始化TIMSDK
     **/
    private void initTIMSDK(int sdk_appid, String account_type) {
        // With app logging on, the SDK gets the debug level but its own printing is disabled;
        // otherwise its logging is turned off.
        if (LogUtil.getIsShowLog()) {
            TIMManager.getInstance().setLogPrintEanble(false);
            TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
        } else {
            TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        }

        TIMManager.getInstance().init(YytApplication.getApplication(), sdk_appid, String.valueOf(account_type));
        // The connection and refresh listeners are attached right after the SDK's init call.
        setConnCallBack();

        // 设置刷新监听
        TIMManager.getInstance().setRefreshLiistener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

    }

    private void setConnCallBack() {
        TIMConnListener connListener = new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtil.i("im connected");
                isClientStart = true;
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtil.i("im disconnected");
                // Any disconnect code clears the flag, and onConnected sets it again.
                isClientStart = false;
            }

            @Override
            public void onWifiNeedAuth(String name) {
            }
        };
        TIMManager.getInstance().setConnectionListener(connListener);
    }

}
