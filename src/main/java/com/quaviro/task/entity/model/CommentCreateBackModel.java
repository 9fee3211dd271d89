/*
 * Holds one CommentListEntity as data beside the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.videoplay.CommentListEntity;

public class CommentCreateBackModel extends BaseNetModel {
    /**
     * Package-private, so same-package code can assign it without setData.
     */
    CommentListEntity data;

    public CommentListEntity getData() {
        return data;
    }

    public void setData(CommentListEntity data) {
        this.data = data;
    }
}
