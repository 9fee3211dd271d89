/*
 * Holds a network response whose data payload is one RewardFreeAndVipEntity, stored and returned
 * as the same reference with no copy.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.RewardFreeAndVipEntity;

public class RewardGiftModel extends BaseNetModel {

    private RewardFreeAndVipEntity data;

    public RewardFreeAndVipEntity getData() {
        return data;
    }

    public void setData(RewardFreeAndVipEntity data) {
        this.data = data;
    }
}
