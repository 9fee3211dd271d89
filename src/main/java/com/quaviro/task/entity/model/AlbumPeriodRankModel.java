/*
 * Holds one AlbumPeriodRankEntity in data on top of what BaseNetModel provides; data stays null
 * until setData is called.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.AlbumPeriodRankEntity;

public class AlbumPeriodRankModel extends BaseNetModel {
    private AlbumPeriodRankEntity data;

    public AlbumPeriodRankEntity getData() {
        return data;
    }

    public void setData(AlbumPeriodRankEntity data) {
        this.data = data;
    }
}
