package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class ProgramVideoEntity implements Serializable {
    private ProgramEntity program;
    private List<VideoEntity> videos;

    public ProgramEntity getProgram() {
        return program;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }
}
