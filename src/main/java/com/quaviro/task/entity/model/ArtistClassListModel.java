/*
 * Holds a list of ArtistsInfoEntity in data on top of the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ArtistsInfoEntity;

import java.util.List;

public class ArtistClassListModel extends BaseNetModel {
    private List<ArtistsInfoEntity> data;

    public List<ArtistsInfoEntity> getData() {
        return data;
    }

    public void setData(List<ArtistsInfoEntity> data) {
        this.data = data;
    }

    /**
     * Prints only data, through the list's own toString, so the inherited fields are left out; a
     * null list shows as data=null.
     */
    @Override
    public String toString() {
        return "ArtistClassListModel{" +
                "data=" + data +
                '}';
    }
}
