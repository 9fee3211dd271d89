package com.quaviro.task.entity;

import java.io.Serializable;

public class ComponentSelectedEntity implements Serializable {
    private String parentKey;
    private String childKey;

    public String getParentKey() {
        return parentKey;
    }

    public String getChildKey() {
        return childKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setChildKey(String childKey) {
        this.childKey = childKey;
    }
}
