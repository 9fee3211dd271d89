package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchConditionDetailEntity implements Serializable {
    private String parentKey;
    private String parentValue;
    private boolean show;
    private ArrayList<SearchConditionChildrenEntity> children;

    public String getParentKey() {
        return parentKey;
    }

    public String getParentValue() {
        return parentValue;
    }

    public boolean isShow() {
        return show;
    }

    public ArrayList<SearchConditionChildrenEntity> getChildren() {
        return children;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setChildren(ArrayList<SearchConditionChildrenEntity> children) {
        this.children = children;
    }
}
