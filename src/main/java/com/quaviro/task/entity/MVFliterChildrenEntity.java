package com.quaviro.task.entity;

import java.io.Serializable;

public class MVFliterChildrenEntity implements Serializable {
    private String key;
    private String value;
    private String pathKey;
    private String bubbleType;
    private String bubbleIcon;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getPathKey() {
        return pathKey;
    }

    public String getBubbleType() {
        return bubbleType;
    }

    public String getBubbleIcon() {
        return bubbleIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setBubbleType(String bubbleType) {
        this.bubbleType = bubbleType;
    }

    public void setBubbleIcon(String bubbleIcon) {
        this.bubbleIcon = bubbleIcon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
