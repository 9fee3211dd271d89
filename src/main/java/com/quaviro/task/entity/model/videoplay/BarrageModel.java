/*
 * Holds a network response whose data payload is an ArrayList of BarrageEntity items, kept and
 * returned by reference without copying, so callers share one mutable list.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.BarrageEntity;

import java.util.ArrayList;

public class BarrageModel extends BaseNetModel {

    private ArrayList<BarrageEntity> data;

    public ArrayList<BarrageEntity> getData() {
        return data;
    }

    public void setData(ArrayList<BarrageEntity> data) {
        this.data = data;
    }
}
