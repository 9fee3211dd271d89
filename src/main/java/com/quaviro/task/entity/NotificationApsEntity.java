package com.quaviro.task.entity;

import java.io.Serializable;

public class NotificationApsEntity implements Serializable {
    private String alert;
    private String sound;
    private String badge;

    public String getAlert() {
        return alert;
    }

    public String getSound() {
        return sound;
    }

    public String getBadge() {
        return badge;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
