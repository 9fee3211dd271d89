/*
 * Extends BaseNetModel with a VideoHotInfo payload read through getData, which returns null until
 * setData is called.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.task.entity.model.BaseNetModel;

public class VideoRoomModel extends BaseNetModel {
    /**
     * error : 0
     * msg : ""
     * data : VideoHotInfoModel
     */

    private VideoHotInfo data;

    public VideoHotInfo getData() {
        return data;
    }

    public void setData(VideoHotInfo data) {
        this.data = data;
    }
}
