/*
 * Extends BaseNetModel with a single PlayStreamEntity payload, which stays null until setData is
 * called.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.task.entity.model.BaseNetModel;

/**
* 直播流实体
 */
public class PlayStreamModel extends BaseNetModel {
    private PlayStreamEntity data;

    public PlayStreamEntity getData() {
        return data;
    }

    public void setData(PlayStreamEntity data) {
        this.data = data;
    }
}
