/*
 * Requests the barrage list for one video id as soon as it is built. When the response is a
 * BarrageModel with non-null data, it passes that data and the id to the VideoContorller
 * singleton; failures produce no callback.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.BarrageModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 * Barrage Task
 */
public class BarrageTask extends BaseTask {
    
    public BarrageTask(int id) {
        super(id);
        TaskHelper.getBarrageList(this, this, 0, id);
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        super.queryFailed(queryIndex, resultType, resultCode, entity);
    }

    @Override
    protected void success(Object entity) {
        if (entity instanceof BarrageModel && ((BarrageModel) entity).getData() != null) {
            VideoContorller.getInstance().barrageListSuccess(((BarrageModel) entity).getData(), id);
        }
    }

    @Override
    protected void failed() {
    }

}
