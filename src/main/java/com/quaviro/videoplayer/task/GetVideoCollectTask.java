/*
 * Asks for the favorite ids and tells the VideoContorller singleton whether this task's id is
 * among them. It scans every returned id for an equal value. A null model or null data sends
 * nothing, and failures are ignored.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.FavoriteModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 *  get whether this play mv is collected 
 */
public class GetVideoCollectTask extends BaseTask {
    

    public GetVideoCollectTask(int id) {
        super(id);
        TaskHelper.checkVideoCollectState(this, this, 0, id);
    }

    @Override
    public void success(Object entity) {
        FavoriteModel model = (FavoriteModel) entity;
        boolean collect = false;
        if (model != null && model.getData() != null) {
            for (Integer data : model.getData().getFavorite()) {
                if (data == id) {
                    collect = true;
                }
            }

            VideoContorller.getInstance().refreshCollectBtn(collect);
        }
    }

    @Override
    public void failed() {
    }

}
