package com.quaviro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.quaviro.account.DeviceInfo;
import com.quaviro.config.NetworkCodes;
import com.quaviro.download.DownloadManager2;

/**
 * 监听网络切换：网络类型变化时按新网络处理下载队列（WiFi 继续、移动网络暂停、无网络暂停），
 * 切到移动网络时重新打开免流量提示。
 */
public class NetworkStateService extends Service {

    /** 切到移动网络后为 true，用户在下载页确认后由下载页关闭 */
    public static boolean showFreeFlowWarning = false;
    /** 移动网络下载提醒已被用户处理；切到移动网络时重置 */
    public static boolean remindDismissed = false;

    private String lastState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = DeviceInfo.getAs();
            if (TextUtils.equals(state, lastState)) {
                return;
            }
            lastState = state;
            if (isMobileNet(state)) {
                showFreeFlowWarning = true;
                remindDismissed = false;
            }
            DownloadManager2.getInstance().lauchDownLoad();
        }
    };

    /** 是否为移动网络（非 WiFi、非无网络） */
    public static boolean isMobileNet(String netState) {
        return !TextUtils.isEmpty(netState) && !NetworkCodes.NETWORK_WIFI.equals(netState)
                && !NetworkCodes.NETWORK_NONE.equals(netState);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastState = DeviceInfo.getAs();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
