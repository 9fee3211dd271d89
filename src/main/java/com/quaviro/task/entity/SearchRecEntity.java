/*
 * Describes one search recommendation entry. It holds a title, image, type string, screen type,
 * data id and link URL as a serializable bean. Each value is stored and returned unchanged, with
 * no parsing of the link and no mapping of the type string.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchRecEntity implements Serializable {

    private String title;
    private String image;
    private String type;
    /**
     * screenType and dataId are ints that default to 0 when never set, so 0 cannot be told apart
     * from a missing value.
     */
    private int screenType;
    private int dataId;

    private String linkUrl;

    public int getDataId() {
        return dataId;
    }

    public String getImage() {
        return image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
