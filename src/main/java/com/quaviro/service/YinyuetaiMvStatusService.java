/*
 * Reports MV playback status from each intent on the IntentService worker thread. When the device
 * has a network it first resends reports saved in DatabaseManager, then sends the current one; a
 * current report that fails and has a videoId is saved for a later run.
 */
package com.quaviro.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.quaviro.database.DatabaseManager;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.Constants;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.StringUtils;

import java.util.Map;

public class YinyuetaiMvStatusService extends IntentService {

    private static final String TAG = "YinyuetaiMvStatusService";

    /**
     * Fetched in onCreate, which runs before any onHandleIntent call.
     */
    private DatabaseManager mDatabaseManager;
    private Map<String, Integer> map;

    public YinyuetaiMvStatusService() {
        super("yyt");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mDatabaseManager == null) {
            mDatabaseManager = DatabaseManager.getInstance();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String videoUrl = intent.getStringExtra("videoUrl");
        String videoName = intent.getStringExtra("videoName");
        String videoId = intent.getStringExtra("videoId");
        int reqid = intent.getIntExtra("reqid", 0);
        int bitrate = intent.getIntExtra("bitrate", 0);
        int endplay = intent.getIntExtra("endplay", 0);
        int buffcout = intent.getIntExtra("buffcout", 0);
        int sta = intent.getIntExtra("sta", 0);
        String as = DeviceInfoUtils.getAs();
        // Only the resend loop depends on this network check; the current report below is
        // attempted even with no network.
        if (!as.equals(Constants.NETWORK_TYPE_NONE)) {
            System.out.println("数据库数量：" + mDatabaseManager.getMvlistCount());
            // Each pass sends a saved row from getMvlist with reqid 5 and this intent's video
            // fields; the row is deleted only on 200, and any other code stops the loop so the
            // rest wait for a later intent.
            while (mDatabaseManager.getMvlistCount() > 0) {
                map = mDatabaseManager.getMvlist();
                if (map == null) {
                    break;
                }
                int result = HttpUtils.getMVPlayerStats(5, videoId, videoName,
                        videoUrl, bitrate, endplay, buffcout, sta, map);
                if (result == 200) {
                    mDatabaseManager.delMvlist();
                } else {
                    break;
                }
            }
        }
        int result = HttpUtils.getMVPlayerStats(reqid, videoId, videoName,
                videoUrl, bitrate, endplay, buffcout, sta, null);
        System.out.println("访问MV统计返回代码：" + result);
        Log.d(TAG, result + "");
        // Here both 200 and 206 count as delivered, while the resend loop accepts only 200.
        if ((result != 200) && (result != 206)) {
            if (!StringUtils.isEmpty(videoId)) {
            // Only the videoId and buffer count are saved, not the other fields.
            mDatabaseManager.saveMvlist(videoId,buffcout );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
