/*
 * Carries search suggestions as one SearchSuggestAndVideoEntity, not a list, on top of
 * BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.SearchSuggestAndVideoEntity;

/**
 * Discription：搜索建议model
 */
public class SearchSuggestModel extends BaseNetModel{
    /**
     * Null until setData runs.
     */
    private SearchSuggestAndVideoEntity data;

    public SearchSuggestAndVideoEntity getData() {
        return data;
    }

    public void setData(SearchSuggestAndVideoEntity data) {
        this.data = data;
    }
}
