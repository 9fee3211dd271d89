package com.quaviro.data;

import com.quaviro.task.entity.CreatorEntity;
import java.io.Serializable;
import java.util.List;

public class YplayListEntity implements Serializable {
    private String id;
    private String title;
    private String description;
    private String thumbnailPic;
    private String playListPic;
    private String playListBigPic;
    private String playUrl;
    private String clickUrl;
    private String traceUrl;
    private String integral;
    private String rank;
    private int status;
    private int totalViews;
    private int videoCount;
    private CreatorEntity creator;
    private List<VideoEntity> videos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public String getPlayListPic() {
        return playListPic;
    }

    public String getPlayListBigPic() {
        return playListBigPic;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRank() {
        return rank;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public CreatorEntity getCreator() {
        return creator;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }
}
