package com.quaviro.helper;

import com.quaviro.AppSettingYYT;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;

/**
 * The constructor sends the log at once. On success, "mvnf" removes the sent records from the stored
 * play statistics and "mp" from the stored error statistics. Failure or any other type leaves both
 * untouched.
 */
public class VideoStatisticsHelper implements ITaskListener, ITaskHolder {
    private String type;
    private String sent;

    public VideoStatisticsHelper(String type, String data) {
        this.type = type;
        this.sent = data.substring("(v2:".length(), data.length() - 1);
        TaskHelper.videoPlaylog(this, this, 0, type, data);
    }

    @Override
    public void querySuccess(int queryIndex, int statusCode, int status, Object info) {
        if ("mvnf".equals(type)) {
            AppSettingYYT.setVideoplayStatistics(unsent(AppSettingYYT.getVideoplayStatistics()));
        } else if ("mp".equals(type)) {
            AppSettingYYT.setVideoplayErrorStatistics(unsent(AppSettingYYT.getVideoplayErrorStatistics()));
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

    /**
     * New records are put in front, joined by ';', so the sent ones end the stored value.
     */
    private String unsent(String current) {
        return current.endsWith(sent) ? current.substring(0, Math.max(0, current.length() - sent.length() - 1)) : current;
    }

}
