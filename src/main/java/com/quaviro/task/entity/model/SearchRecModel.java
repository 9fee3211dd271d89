/*
 * Carries the hot search words as a List of SearchRecEntity items, extending BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchRecEntity;

import java.util.List;

/**
 * Discription:搜索热词的model
 */
public class SearchRecModel extends BaseNetModel {
    /**
     * Null until setData runs.
     */
    private List<SearchRecEntity> data;
    public List<SearchRecEntity> getData() {
        return data;
    }
    public void setData(List<SearchRecEntity> data) {
        this.data = data;
    }
}
