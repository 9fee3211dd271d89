package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class TagEntity implements Serializable {
    private String theme;
    private List<String> tags;

    public String getTheme() {
        return theme;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
