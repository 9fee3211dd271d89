package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.CommentEntity;

import java.util.List;

public class RepliedCommentModel extends BaseNetModel {
    private List<CommentEntity> data;

    public List<CommentEntity> getData() {
        return data;
    }

    public void setData(List<CommentEntity> data) {
        this.data = data;
    }
}
