/*
 * Wraps one LiveItemFirstEntity in data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.LiveItemFirstEntity;

/**
 * 直播的第一个实体
 */
public class LiveItemFirstModel extends BaseNetModel {
    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    LiveItemFirstEntity data;

    public LiveItemFirstEntity getData() {
        return data;
    }

    public void setData(LiveItemFirstEntity data) {
        this.data = data;
    }

    /**
     * Prints the fixed label text, then data's own string; null data shows as data=null.
     */
    @Override
    public String toString() {
        return "NewLiveListFirstEntity [data=" + data + "]";
    }
}
