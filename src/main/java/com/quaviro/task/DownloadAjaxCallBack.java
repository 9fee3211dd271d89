/*
 * Receives progress, success and failure callbacks for one video transfer started by
 * VideoDownHelper and feeds them back into that helper's shared static state. Each progress call
 * works out speed from the previous call's byte count and time, records new traffic, and writes
 * position and size to the entity. It then persists the entity, posts DS_DOWNLOADING to the
 * registered listener through the shared handler and redraws the shared notification view. Success
 * and failure both compare the file length on disk with the stored size before reporting
 * completion. A finished transfer of the wrong length is treated as a failure, and an HTTP 416
 * reply with a full-length file counts as success.
 */
package com.quaviro.task;

import android.annotation.SuppressLint;
import android.view.View;

import com.quaviro.controller.VideoPlayStatisticsController;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.SecurityLinkHelper;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadAjaxCallBack extends AjaxCallBack<File> {

    /**
     * The entity this callback updates; the same object is persisted and passed to the listener,
     * so its fields always carry the latest progress.
     */
    private final DownloadMvEntity finalVideo;
    DownloadAjaxCallBack(DownloadMvEntity video){
        this.finalVideo = video;
    }

    // 当前下载百分比
    int progress = 0;
    /**
     * Byte position and wall-clock time from the previous progress call; a preTime of 0 marks the
     * first call, where no speed is computed and speed stays 0.
     */
    Long preCount = 0l;
    Long preTime = 0l;

    @Override
    public void onLoading(final long count, final long current) {

        final String path;
        // Repeats the directory choice made when the transfer started and re-marks the entity, so
        // getDownloadFile later looks in the same place; a plain file with the directory's name is
        // replaced by a directory.
        if (Config.getVideoCacheExt()){
            path = SDUtils.getExtSdPath() + "/YinyuetaiVideo/";
            finalVideo.setIsExt(true);
        } else {
            path = Config.VIDEO_LOAD_PATH;
            finalVideo.setIsExt(false);
        }
        final File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        else if (dir.isFile()){
            dir.delete();
            dir.mkdirs();
        }

        LogUtil.i("VideoDownHelper", finalVideo.getTitle() + ":" + current + "/" + count);
        Long time = System.currentTimeMillis();

        int speed = 0;
        if (preTime != null && preTime != 0l && time > preTime){

            // Speed is bytes per millisecond since the last call: 200000 new bytes over 200 ms
            // gives 1000, which setMSpeed receives as 1000*1000/1024/8 = 122.
            speed = (int) ((current - preCount)  / (time - preTime));

            if (speed < 0)
                speed = 0;
        }

        // Only a positive increase is added to the traffic statistics, so a position that goes
        // back adds nothing.
        Long temp = current - preCount;
        if (temp > 0)
            Config.addStatistics(temp);

        preTime = time;
        preCount = current;
        progress  = (int) (current * 100 / count);

        LogUtil.i("VideoDownHelper", "progress:" + progress);
        LogUtil.i("VideoDownHelper", "speed:" + speed *1000);

        finalVideo.setCurPos(current);
        finalVideo.setVideoSize(count);
        finalVideo.setMSpeed(speed * 1000 / 1024 / 8);
        VideoDownHelper.updateDownProgress(finalVideo);

        // The listener is called through mHanlder so its work runs on the handler's thread rather
        // than on the download thread.
        VideoDownHelper.mHanlder.post(new Runnable(){

            @Override
            public void run() {

                if (VideoDownHelper.callback != null){
                    VideoDownHelper.callback.updateProgress(finalVideo, VideoDownHelper.DS_DOWNLOADING);
                }
            }
        });

        VideoDownHelper.mInstance.updateView.setTextViewText(R.id.notification_title, finalVideo.getTitle());
        VideoDownHelper.mInstance.updateView.setViewVisibility(R.id.notification_title, View.VISIBLE);
        VideoDownHelper.mInstance.updateView.setProgressBar(R.id.notification_pb, (int)count, (int)current, false);
        VideoDownHelper.mInstance.updateView.setViewVisibility(R.id.notification_pb, View.VISIBLE);
        VideoDownHelper.mInstance.updateView.setTextViewText(R.id.notification_speed_progress, (int) (current * 100 / count) + "%");
        VideoDownHelper.mInstance.updateView.setViewVisibility(R.id.notification_speed_progress, View.VISIBLE);
        VideoDownHelper.mInstance.updateView.setViewVisibility(R.id.notification_speed_tv,View.GONE);
        VideoDownHelper.mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv,View.GONE);

        VideoDownHelper.mInstance.updateNotification.icon = R.drawable.ic_launcher;
        VideoDownHelper.mInstance.updateNotification.contentView = VideoDownHelper.mInstance.updateView;
        VideoDownHelper.mInstance.updateNotification.contentIntent = VideoDownHelper.mInstance.updatePIntent;
        // The notification is re-posted only on every third progress call (counts 0, 3, 6...) and
        // only while the entity is still DS_DOWNLOADING, so a paused transfer does not bring it
        // back.
        if(VideoDownHelper.notificationCount % 3  == 0 && finalVideo.getLoadStatus() == VideoDownHelper.DS_DOWNLOADING){
            VideoDownHelper.updateManager.notify(0, VideoDownHelper.mInstance.updateNotification);
        }
        VideoDownHelper.notificationCount++;

        super.onLoading(count, current);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onSuccess(File t) {

        if (Config.LogFlag){
            VideoPlayStatisticsController.getInstance().statisticsVideoDownlaodSuccess(finalVideo.getUrl(), SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()), "success ", finalVideo);
        }
        // Success is accepted only when the file length equals the size recorded by onLoading;
        // otherwise it goes down the failure path with error code 0.
        if (VideoDownHelper.checkoutSize(finalVideo)){
            VideoDownHelper.downlaodSuccess(finalVideo);
        }else {
            VideoDownHelper.downloadFailed(finalVideo,0, "download_success but size not match");
        }

        super.onSuccess(t);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.i("VideoDownHelper", "onFailure:errorNo:"+errorNo+"strMsg:"+strMsg+";Url" +finalVideo.getUrl());
        // HTTP 416 means the requested range could not be served; when the file on disk already
        // matches the full size, the transfer is treated as complete.
        if (errorNo == 416 && VideoDownHelper.checkoutSize(finalVideo)){
            if (Config.LogFlag){
                VideoPlayStatisticsController.getInstance().statisticsVideoDownlaodSuccess(finalVideo.getUrl(), SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()), "success 416  ", finalVideo);
            }
            VideoDownHelper.downlaodSuccess(finalVideo);
        } else {
            if (Config.LogFlag){
                VideoPlayStatisticsController.getInstance().statisticsVideoDownlaodSuccess(finalVideo.getUrl(), SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()), "failed"+errorNo +"  ", finalVideo);
            }
            VideoDownHelper.downloadFailed(finalVideo, errorNo, strMsg);
        }
        super.onFailure(t, errorNo, strMsg);

    }
}
