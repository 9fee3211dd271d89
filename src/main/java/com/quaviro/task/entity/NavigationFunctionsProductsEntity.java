package com.quaviro.task.entity;

import java.io.Serializable;

public class NavigationFunctionsProductsEntity implements Serializable {
    private String type;
    private String title;
    private String url;
    private String videoId;
    private String pagePath;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }
}
