/*
 * Holds a network response whose data payload is a list of PlayEntity items, kept by reference, so
 * callers share the same mutable list.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.BaseNetModel;

import java.util.List;

public class DetailMvMoreModel extends BaseNetModel {

    private List<PlayEntity> data;

    public List<PlayEntity> getData() {
        return data;
    }

    public void setData(List<PlayEntity> data) {
        this.data = data;
    }

    /**
     * Concatenation calls the list's toString, which lists each PlayEntity's own toString, and a
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "VideoDetailModel{" +
                "data=" + data +
                '}';
    }
}
