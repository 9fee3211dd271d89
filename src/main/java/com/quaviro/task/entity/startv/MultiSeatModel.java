/*
 * Extends BaseNetModel with a list of MultiSeatEntity items; getData returns the stored list
 * itself, or null if setData was never called.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.task.entity.model.BaseNetModel;

import java.util.List;

public class MultiSeatModel extends BaseNetModel {


    private List<MultiSeatEntity> data;

    public List<MultiSeatEntity> getData() {
        return data;
    }

    public void setData(List<MultiSeatEntity> data) {
        this.data = data;
    }
}
