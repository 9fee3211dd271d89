/*
 * Routes app events to their senders: ad tracking URLs go to TrackingReporter, vrank hits and MV
 * play status become Intents for VrankStatisticsService and YinyuetaiMvStatusService, and
 * analytics events go straight to MobclickAgent. The Intent extras written here must match the
 * keys those services read back, such as url and id, or videoId and buffcout.
 */
package com.quaviro.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

import java.util.List;

/**
 * Static helpers that hand statistics and ad events to background services or threads, so callers never do
 * network work themselves.
 */
public class IntentServiceAgent {
    private static final String TAG = "IntentServiceAgent";

    /**
     * A null or empty list reports nothing; otherwise each URL is passed to onAdEvent in list
     * order with the same action.
     */
    public static void onAdEventList(Context context, List<String> urls, int action) {
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                IntentServiceAgent.onAdEvent(context, urls.get(i), action);
            }
        }
    }

    /**
     * Shorthand for the three-argument form with action 0.
     */
    public static void onAdEvent(Context context, String url) {
        onAdEvent(context, url, 0);
    }

    public static void onAdEvent(Context context, String url, int action) {
        String activity = context.toString();
        String cls = activity.substring(activity.lastIndexOf(".") + 1, activity.indexOf("@"));
        // An empty URL reports nothing; the report runs on TrackingReporter's own thread.
        if (!StringUtils.isEmpty(url)) {
            TrackingReporter.staticUrl(url);
        }
        LogUtil.e(TAG, "url:" + url);
    }

    /**
     * The service looks up a prepared request under the key url + id, so the caller must have
     * stored it in StatisticsController first; an empty url starts no service.
     */
    public static void onVrankEvent(Context context, String url, String id){
        LogUtil.i(TAG, "url:" + url);
        LogUtil.i(TAG, "id:" + id);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, VrankStatisticsService.class);
            intent.putExtra("url", url);
            intent.putExtra("id", id);
            context.startService(intent);
        }
    }

    //Mobclick Statistics
    public static void onMobclickEvent(String eventId, String cls) {
        // Any exception from the analytics call is swallowed so a statistics failure never reaches
        // the caller; the application context is used, so no Context argument is needed.
        try {
            MobclickAgent.onEvent(YytApplication.getApplication(), eventId, cls);
        } catch (Exception ex) {
        }
    }

    /**
     * Each argument is copied into an extra under its own name, the keys YinyuetaiMvStatusService
     * reads; the report itself runs later on that service's worker thread.
     */
    public static void onMvStatusEvent(Context context, int reqid, String videoId, String videoName,
            String videoUrl, int bitrate, int endplay, int buffcout, int sta) {
        Intent intent = new Intent(context, YinyuetaiMvStatusService.class);
        intent.putExtra("reqid", reqid);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("bitrate", bitrate);
        intent.putExtra("endplay", endplay);
        intent.putExtra("buffcout", buffcout);
        intent.putExtra("sta", sta);
        context.startService(intent);
        System.out.println("发送：：MvStatusAgent");
    }
}
