/*
 * Holds a list of NavigationArtistGroupDataEntity as data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.NavigationArtistGroupDataEntity;

import java.util.List;

public class NavigationArtistGroupModel extends BaseNetModel {
    /**
     * Package-private, so same-package code can read or replace it without the accessors.
     */
    List<NavigationArtistGroupDataEntity> data;

    public List<NavigationArtistGroupDataEntity> getData() {
        return data;
    }

    public void setData(List<NavigationArtistGroupDataEntity> data) {
        this.data = data;
    }

    /**
     * Prints only data, through the list's own toString; the inherited fields are omitted.
     */
    @Override
    public String toString() {
        return "NavigationArtistGroupModel{" +
                "data=" + data +
                '}';
    }
}
