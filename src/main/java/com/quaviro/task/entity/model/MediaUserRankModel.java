/*
 * Holds one MediaUserRankSubEntity as data beside the inherited BaseNetModel fields; getData is
 * null until setData.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MediaUserRankSubEntity;

public class MediaUserRankModel extends BaseNetModel {
    private MediaUserRankSubEntity data;

    public MediaUserRankSubEntity getData() {
        return data;
    }

    public void setData(MediaUserRankSubEntity data) {
        this.data = data;
    }
}
