package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class ArtistEntity implements Serializable {
    private ArtistBaseEntity artist;
    private AppsModel appsModel;
    private int totalCount;
    private List<VideoEntity> videos;

    public ArtistBaseEntity getArtist() {
        return artist;
    }

    public AppsModel getAppsModel() {
        return appsModel;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }
}
