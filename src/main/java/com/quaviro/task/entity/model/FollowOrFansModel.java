/*
 * Holds a list of FollowOrFansDataEntity in data over the BaseNetModel fields; the list is null,
 * not empty, until set.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.FollowOrFansDataEntity;

import java.util.List;

public class FollowOrFansModel extends BaseNetModel {
    private List<FollowOrFansDataEntity> data;

    public List<FollowOrFansDataEntity> getData() {
        return data;
    }

    public void setData(List<FollowOrFansDataEntity> data) {
        this.data = data;
    }
}
