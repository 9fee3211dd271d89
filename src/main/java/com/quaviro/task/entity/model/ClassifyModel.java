/*
 * Wraps one ClassifyEntity in data next to the BaseNetModel fields, set and read through plain
 * accessors.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.classify.ClassifyEntity;

public class ClassifyModel extends BaseNetModel {
    private ClassifyEntity data;

    public ClassifyEntity getData() {
        return data;
    }

    public void setData(ClassifyEntity data) {
        this.data = data;
    }
}
