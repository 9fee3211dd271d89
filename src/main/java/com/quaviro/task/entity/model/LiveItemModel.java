/*
 * Holds an ArrayList of LiveItemDataEntity in data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.LiveItemDataEntity;

import java.util.ArrayList;

public class LiveItemModel extends BaseNetModel {
    ArrayList<LiveItemDataEntity> data;

    public ArrayList<LiveItemDataEntity> getData() {
        return data;
    }

    public void setData(ArrayList<LiveItemDataEntity> data) {
        this.data = data;
    }

    /**
     * Only data is printed, after a fixed label; for example, an empty list gives
     * LiveItemDataEntity [ data=[]].
     */
    @Override
    public String toString() {
        return "LiveItemDataEntity [ data=" + data + "]";
    }
}
