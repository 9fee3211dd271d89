package com.quaviro.data;

import java.io.Serializable;

public class SimpleDataEntity implements Serializable {
    private String id;
    private String title;
    private String description;
    private String artistName;
    private String thumbnailPic;
    private String url;
    private String hdUrl;
    private String shdUrl;
    private int totalViews;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public String getUrl() {
        return url;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public String getShdUrl() {
        return shdUrl;
    }

    public int getTotalViews() {
        return totalViews;
    }
}
