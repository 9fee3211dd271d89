/*
 * Holds one PeriodRankEntity as data over BaseNetModel, read and written through plain accessors
 * without copying.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.PeriodRankEntity;

public class PeriodRankModel extends BaseNetModel {
    private PeriodRankEntity data;

    public PeriodRankEntity getData() {
        return data;
    }

    public void setData(PeriodRankEntity data) {
        this.data = data;
    }
}
