/*
 * Holds one NewVersionLatestEntity as data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.NewVersionLatestEntity;

public class NewVersionLatestModel extends BaseNetModel {
    /**
     * Package-private, so same-package code can set it directly.
     */
    NewVersionLatestEntity data;

    public NewVersionLatestEntity getData() {
        return data;
    }

    public void setData(NewVersionLatestEntity data) {
        this.data = data;
    }

}
