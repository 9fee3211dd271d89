package com.quaviro.task.entity.videoplay;

import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CreatorEntity;
import com.quaviro.task.entity.PlayEntity;

import java.io.Serializable;
import java.util.List;

public class VideoDetailEntity implements Serializable {
    private int videoId;
    private String title;
    private String desc;
    private String posterPic;
    private String regdate;
    private String videoSourceTypeName;
    private String downloadTitle;
    private String downloadType;
    private int rank;
    private int totalView;
    private int totalPcView;
    private int totalMobileView;
    private boolean allowSup;
    private boolean favorite;
    private boolean isVchart;
    private boolean up;
    private CreatorEntity creator;
    private List<ArtistsEntity> artists;
    private List<PlayEntity> artistOtherVideos;
    private List<PlayEntity> mostPeopleVideos;
    private List<PlayEntity> relatedVideos;
    private List<PlayListEntity> relatedPlayList;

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

    public String getRegdate() {
        return regdate;
    }

    public String getVideoSourceTypeName() {
        return videoSourceTypeName;
    }

    public String getDownloadTitle() {
        return downloadTitle;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public int getRank() {
        return rank;
    }

    public int getTotalView() {
        return totalView;
    }

    public int getTotalPcView() {
        return totalPcView;
    }

    public int getTotalMobileView() {
        return totalMobileView;
    }

    public boolean isAllowSup() {
        return allowSup;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isIsVchart() {
        return isVchart;
    }

    public boolean isUp() {
        return up;
    }

    public CreatorEntity getCreator() {
        return creator;
    }

    public List<ArtistsEntity> getArtists() {
        return artists;
    }

    public List<PlayEntity> getArtistOtherVideos() {
        return artistOtherVideos;
    }

    public List<PlayEntity> getMostPeopleVideos() {
        return mostPeopleVideos;
    }

    public List<PlayEntity> getRelatedVideos() {
        return relatedVideos;
    }

    public List<PlayListEntity> getRelatedPlayList() {
        return relatedPlayList;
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

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setVideoSourceTypeName(String videoSourceTypeName) {
        this.videoSourceTypeName = videoSourceTypeName;
    }

    public void setDownloadTitle(String downloadTitle) {
        this.downloadTitle = downloadTitle;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setTotalPcView(int totalPcView) {
        this.totalPcView = totalPcView;
    }

    public void setTotalMobileView(int totalMobileView) {
        this.totalMobileView = totalMobileView;
    }

    public void setAllowSup(boolean allowSup) {
        this.allowSup = allowSup;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setIsVchart(boolean isVchart) {
        this.isVchart = isVchart;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public void setCreator(CreatorEntity creator) {
        this.creator = creator;
    }

    public void setArtists(List<ArtistsEntity> artists) {
        this.artists = artists;
    }

    public void setArtistOtherVideos(List<PlayEntity> artistOtherVideos) {
        this.artistOtherVideos = artistOtherVideos;
    }

    public void setMostPeopleVideos(List<PlayEntity> mostPeopleVideos) {
        this.mostPeopleVideos = mostPeopleVideos;
    }

    public void setRelatedVideos(List<PlayEntity> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    public void setRelatedPlayList(List<PlayListEntity> relatedPlayList) {
        this.relatedPlayList = relatedPlayList;
    }
}
