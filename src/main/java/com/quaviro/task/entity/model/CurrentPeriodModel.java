/*
 * Carries one PeriodEntity as data on top of the BaseNetModel fields, null until setData runs.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PeriodEntity;

public class CurrentPeriodModel extends BaseNetModel {
    private PeriodEntity data;

    public PeriodEntity getData() {
        return data;
    }

    public void setData(PeriodEntity data) {
        this.data = data;
    }
}
