/*
 * Loads a playlist's details by playlist id, optionally for one video in it, and reports to the
 * VideoContorller singleton. The constructor without a video id sets requestState to 3, and the
 * one with a video id sets it to 4. That code and videoId (0 when absent) are sent back on both
 * success and failure.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.PlayListDetailModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 * PlayList Detail Task
 */
public class PlayListDetailTask extends BaseTask {

    private int videoId = 0;
    private int requestState;

    public PlayListDetailTask(int playListId) {
        super(playListId);

        requestState = 3;
        TaskHelper.getPlayListDetail(this, this, 0, playListId);
    }

    public PlayListDetailTask(int playListId, int videoId) {
        super(playListId);
        this.videoId = videoId;

        requestState = 4;
        TaskHelper.getPlayListDetail(this, this, 0, playListId, videoId);
    }

    @Override
    public void success(Object entity) {
        VideoContorller.getInstance().playListDetailSuccess(id,
                ((PlayListDetailModel) entity).getData(), requestState, videoId);
    }

    @Override
    public void failed() {
        VideoContorller.getInstance().playListDetailFailed(requestState, videoId, this.getRequestId());
    }

}
