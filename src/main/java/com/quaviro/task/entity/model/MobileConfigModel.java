/*
 * Holds an ArrayList of MobileConfigEntity as data over the BaseNetModel fields; it stays null,
 * not empty, until setData is called.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MobileConfigEntity;

import java.util.ArrayList;

public class MobileConfigModel extends BaseNetModel {
    private ArrayList<MobileConfigEntity> data;

    public ArrayList<MobileConfigEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MobileConfigEntity> data) {
        this.data = data;
    }
}
