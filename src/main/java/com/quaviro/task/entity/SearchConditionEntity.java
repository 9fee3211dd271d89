package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchConditionEntity implements Serializable {
    private String parentKey;
    private String key;
    private String value;

    public String getParentKey() {
        return parentKey;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
