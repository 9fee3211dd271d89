/*
 * Pairs a float file size with a link URL in a serializable bean. Both are stored and returned as
 * given, with no unit conversion or URL checks.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class StarTvLatestEntity implements Serializable {
    private float fileSize;
    private String linkUrl;

    public float getFileSize() {
        return fileSize;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
