/*
 * Network response model carrying a list of AdEntity in data on top of what BaseNetModel provides;
 * data stays null until set.
 */
package com.quaviro.task.entity.ad;

import com.quaviro.task.entity.model.BaseNetModel;

import java.util.ArrayList;

/**
 * 点播广告列表
 */
public class AdModel extends BaseNetModel {
    private ArrayList<AdEntity> data;

    public ArrayList<AdEntity> getData() {
        return data;
    }

    public void setData(ArrayList<AdEntity> data) {
        this.data = data;
    }
}
