package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSimplesEntity implements Serializable {
    private int videoId;
    private String title;
    private String posterPic;
    private String url;
    private long videoSize;
    private String specialType;
    private ArrayList<SearchVideoArtistsEntity> artists;

    public int getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getUrl() {
        return url;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public String getSpecialType() {
        return specialType;
    }

    public ArrayList<SearchVideoArtistsEntity> getArtists() {
        return artists;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setArtists(ArrayList<SearchVideoArtistsEntity> artists) {
        this.artists = artists;
    }
}
