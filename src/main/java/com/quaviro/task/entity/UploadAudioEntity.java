package com.quaviro.task.entity;

import java.io.Serializable;

public class UploadAudioEntity implements Serializable {
    private int code;
    private String path;

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
