package com.quaviro.task.entity.videoplay;

import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CreatorEntity;
import com.quaviro.task.entity.PlayEntity;

import java.io.Serializable;
import java.util.List;

public class PlayListDetailEntity implements Serializable {
    private int playListId;
    private String title;
    private String desc;
    private String createdTime;
    private int totalView;
    private int totalFavorite;
    private int weekIntegral;
    private boolean favorite;
    private boolean isVchart;
    private CreatorEntity creator;
    private List<ArtistsEntity> artists;
    private List<PlayEntity> playListVideos;
    private List<PlayEntity> mostPeopleVideos;
    private List<PlayEntity> relatedVideos;
    private List<PlayListEntity> similarityPlayList;

    public int getPlayListId() {
        return playListId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getTotalView() {
        return totalView;
    }

    public int getTotalFavorite() {
        return totalFavorite;
    }

    public int getWeekIntegral() {
        return weekIntegral;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isIsVchart() {
        return isVchart;
    }

    public CreatorEntity getCreator() {
        return creator;
    }

    public List<ArtistsEntity> getArtists() {
        return artists;
    }

    public List<PlayEntity> getPlayListVideos() {
        return playListVideos;
    }

    public List<PlayEntity> getMostPeopleVideos() {
        return mostPeopleVideos;
    }

    public List<PlayEntity> getRelatedVideos() {
        return relatedVideos;
    }

    public List<PlayListEntity> getSimilarityPlayList() {
        return similarityPlayList;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setTotalFavorite(int totalFavorite) {
        this.totalFavorite = totalFavorite;
    }

    public void setWeekIntegral(int weekIntegral) {
        this.weekIntegral = weekIntegral;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setIsVchart(boolean isVchart) {
        this.isVchart = isVchart;
    }

    public void setCreator(CreatorEntity creator) {
        this.creator = creator;
    }

    public void setArtists(List<ArtistsEntity> artists) {
        this.artists = artists;
    }

    public void setPlayListVideos(List<PlayEntity> playListVideos) {
        this.playListVideos = playListVideos;
    }

    public void setMostPeopleVideos(List<PlayEntity> mostPeopleVideos) {
        this.mostPeopleVideos = mostPeopleVideos;
    }

    public void setRelatedVideos(List<PlayEntity> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    public void setSimilarityPlayList(List<PlayListEntity> similarityPlayList) {
        this.similarityPlayList = similarityPlayList;
    }
}
