package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchVideoArtistsEntity implements Serializable {
    private String artistName;

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
