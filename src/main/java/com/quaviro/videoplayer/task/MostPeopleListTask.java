/*
 * Requests the more-MV list for one id when built. It passes the data and the id to
 * mostPeopleSuccess, or calls mostPeopleFailed on the VideoContorller singleton.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 * Anyone Like Task
 */
public class MostPeopleListTask extends BaseTask {
    

    public MostPeopleListTask(int id) {
        super(id);
        TaskHelper.getDetailMvMore(this, this, 0, id, 1, "0", 36);
    }

    @Override
    public void success(Object entity) {
        VideoContorller.getInstance().mostPeopleSuccess(id, ((DetailMvMoreModel) entity).getData());

    }

    @Override
    public void failed() {
        VideoContorller.getInstance().mostPeopleFailed();

    }

}
