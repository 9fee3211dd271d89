/*
 * Serializable bean for one entry in a list of similar artists: id, name, fan and video counts, a
 * small avatar string and a sub flag, each exposed through a plain getter and setter.
 */
package com.quaviro.task.entity;

import java.io.Serializable;


public class ArtistInfoDataSimilarListEntity implements Serializable {

    private int artistId;
    private String artistName;
    private int fanCount;
    private String smallAvatar;
    private int videoCount;
    /**
     * False until setSub is called, and read through isSub rather than a get accessor.
     */
    private boolean sub;

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getFanCount() {
        return fanCount;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isSub() {
        return sub;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
