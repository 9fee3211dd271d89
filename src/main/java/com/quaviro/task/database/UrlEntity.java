/*
 * Plain holder that pairs a url with a values string. DatabaseManager loads it by a string key
 * through UrlEntityDao and treats a null or empty values string as no entry.
 */
package com.quaviro.task.database;

public class UrlEntity {

    private String url;
    private String values;

    public UrlEntity() {
    }

    public UrlEntity(String url) {
        this.url = url;
    }

    public UrlEntity(String url, String values) {
        this.url = url;
        this.values = values;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

}
