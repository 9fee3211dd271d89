package com.quaviro.helper;

import com.quaviro.AppSettingYYT;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;

/**
 * The constructor sends the log at once. On success, "mvnf" clears the stored play statistics and
 * "mp" clears the stored error statistics. Failure or any other type leaves both untouched.
 */
public class VideoStatisticsHelper implements ITaskListener, ITaskHolder {
    private String type;

    public VideoStatisticsHelper(String type, String data) {
        this.type = type;
        TaskHelper.videoPlaylog(this, this, 0, type, data);
    }

    @Override
    public void querySuccess(int queryIndex, int statusCode, int status, Object info) {
        if ("mvnf".equals(type)) {
            AppSettingYYT.setVideoplayStatistics("");
        } else if ("mp".equals(type)) {
            AppSettingYYT.setVideoplayErrorStatistics("");
        }
        TaskHelper.cancelTask(this);
    }

    @Override
    public void queryFailed(int queryIndex, int statusCode, int status, Object info) {

        TaskHelper.cancelTask(this);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {
        TaskHelper.cancelTask(this);
    }

}
