/*
 * Extends BaseNetModel with data, a list of RoomMessageEntity items that stays null until setData
 * is called.
 */
package com.quaviro.data.model;

import com.quaviro.task.entity.live.RoomMessageEntity;
import com.quaviro.task.entity.model.BaseNetModel;

import java.util.ArrayList;

public class RoomMessageModel extends BaseNetModel {
    private ArrayList<RoomMessageEntity> data;

    public ArrayList<RoomMessageEntity> getData() {
        return data;
    }

    public void setData(ArrayList<RoomMessageEntity> data) {
        this.data = data;
    }
}
