package com.quaviro.task.entity;

import java.io.Serializable;

public class NotificationDataEntity implements Serializable {
    private int id;
    private String title;
    private String description;
    private String posterPic;
    private String url;
    private String clickUrl;
    private String traceUrl;
    private String listType;
    private String userId;
    private String unreadCount;
    private String autoPlay;
    private String area;
    private String datecode;
    private String version;
    private String playUrl;
    private String fullPlayUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getUrl() {
        return url;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getListType() {
        return listType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public String getArea() {
        return area;
    }

    public String getDatecode() {
        return datecode;
    }

    public String getVersion() {
        return version;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getFullPlayUrl() {
        return fullPlayUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDatecode(String datecode) {
        this.datecode = datecode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setFullPlayUrl(String fullPlayUrl) {
        this.fullPlayUrl = fullPlayUrl;
    }
}
