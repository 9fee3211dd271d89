package com.quaviro.task.entity;

import java.io.Serializable;

public class DanmuSendDataEntity implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
