package com.quaviro.task.entity;

import java.io.Serializable;

public class OperatorEntity implements Serializable {
    private boolean success;
    private String message;
    private YueDanEntity playlist;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public YueDanEntity getPlaylist() {
        return playlist;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlaylist(YueDanEntity playlist) {
        this.playlist = playlist;
    }
}
