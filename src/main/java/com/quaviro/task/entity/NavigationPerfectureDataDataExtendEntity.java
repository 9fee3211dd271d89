package com.quaviro.task.entity;

import java.io.Serializable;

public class NavigationPerfectureDataDataExtendEntity implements Serializable {
    private String url;
    private String style;
    private boolean custom;
    private NavigationPerfectureDataDataExtendParamsEntity params;

    public String getUrl() {
        return url;
    }

    public String getStyle() {
        return style;
    }

    public boolean isCustom() {
        return custom;
    }

    public NavigationPerfectureDataDataExtendParamsEntity getParams() {
        return params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setParams(NavigationPerfectureDataDataExtendParamsEntity params) {
        this.params = params;
    }
}
