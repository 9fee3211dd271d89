package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class RelatedEntity implements Serializable {
    private String id;
    private String title;
    private List<VideoData> videoData;

    public RelatedEntity(String id, String title, List<VideoData> videoData) {
        this.id = id;
        this.title = title;
        this.videoData = videoData;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoData> getVideoData() {
        return videoData;
    }
}
