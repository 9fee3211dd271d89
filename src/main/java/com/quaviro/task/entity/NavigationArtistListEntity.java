/*
 * Serializable holder for one artist entry: an id, a name, an avatar string, several counts, a sub
 * flag and the entry's own initial. It only stores values, and its toString reads them back as
 * text.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class NavigationArtistListEntity implements Serializable {

    private int artistId;
    private String name;
    private String smallAvatar;
    private int videoCount;
    private int fanCount;
    private int subCount;
    private int videoNewCount;
    private boolean sub;
    /**
     * Each entry carries its own initial, separate from the initial on any
     * NavigationArtistGroupDataEntity that lists it. Nothing here keeps the two equal.
     */
    private String initial;

    public int getArtistId() {
        return artistId;
    }

    public int getFanCount() {
        return fanCount;
    }

    public String getInitial() {
        return initial;
    }

    public String getName() {
        return name;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public int getSubCount() {
        return subCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getVideoNewCount() {
        return videoNewCount;
    }

    public boolean isSub() {
        return sub;
    }

    /**
     * The parameter is named id, but it sets artistId.
     */
    public void setArtistId(int id) {
        this.artistId = id;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoNewCount(int videoNewCount) {
        this.videoNewCount = videoNewCount;
    }

    /**
     * The output labels artistId as id and videoNewCount as newVideoCount, so the printed names
     * differ from the field and getter names. A null string prints as 'null' inside the quotes,
     * for example name='null'.
     */
    @Override
    public String toString() {
        return "NavigationArtistListEntity{" +
                "id=" + artistId +
                ", name='" + name + '\'' +
                ", smallAvatar='" + smallAvatar + '\'' +
                ", videoCount=" + videoCount +
                ", fanCount=" + fanCount +
                ", subCount=" + subCount +
                ", newVideoCount=" + videoNewCount +
                ", sub=" + sub +
                ", initial='" + initial + '\'' +
                '}';
    }
}
