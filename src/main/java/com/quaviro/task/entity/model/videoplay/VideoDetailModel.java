/*
 * Holds a network response whose data payload is one VideoDetailEntity, stored by reference and
 * rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;

public class VideoDetailModel extends BaseNetModel {

    private VideoDetailEntity data;

    public VideoDetailEntity getData() {
        return data;
    }

    public void setData(VideoDetailEntity data) {
        this.data = data;
    }

    /**
     * Returns a fixed label around data. Concatenation calls VideoDetailEntity's toString for the
     * inner text, or writes null when data is unset.
     */
    @Override
    public String toString() {
        return "VideoDetailModel{" +
                "data=" + data +
                '}';
    }
}
