/*
 * Holds a network response whose data payload is a single VideoCaptureEntity, stored and returned
 * as the same reference with no copy.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.VideoCaptureEntity;

public class VideoCaptureModel extends BaseNetModel {

    private VideoCaptureEntity data;

    public VideoCaptureEntity getData() {
        return data;
    }

    public void setData(VideoCaptureEntity data) {
        this.data = data;
    }
}
