/*
 * Pairs a list of suggestion entries with a single video result so both can travel in one object.
 * Both fields start null and are held by reference.
 */
package com.quaviro.task.entity;

import java.util.ArrayList;

public class SearchSuggestAndVideoEntity {

    private ArrayList<SearchSuggestEntity> suggest;
    private SearchVideoNewEntity video;

    public ArrayList<SearchSuggestEntity> getSuggest() {
        return suggest;
    }

    public SearchVideoNewEntity getVideo() {
        return video;
    }

    public void setSuggest(ArrayList<SearchSuggestEntity> suggest) {
        this.suggest = suggest;
    }

    public void setVideo(SearchVideoNewEntity video) {
        this.video = video;
    }
}
