/*
 * Holds an ArrayList of MVFliterEntity as data on top of the BaseNetModel fields; getData returns
 * the same list instance.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MVFliterEntity;

import java.util.ArrayList;

public class MVFliterModel extends BaseNetModel {
    private ArrayList<MVFliterEntity> data;

    public ArrayList<MVFliterEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MVFliterEntity> data) {
        this.data = data;
    }
}
