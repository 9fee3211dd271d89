/*
 * Holds a network response whose data payload is a single GrantResultEntity, stored by reference
 * and rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.GrantResultEntity;

public class GrantResultModel extends BaseNetModel {

    private GrantResultEntity data;

    public GrantResultEntity getData() {
        return data;
    }

    public void setData(GrantResultEntity data) {
        this.data = data;
    }

    /**
     * Returns a fixed label around data. The payload's own toString supplies the inner text, and
     * an unset payload prints as null.
     */
    @Override
    public String toString() {
        return "GrantResultEntity{" +
                "data=" + data +
                '}';
    }
}
