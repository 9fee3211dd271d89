package com.quaviro.task.entity;

import java.io.Serializable;

public class ChannelLogoEntity implements Serializable {
    private String logo;
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
