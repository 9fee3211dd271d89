/*
 * Holds a network response whose data payload is one AwardInfoEntity, kept by reference and
 * described by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.AwardInfoEntity;

public class AwardInfoModel extends BaseNetModel {

    private AwardInfoEntity data;

    public AwardInfoEntity getData() {
        return data;
    }

    public void setData(AwardInfoEntity data) {
        this.data = data;
    }

    /**
     * Wraps data in a fixed label. The concatenation calls data's own toString, or prints null
     * when data is unset.
     */
    @Override
    public String toString() {
        return "AwardInfoEntity{" +
                "data=" + data +
                '}';
    }
}
