/*
 * Pairs the inherited BaseNetModel fields with one BindEntity held in data, null until set.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.BindEntity;

public class BindModel extends BaseNetModel {
    private BindEntity data;
    public BindEntity getData() {
        return data;
    }
    public void setData(BindEntity data) {
        this.data = data;
    }
}
