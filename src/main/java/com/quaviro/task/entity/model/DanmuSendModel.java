/*
 * Holds an int cost and one DanmuSendDataEntity as data on top of BaseNetModel, with accessors and
 * a text form of both.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.DanmuSendDataEntity;

public class DanmuSendModel extends BaseNetModel {
    /**
     * Primitive, so it reads 0 when never set rather than null.
     */
    private int cost;
    private DanmuSendDataEntity data;

    public int getCost() {
        return cost;
    }

    public DanmuSendDataEntity getData() {
        return data;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setData(DanmuSendDataEntity data) {
        this.data = data;
    }

    /**
     * Example: cost 3 with no data gives DanmuSendModel{cost=3, data=null}.
     */
    @Override
    public String toString() {
        return "DanmuSendModel{" +
                "cost=" + cost +
                ", data=" + data +
                '}';
    }
}
