/*
 * Background task that reads two stored statistic strings from app settings, one for plays and one
 * for play errors. It uploads each non-empty string under its own ssid after wrapping it in a
 * "(v2:...)" prefix and closing bracket. Each upload goes through VideoStatisticsHelper.
 */
package com.quaviro.videoplayer.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.quaviro.AppSettingYYT;
import com.quaviro.helper.VideoStatisticsHelper;
import com.quaviro.utils.LogUtil;

/**
 * MV播放后返回上报
 */
public class UploadVideoPlayStatisticsTask extends AsyncTask<Void, Void, Void> {
    public static final String VIDEO = "mvnf";// MV播放
    public static final String VIDEO_ERROR = "mp";// MV播放失败

    @Override
    protected Void doInBackground(Void... arg0) {
        staticVideo(AppSettingYYT.getVideoplayStatistics(), VIDEO);
        staticVideo(AppSettingYYT.getVideoplayErrorStatistics(), VIDEO_ERROR);
        return null;
    }

    /**
     * <p>
     * staticVideo(封装统计字符串,并做非空判断)<br>
     * 
     * @param statisticUrl
     */
    private void staticVideo(String statisticUrl, String ssid) {
        StringBuffer sBuffer = new StringBuffer(statisticUrl);
        String contents = sBuffer.toString();
        if (!TextUtils.isEmpty(contents)) {
            // Example: the contents "abc" become "(v2:abc)" before they are handed to processNet.
            sBuffer.insert(0, "(v2:");
            sBuffer.append(")");
            processNet( sBuffer.toString(),ssid);
        }
    }

    /**
     * <p>
     * processNet(提交统计)<br>
     * 
     * @param statisticContents
     */
    private void processNet(String statisticContents,String  ssid) {
        try {
            // Any exception from the helper is logged and swallowed, so a failure on the play
            // statistic still lets doInBackground go on to the error statistic.
            new VideoStatisticsHelper(ssid, statisticContents);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
