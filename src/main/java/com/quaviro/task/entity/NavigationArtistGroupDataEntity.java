/*
 * Serializable group of artists under one initial string. It holds the group key and its list of
 * NavigationArtistListEntity entries.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class NavigationArtistGroupDataEntity implements Serializable {

    private String initial;
    private List<NavigationArtistListEntity> artistList;

    public List<NavigationArtistListEntity> getArtistList() {
        return artistList;
    }

    public String getInitial() {
        return initial;
    }

    public void setArtistList(List<NavigationArtistListEntity> artistList) {
        this.artistList = artistList;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * Builds the text by string concatenation. A null list prints as null, and a non-null list
     * prints each entry through that entry's own toString.
     */
    @Override
    public String toString() {
        return "NavigationArtistGroupDataEntity{" +
                "initial='" + initial + '\'' +
                ", artistList=" + artistList +
                '}';
    }
}
