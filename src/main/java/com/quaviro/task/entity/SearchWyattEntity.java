package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchWyattEntity implements Serializable {
    private int playListId;
    private String title;
    private String posterPic;
    private String createdTime;
    private int integral;
    private int totalVideo;
    private int totalView;
    private SearchWyattCreatorEntity creator;

    public int getPlayListId() {
        return playListId;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getIntegral() {
        return integral;
    }

    public int getTotalVideo() {
        return totalVideo;
    }

    public int getTotalView() {
        return totalView;
    }

    public SearchWyattCreatorEntity getCreator() {
        return creator;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setTotalVideo(int totalVideo) {
        this.totalVideo = totalVideo;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setCreator(SearchWyattCreatorEntity creator) {
        this.creator = creator;
    }
}
