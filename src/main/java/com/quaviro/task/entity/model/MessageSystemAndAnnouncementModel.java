/*
 * Holds one MessageSystemAndAnnouncementEntity in data over the BaseNetModel fields, with
 * accessors and a text form.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MessageSystemAndAnnouncementEntity;

public class MessageSystemAndAnnouncementModel extends BaseNetModel {
    private MessageSystemAndAnnouncementEntity data;

    public MessageSystemAndAnnouncementEntity getData() {
        return data;
    }

    public void setData(MessageSystemAndAnnouncementEntity data) {
        this.data = data;
    }

    /**
     * Only data appears in the output, via its own toString; with nothing set, the result is
     * MessageSystemAndAnnouncementModel{data=null}.
     */
    @Override
    public String toString() {
        return "MessageSystemAndAnnouncementModel{" +
                "data=" + data +
                '}';
    }
}
