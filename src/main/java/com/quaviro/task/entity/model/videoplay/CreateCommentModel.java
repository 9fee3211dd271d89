/*
 * Holds a network response whose data payload is the CommentEntity it returns, stored by reference
 * and rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.CommentEntity;

public class CreateCommentModel extends BaseNetModel {

    private CommentEntity data;

    public CommentEntity getData() {
        return data;
    }

    public void setData(CommentEntity data) {
        this.data = data;
    }

    /**
     * Puts data inside a fixed label. Concatenation calls CommentEntity's toString, and null data
     * prints as null.
     */
    @Override
    public String toString() {
        return "CreateCommentModel{" +
                "data=" + data +
                '}';
    }
}
