/*
 * Holds a network response whose data payload is a single PlayMVEntity, stored by reference and
 * rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.PlayMVEntity;

public class PlayMvModel extends BaseNetModel {

    private PlayMVEntity data;

    public PlayMVEntity getData() {
        return data;
    }

    public void setData(PlayMVEntity data) {
        this.data = data;
    }

    /**
     * Puts data inside a fixed label. String concatenation calls the payload's toString, and null
     * data prints as null.
     */
    @Override
    public String toString() {
        return "VideoDetailModel{" +
                "data=" + data +
                '}';
    }
}
