/*
 * Keeps one ChannelLogoEntity in data next to the inherited BaseNetModel fields; getData returns
 * null before setData.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ChannelLogoEntity;

public class ChannelLogoModel extends BaseNetModel {
    private ChannelLogoEntity data;

    public ChannelLogoEntity getData() {
        return data;
    }

    public void setData(ChannelLogoEntity data) {
        this.data = data;
    }
}
