package com.quaviro.task.entity;

import java.io.Serializable;

public class ParamsSelectedEntity implements Serializable {
    private String parentKey;
    private String childKey;
    private String pathKey;
    private String value;

    public String getParentKey() {
        return parentKey;
    }

    public String getChildKey() {
        return childKey;
    }

    public String getPathKey() {
        return pathKey;
    }

    public String getValue() {
        return value;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setChildKey(String childKey) {
        this.childKey = childKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
