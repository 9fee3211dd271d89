/*
 * Holds an ArrayList of PlaylistRankEntity as data on top of BaseNetModel; when unset, the list
 * reads back as null rather than empty.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PlaylistRankEntity;

import java.util.ArrayList;

public class PlaylistRankModel extends BaseNetModel {
    private ArrayList<PlaylistRankEntity> data;

    public ArrayList<PlaylistRankEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlaylistRankEntity> data) {
        this.data = data;
    }
}
