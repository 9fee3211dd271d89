/*
 * Holds one TimeEntity as data beside the BaseNetModel fields, through plain accessors.
 */
package com.quaviro.task.entity.model;

public class GetTimeModel extends BaseNetModel {

    private TimeEntity data;

    public TimeEntity getData() {
        return data;
    }

    public void setData(TimeEntity data) {
        this.data = data;
    }
}
