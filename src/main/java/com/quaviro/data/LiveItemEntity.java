package com.quaviro.data;

import java.io.Serializable;

public class LiveItemEntity implements Serializable {
    private double liveId;
    private String title;
    private int stage;
    private boolean ended;

    public void setLiveId(double liveId) {
        this.liveId = liveId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }
}
