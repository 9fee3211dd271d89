/*
 * Serializable wrapper around a list of vertical video entries that reports model type 0 through
 * HasModelType.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArtistVerticalVideoDataEntity implements HasModelType, Serializable {
    /**
     * Starts as an empty ArrayList, so getDataList returns a usable list until setDataList
     * replaces it, possibly with null.
     */
    private List<VerticalVideoDataEntity> dataList = new ArrayList<>();

    public List<VerticalVideoDataEntity> getDataList() {
        return dataList;
    }

    @Override
    public int getModelType() {
        return 0;
    }

    public void setDataList(List<VerticalVideoDataEntity> dataList) {
        this.dataList = dataList;
    }
}
