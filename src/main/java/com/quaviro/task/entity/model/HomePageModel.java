/*
 * Holds an ArrayList of ComponentEntity as data on top of BaseNetModel; the list is shared by
 * reference with whoever set it.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ComponentEntity;

import java.util.ArrayList;

public class HomePageModel extends BaseNetModel {
    private ArrayList<ComponentEntity> data;

    public ArrayList<ComponentEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ComponentEntity> data) {
        this.data = data;
    }
}
