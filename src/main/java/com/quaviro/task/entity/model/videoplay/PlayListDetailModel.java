/*
 * Holds a network response whose data payload is one PlayListDetailEntity, stored by reference and
 * rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;

public class PlayListDetailModel extends BaseNetModel {

    private PlayListDetailEntity data;

    public PlayListDetailEntity getData() {
        return data;
    }

    public void setData(PlayListDetailEntity data) {
        this.data = data;
    }

    /**
     * Wraps data in a fixed label. Concatenation uses PlayListDetailEntity's toString for the
     * inner text, or null when no payload was set.
     */
    @Override
    public String toString() {
        return "PlayListDetailEntity{" +
                "data=" + data +
                '}';
    }
}
