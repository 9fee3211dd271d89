/*
 * Sends ranking statistics for downloads, shares and comments in two steps. A public method sends
 * a first request (task 100, 102 or 110) and remembers its arguments. querySuccess then converts
 * the returned s value with YytJni.s2kJni and sends the matching second request (101, 103 or 111)
 * with those arguments. Play statistics go out as task 108 or 109, and a 108 result is passed to
 * VideoPlayManager as progress data. Any failed task other than 0 re-sends the push bind as task
 * 0.
 */
package com.quaviro.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.PlayTimeEntity;
import com.quaviro.task.entity.VrankStatisticsEntity;
import com.quaviro.task.entity.model.VrankPlayModel;
import com.quaviro.task.entity.model.VrankStatisticsModel;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.jni.YytJni;
import com.quaviro.videoplayer.state.VideoPlayManager;

import java.util.ArrayList;
import java.util.List;

public class VrankStatisticsReporter implements TaskKey, TaskCallback {


    /**
     * Remembered between the two steps, so when two calls of one kind overlap, both second
     * requests use the later id.
     */
    private int vrankId, downloadId;

    private String shareId;

    private String shareType;

    private int shareTarget;


    /**
     * The context is not kept.
     */
    public VrankStatisticsReporter(Context context) {
    }

    public VrankStatisticsReporter() {
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    private void getVrankDownloadStatistics(int id, String s) {
        ApiRequests.getVarnkDownloadStatistics(this, this, 101, id, s);
    }

    private void getVrankShareStatistics(String s, String s2, int target, String t) {
        ApiRequests.getShareStatistics(this, this, 103, s, s2, target, t);
    }

    private void getVrankCommentStatistics(int id, String s) {
        ApiRequests.getVarnkCommentStatistics(this, this, 111, id, s);
    }

    @Override
    public void querySuccess(int taskType, int taskId, int entityType, Object result) {
        // Only results of entity type 4 are handled; every other result is dropped.
        if (entityType == 4 && result != null) {
            // Example: getVrankDownloadStatistics(42) sends task 100 with an empty s; a reply
            // carrying s leads to task 101 with id 42 and the converted s.
            if (100 == taskType) {
                VrankStatisticsModel v = (VrankStatisticsModel) result;
                if (v != null) {
                    VrankStatisticsEntity e = v.getData();
                    if (e != null && !TextUtils.isEmpty(e.getS())) {
                        getVrankDownloadStatistics(downloadId, YytJni.s2kJni(e.getS()));
                    }
                }
            } else if (102 == taskType) {
                VrankStatisticsModel v = (VrankStatisticsModel) result;
                if (v != null) {
                    VrankStatisticsEntity e = v.getData();
                    if (e != null && !TextUtils.isEmpty(e.getS())) {
                        getVrankShareStatistics(shareId, shareType, shareTarget, YytJni.s2kJni(e.getS()));
                    }
                }
            } else if (110 == taskType) {
                VrankStatisticsModel v = (VrankStatisticsModel) result;
                if (v != null) {
                    VrankStatisticsEntity e = v.getData();
                    if (e != null && !TextUtils.isEmpty(e.getS())) {
                        getVrankCommentStatistics(vrankId, YytJni.s2kJni(e.getS()));
                    }
                }
            } else if (108 == taskType) {
                // The float array is boxed into a list, and a null array gives an empty list. Any
                // failure, such as a wrong result type or missing data, reports null progress
                // instead.
                try {
                    VrankPlayModel model = (VrankPlayModel) result;
                    PlayTimeEntity entity = model.getData();
                    float[] floats = entity.getDoStatistics();
                    List<Float> list = new ArrayList<>();
                    if (floats != null) {
                        for (int i = 0; i < floats.length; i++) {
                            list.add(floats[i]);
                        }
                    }
                    VideoPlayManager.getInstance().setVrankPlayProgress(list, entity.getS());
                } catch (Exception e) {
                    AppLogger.error(e.toString());
                    VideoPlayManager.getInstance().setVrankPlayProgress(null, null);
                }
            }
        }
    }

    @Override
    public void queryFailed(int what, int arg1, int arg2, Object failObj) {
        if (0 != what) {// 绑定请求(0)自身失败时不再重试
            ApiRequests.bindApnsTask(this, this, 0);
        }
        // A failed 108 request reports the same null progress as a reply that could not be read.
        if (108 == what) {
            VideoPlayManager.getInstance().setVrankPlayProgress(null, null);
        }
    }

    public void getVrankDownloadStatistics(int id) {
        downloadId = id;
        ApiRequests.getVarnkDownloadStatistics(this, this, 100, id, "");
    }

    public void getVrankCommentStatistics(int id) {
        vrankId = id;
        ApiRequests.getVarnkCommentStatistics(this, this, 110, id, null);
    }

    /**
     * A non-empty s is converted before sending. A time of 0 sends task 108 with the URL, and its
     * reply sets play progress. Any other time sends task 109 with an empty URL, and querySuccess
     * ignores that reply.
     */
    public void getVrankPlayStatistics(int id, String s, float time, String url) {
        if (!TextUtils.isEmpty(s)) {
            s = YytJni.s2kJni(s);
        }
        if (0 == time) {
            ApiRequests.getVarnkPlayStatistics(this, this, 108, id, s, time, url);
        } else {
            ApiRequests.getVarnkPlayStatistics(this, this, 109, id, s, time, "");
        }
    }

    /**
     * The share type is always "VIDEO"; the arguments are stored for the second request, task 103.
     */
    public void getVrankShareStatistics(String id, int target) {
        shareId = id;
        shareType = "VIDEO";
        shareTarget = target;
        ApiRequests.getShareStatistics(this, this, 102, shareId, shareType, shareTarget, null);
    }

    /**
     * Cancels all pending tasks registered with this object as key.
     */
    public void onDestory() {
        ApiRequests.cancelTask(this);
    }
}
