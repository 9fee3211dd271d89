package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MessageEntity;

import java.util.List;

public class MessageModel extends BaseNetModel {
    private List<MessageEntity> data;

    public List<MessageEntity> getData() {
        return data;
    }

    public void setData(List<MessageEntity> data) {
        this.data = data;
    }
}
