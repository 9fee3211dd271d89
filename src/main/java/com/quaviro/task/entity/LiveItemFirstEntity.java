package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class LiveItemFirstEntity implements Serializable {
    private int status;
    private List<LiveItemDataEntity> rooms;

    public int getStatus() {
        return status;
    }

    public List<LiveItemDataEntity> getRooms() {
        return rooms;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRooms(List<LiveItemDataEntity> rooms) {
        this.rooms = rooms;
    }
}
