package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class ChannelVideoEntity implements Serializable {
    private ChannelMVEntity channel;
    private List<VideoEntity> videos;

    public ChannelMVEntity getChannel() {
        return channel;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }
}
