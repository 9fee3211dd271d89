package com.quaviro.task.entity.model;

import java.io.Serializable;

public class TimeEntity implements Serializable {
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
