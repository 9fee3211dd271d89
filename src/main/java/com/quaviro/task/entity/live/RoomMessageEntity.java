package com.quaviro.task.entity.live;

import java.io.Serializable;

public class RoomMessageEntity implements Serializable {
    private RoomSendMessageInfo data;

    public RoomSendMessageInfo getData() {
        return data;
    }

    public void setData(RoomSendMessageInfo data) {
        this.data = data;
    }
}
