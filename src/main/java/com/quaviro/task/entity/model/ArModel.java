/*
 * Carries an ArrayList of ArEntity in data beside the BaseNetModel fields; it is null, not empty,
 * until set.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ArEntity;

import java.util.ArrayList;

public class ArModel extends BaseNetModel {
    private ArrayList<ArEntity> data;

    public ArrayList<ArEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ArEntity> data) {
        this.data = data;
    }
}
