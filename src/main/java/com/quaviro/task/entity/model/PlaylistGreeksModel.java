/*
 * Holds an ArrayList of PlaylistGreeksEntity as data over BaseNetModel; the getter returns the
 * stored list itself, so changes through it alter this model.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PlaylistGreeksEntity;

import java.util.ArrayList;

public class PlaylistGreeksModel extends BaseNetModel {
    private ArrayList<PlaylistGreeksEntity> data;

    public ArrayList<PlaylistGreeksEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlaylistGreeksEntity> data) {
        this.data = data;
    }
}
