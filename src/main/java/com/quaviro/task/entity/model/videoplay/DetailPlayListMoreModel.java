package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.PlayListEntity;

import java.util.List;

public class DetailPlayListMoreModel extends BaseNetModel {
    private List<PlayListEntity> data;

    public List<PlayListEntity> getData() {
        return data;
    }

    public void setData(List<PlayListEntity> data) {
        this.data = data;
    }
}
