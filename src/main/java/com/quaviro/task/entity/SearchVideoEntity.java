package com.quaviro.task.entity;

import com.quaviro.task.entity.ad.AdEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchVideoEntity implements Serializable {
    private int videoId;
    private String title;
    private String desc;
    private String posterPic;
    private String url;
    private String regdate;
    private int totalView;
    private boolean ad;
    private ArrayList<Integer> videoTypes;
    private ArrayList<SearchVideoArtistsEntity> artists;
    private AdEntity adEntity;

    public int getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getUrl() {
        return url;
    }

    public String getRegdate() {
        return regdate;
    }

    public int getTotalView() {
        return totalView;
    }

    public boolean isAd() {
        return ad;
    }

    public ArrayList<Integer> getVideoTypes() {
        return videoTypes;
    }

    public ArrayList<SearchVideoArtistsEntity> getArtists() {
        return artists;
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setVideoTypes(ArrayList<Integer> videoTypes) {
        this.videoTypes = videoTypes;
    }

    public void setArtists(ArrayList<SearchVideoArtistsEntity> artists) {
        this.artists = artists;
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }
}
