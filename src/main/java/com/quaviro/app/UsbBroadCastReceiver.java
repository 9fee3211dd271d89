/*
 * Reacts to storage media being ejected or mounted by resyncing the video-download records, then
 * broadcasts USBCHANGE so listeners can refresh. On eject, the external download records are
 * dropped from DatabaseManager. On mount, a download list read from storage (if any) is written
 * into SDDownloadMVDatebase, and the list held there is then copied into DatabaseManager. Other
 * actions do nothing.
 */
package com.quaviro.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaviro.YytApplication;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.database.SDDownloadMVDatebase;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SDUtils;

import java.io.File;
import java.util.List;

public class UsbBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "UsbBroadCastReceiver";

    /**
     * Broadcasts go through the application context fetched when the receiver is constructed, not
     * through the context passed to onReceive.
     */
    private Context mContext = YytApplication.getApplication();
    public static final String USBCHANGE = "USBCHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive");

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            LogUtil.i(TAG, "ACTION_MEDIA_EJECT");
            DatabaseManager.getInstance().removeExtVideoDown();
            // 通知MV下载列表页面
            Intent it = new Intent();
            it.setAction(USBCHANGE);
            mContext.sendBroadcast(it);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            LogUtil.i(TAG, "ACTION_MEDIA_MOUNTED");
            List<DownloadMvEntity> mvList = SDUtils.readDownMvList();
            if (mvList != null && mvList.size() > 0) {
                if (SDUtils.isMoreSdcard()) {
                    // This runs only after a non-empty list has been read and only when SDUtils
                    // reports more than one card: the external card's .down.dat under
                    // YinyuetaiVideo is deleted before the list is cached.
                    String extPath = SDUtils.getExtSdPath() + "/YinyuetaiVideo/" + ".down.dat";
                    File extFile = new File(extPath);
                    if (extFile.exists()) {
                        extFile.delete();
                    }
                }
                SDDownloadMVDatebase.getInstance().updateVideoDownCache(mvList);
            }
            mvList = SDDownloadMVDatebase.getInstance().getDownloadMVList();
            DatabaseManager.getInstance().updateVideoDownCache(mvList);
            // 通知MV下载列表页面
            Intent it = new Intent();
            it.setAction(USBCHANGE);
            mContext.sendBroadcast(it);
        }
    }

}
