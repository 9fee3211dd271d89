/*
 * Holds a list of MvPlayHistoryEntity as data on top of BaseNetModel, handed out by reference so
 * that callers share one list.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MvPlayHistoryEntity;

import java.util.List;

public class MvPlayHistoryModel extends BaseNetModel {
    private List<MvPlayHistoryEntity> data;

    public List<MvPlayHistoryEntity> getData() {
        return data;
    }

    public void setData(List<MvPlayHistoryEntity> data) {
        this.data = data;
    }
}
