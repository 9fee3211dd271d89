/*
 * Holds a network response whose data payload is one CommentSupportResultEntity, stored by
 * reference and rendered by toString.
 */
package com.quaviro.task.entity.model.videoplay;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.videoplay.CommentSupportResultEntity;

public class CommentSupportResultModel extends BaseNetModel {

    private CommentSupportResultEntity data;

    public CommentSupportResultEntity getData() {
        return data;
    }

    public void setData(CommentSupportResultEntity data) {
        this.data = data;
    }

    /**
     * Returns a fixed label followed by data. Concatenation uses the payload's own toString, or
     * writes null if setData was never called.
     */
    @Override
    public String toString() {
        return "GrantResultEntity{" +
                "data=" + data +
                '}';
    }
}
