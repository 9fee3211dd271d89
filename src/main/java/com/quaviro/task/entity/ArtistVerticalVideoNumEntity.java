/*
 * Serializable holder of a single video count, zero until setVideoCount is called.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class ArtistVerticalVideoNumEntity implements Serializable {
    private int videoCount;

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
