package com.quaviro.task.entity.model;

import java.util.List;

public class SearchTopKeyModel extends BaseNetModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
