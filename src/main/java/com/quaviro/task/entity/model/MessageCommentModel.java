/*
 * Holds one MessageCommentEntity as data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MessageCommentEntity;

public class MessageCommentModel extends BaseNetModel {
    private MessageCommentEntity data;

    public MessageCommentEntity getData() {
        return data;
    }

    public void setData(MessageCommentEntity data) {
        this.data = data;
    }

    /**
     * Shows only data, through its own toString, and leaves the inherited fields out; unset data
     * prints as data=null.
     */
    @Override
    public String toString() {
        return "MessageCommentModel{" +
                "data=" + data +
                '}';
    }
}
