package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchVideoNewEntity implements Serializable {
    private int id;
    private String title;
    private String image;
    private String artists;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getArtists() {
        return artists;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }
}
