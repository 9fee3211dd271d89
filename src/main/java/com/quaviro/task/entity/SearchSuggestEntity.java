package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchSuggestEntity implements Serializable {
    private int id;
    private String word;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
