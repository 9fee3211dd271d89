/*
 * Holds one ArtistInfoDataEntity in data over the BaseNetModel fields, reached through a plain
 * getter and setter pair.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ArtistInfoDataEntity;

/**
 * 歌手详情
 */
public class ArtistInfoModel extends BaseNetModel {
    private ArtistInfoDataEntity data;

    public ArtistInfoDataEntity getData() {
        return data;
    }

    public void setData(ArtistInfoDataEntity data) {
        this.data = data;
    }
}
