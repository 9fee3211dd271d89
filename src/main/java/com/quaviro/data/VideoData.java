package com.quaviro.data;

import java.io.Serializable;

public class VideoData implements Serializable {
    private String videoId;
    private String desc;
    private int order;

    public VideoData(String videoId, String desc, int order) {
        this.videoId = videoId;
        this.desc = desc;
        this.order = order;
    }
}
