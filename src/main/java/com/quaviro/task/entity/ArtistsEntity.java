package com.quaviro.task.entity;

import java.io.Serializable;

public class ArtistsEntity implements Serializable {
    private int artistId;
    private String artistName;
    private String artistAvatar;

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistAvatar() {
        return artistAvatar;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtistAvatar(String artistAvatar) {
        this.artistAvatar = artistAvatar;
    }
}
