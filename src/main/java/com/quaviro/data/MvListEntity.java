package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class MvListEntity implements Serializable {
    private AppsModel appsModel;
    private int totalCount;
    private List<VideoEntity> videos;

    public AppsModel getAppsModel() {
        return appsModel;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }
}
