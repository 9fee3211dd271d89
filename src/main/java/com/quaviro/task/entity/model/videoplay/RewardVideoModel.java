package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.RewardVideoEntity;

/**
 * Holds a network response whose data payload is one RewardVideoEntity, stored and returned as the
 * same reference.
 */
public class RewardVideoModel extends BaseNetModel {
    private RewardVideoEntity data;

    public RewardVideoEntity getData() {
        return data;
    }

    public void setData(RewardVideoEntity data) {
        this.data = data;
    }
}
