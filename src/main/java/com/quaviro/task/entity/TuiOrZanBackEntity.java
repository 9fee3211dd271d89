package com.quaviro.task.entity;

import java.io.Serializable;

public class TuiOrZanBackEntity implements Serializable {
    private boolean success;
    private String message;
    private long likeCount;
    private long popularity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }
}
