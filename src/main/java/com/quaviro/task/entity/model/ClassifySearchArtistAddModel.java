package com.quaviro.task.entity.model;

public class ClassifySearchArtistAddModel extends BaseNetModel {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
