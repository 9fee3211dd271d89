package com.quaviro.database;

/**
 * Entity mapped to table "SearchHis".
 */
public class SearchHis {
    private String key;
    private String date;
    private String type;

    public SearchHis() {
    }

    public SearchHis(String key, String date, String type) {
        this.key = key;
        this.date = date;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
