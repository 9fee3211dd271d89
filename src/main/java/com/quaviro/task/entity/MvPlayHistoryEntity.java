/*
 * Serializable holder for one video entry's data: id, title, poster, type, description, the
 * regdate string, view count, artists and type ids, plus an ad flag. Values go in and come out
 * through plain setters and getters, with no checks.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class MvPlayHistoryEntity implements Serializable{

    /**
     * A plain flag read through isAd. It is false until setAd runs.
     */
    private boolean ad;
    private int videoId;
    private String title;
    private String posterPic;
    private String type;
    private String desc;
    private String regdate;
    private int totalView;
    private List<ArtistsEntity> artists;
    private List<Integer> videoTypes;
    /**
     * These are public flags with no accessors, so callers read and write them directly. Each
     * starts false. They are not transient, so they are carried along when the object is
     * serialized.
     */
    public boolean setPartOne = false;
    public boolean setPartTwo = false;

    public List<ArtistsEntity> getArtists() {
        return artists;
    }

    public String getDesc() {
        return desc;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalView() {
        return totalView;
    }

    public String getType() {
        return type;
    }

    public int getVideoId() {
        return videoId;
    }

    public List<Integer> getVideoTypes() {
        return videoTypes;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setArtists(List<ArtistsEntity> artists) {
        this.artists = artists;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoTypes(List<Integer> videoTypes) {
        this.videoTypes = videoTypes;
    }

}
