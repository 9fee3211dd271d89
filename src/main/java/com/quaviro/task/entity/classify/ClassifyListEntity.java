/*
 * Data holder for one entry in a category list. An entry may be a regular video item or an ad, and
 * it carries artists, creator, text, poster, view count and type codes, plus a nested list of
 * AdEntity content ads. Fields are read and written only through plain accessors with no
 * validation, and lists are stored and returned by reference.
 */
package com.quaviro.task.entity.classify;

import com.quaviro.task.entity.CreatorEntity;
import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;

/**
 * 分类列表实体
 */
public class ClassifyListEntity {
    private ArrayList<ClassifyListArtistsEntity> artists;
    /**
     * Reuses AdEntity, so these ads follow the same field rules as in the ad model; the list is
     * null until set.
     */
    private ArrayList<AdEntity> contentAdList;
    private CreatorEntity creator;
    private String desc;
    private String posterPic;
    /**
     * Kept as a raw string; no date format is parsed or checked here.
     */
    private String regdate;
    private String subTitle;
    private String title;
    /**
     * Plain int; stays 0 when unset, so an unset count reads the same as zero views.
     */
    private int totalView;
    private String type;
    private int videoId;
    /**
     * Boxed Integer list, so an element may be null, and unboxing such an element throws
     * NullPointerException.
     */
    private ArrayList<Integer> videoTypes;
    private boolean ad;//是否是广告
    /**
     * The is prefix is part of the field name; its accessors are isVchart and setVchart, following
     * the same pattern as ad.
     */
    private boolean isVchart;//是否是V榜

    public ArrayList<ClassifyListArtistsEntity> getArtists() {
        return artists;
    }

    public ArrayList<AdEntity> getContentAdList() {
        return contentAdList;
    }

    public CreatorEntity getCreator() {
        return creator;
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

    public String getSubTitle() {
        return subTitle;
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

    public ArrayList<Integer> getVideoTypes() {
        return videoTypes;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isVchart() {
        return isVchart;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setArtists(ArrayList<ClassifyListArtistsEntity> artists) {
        this.artists = artists;
    }

    public void setContentAdList(ArrayList<AdEntity> contentAdList) {
        this.contentAdList = contentAdList;
    }

    public void setCreator(CreatorEntity creator) {
        this.creator = creator;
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

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    /**
     * Assigns without this. because the parameter name vchart differs from the field name
     * isVchart.
     */
    public void setVchart(boolean vchart) {
        isVchart = vchart;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoTypes(ArrayList<Integer> videoTypes) {
        this.videoTypes = videoTypes;
    }
}
