/*
 * Logs media eject and mount broadcasts and does nothing else.
 */
package com.quaviro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaviro.YytApplication;
import com.quaviro.utils.Logger;

/**
 * usb 拔插 接收器
 */
public class UsbBroadCastReceiver extends BroadcastReceiver {

    private Context context = YytApplication.getApplication();

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        Logger.info("UsbBroadCastReceiver", "onReceive");
        String action = intent.getAction();
        // Any other action produces only the generic onReceive log line.
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            Logger.info("UsbBroadCastReceiver", "ACTION_MEDIA_EJECT");
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            Logger.info("UsbBroadCastReceiver", "ACTION_MEDIA_MOUNTED");
        }
    }
}
