/*
 * Holds a network response whose data payload is a single CommentEntity, stored by reference and
 * rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.CommentEntity;

public class CommentEntityModel extends BaseNetModel {

    private CommentEntity data;

    public CommentEntity getData() {
        return data;
    }

    public void setData(CommentEntity data) {
        this.data = data;
    }

    /**
     * String concatenation calls data's toString, so the output depends on CommentEntity, and it
     * shows null when data is unset.
     */
    @Override
    public String toString() {
        return "CommentEntityModel{" +
                "data=" + data +
                '}';
    }
}
