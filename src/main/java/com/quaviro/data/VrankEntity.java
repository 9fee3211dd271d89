package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class VrankEntity implements Serializable {
    private int year;
    private int no;
    private int dateCode;
    private int prevDateCode;
    private int nextDateCode;
    private String beginDateText;
    private String endDateText;
    private VideoEntity program;
    private List<VideoEntity> videos;

    public int getYear() {
        return year;
    }

    public int getNo() {
        return no;
    }

    public int getDateCode() {
        return dateCode;
    }

    public int getPrevDateCode() {
        return prevDateCode;
    }

    public int getNextDateCode() {
        return nextDateCode;
    }

    public String getBeginDateText() {
        return beginDateText;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public VideoEntity getProgram() {
        return program;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }
}
