/*
 * Holds a network response whose data payload is one FavoriteEntity, stored by reference and
 * rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.FavoriteEntity;

public class FavoriteModel extends BaseNetModel {

    private FavoriteEntity data;

    public FavoriteEntity getData() {
        return data;
    }

    public void setData(FavoriteEntity data) {
        this.data = data;
    }

    /**
     * Wraps data in a fixed label. String concatenation calls FavoriteEntity's toString, or yields
     * null when data is unset.
     */
    @Override
    public String toString() {
        return "FavoriteModel{" +
                "data=" + data +
                '}';
    }
}
