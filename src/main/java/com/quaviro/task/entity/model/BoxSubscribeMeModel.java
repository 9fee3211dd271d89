/*
 * Holds one BoxSubscribeMeEntity as data in addition to the BaseNetModel fields, with a plain
 * getter and setter.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.BoxSubscribeMeEntity;

public class BoxSubscribeMeModel extends BaseNetModel {
    private BoxSubscribeMeEntity data;

    public BoxSubscribeMeEntity getData() {
        return data;
    }

    public void setData(BoxSubscribeMeEntity data) {
        this.data = data;
    }
}
