/*
 * Extends BaseNetModel with a data field carrying the video-count entity; the field is null until
 * setData is called.
 */
package com.quaviro.task.entity;

import com.quaviro.task.entity.model.BaseNetModel;

public class ArtistVerticalVideoNumModel extends BaseNetModel {
    private ArtistVerticalVideoNumEntity data;

    public ArtistVerticalVideoNumEntity getData() {
        return data;
    }

    public void setData(ArtistVerticalVideoNumEntity data) {
        this.data = data;
    }
}
