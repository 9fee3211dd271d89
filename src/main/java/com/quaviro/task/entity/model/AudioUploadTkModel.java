/*
 * Keeps a single AudioUploadTkEntity as data alongside the inherited BaseNetModel fields; unset
 * data reads back as null.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.AudioUploadTkEntity;

public class AudioUploadTkModel extends BaseNetModel {
    private AudioUploadTkEntity data;

    public AudioUploadTkEntity getData() {
        return data;
    }

    public void setData(AudioUploadTkEntity data) {
        this.data = data;
    }
}
