package com.quaviro.helper;

import com.quaviro.AppSettingYYT;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.UploadVideoPlayStatisticsTask;

/**
 * The constructor sends the log at once. On success, "mvnf" removes the sent records from the stored
 * play statistics and "mp" from the stored error statistics. Failure or any other type leaves both
 * untouched.
 */
public class VideoStatisticsHelper implements ITaskListener, ITaskHolder {
    private String type;
    private String data;

    public VideoStatisticsHelper(String type, String data) {
        this.type = type;
        this.data = data;
        TaskHelper.videoPlaylog(this, this, 0, type, data);
    }

    @Override
    public void querySuccess(int queryIndex, int statusCode, int status, Object info) {
        if ("mvnf".equals(type)) {
            AppSettingYYT.setVideoplayStatistics(UploadVideoPlayStatisticsTask.unsent(AppSettingYYT.getVideoplayStatistics(), data));
        } else if ("mp".equals(type)) {
            AppSettingYYT.setVideoplayErrorStatistics(UploadVideoPlayStatisticsTask.unsent(AppSettingYYT.getVideoplayErrorStatistics(), data));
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
