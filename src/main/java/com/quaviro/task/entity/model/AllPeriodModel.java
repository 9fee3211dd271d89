/*
 * Adds a list of AllPeriodEntity as data to BaseNetModel; the getter returns the stored list
 * itself, so callers holding it see each other's changes.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.AllPeriodEntity;

import java.util.List;

public class AllPeriodModel extends BaseNetModel {
    private List<AllPeriodEntity> data;

    public List<AllPeriodEntity> getData() {
        return data;
    }

    public void setData(List<AllPeriodEntity> data) {
        this.data = data;
    }
}
