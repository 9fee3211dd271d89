/*
 * Holds a network response whose data payload is one CommentListEntity, stored by reference and
 * rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.CommentListEntity;

public class CommentModel extends BaseNetModel {

    private CommentListEntity data;

    public CommentListEntity getData() {
        return data;
    }

    public void setData(CommentListEntity data) {
        this.data = data;
    }

    /**
     * Builds a fixed label around data. Concatenation calls CommentListEntity's toString, or
     * writes null when no payload was set.
     */
    @Override
    public String toString() {
        return "CommentModel{" +
                "data=" + data +
                '}';
    }
}
