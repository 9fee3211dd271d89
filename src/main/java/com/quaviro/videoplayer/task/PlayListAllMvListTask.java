/*
 * Fetches every MV in one playlist when built. It passes the playlist id and the list to the
 * VideoContorller singleton, or reports a failure with no details.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 * PlayList All Video Task
 *
 */
public class PlayListAllMvListTask extends BaseTask {
    
    public PlayListAllMvListTask(int id) {
        super(id);
        TaskHelper.getPlayListAllMVList(this, this, 0, id);
    }

    @Override
    public void success(Object entity) {
        VideoContorller.getInstance().playListAllMvSuccess(id, ((DetailMvMoreModel)entity).getData());
    }

    @Override
    public void failed() {
        VideoContorller.getInstance().playListAllMvFailed();
    }

}
