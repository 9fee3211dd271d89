package com.quaviro.data;

import java.io.Serializable;
import org.json.JSONObject;

public class LiveRoomItem implements Serializable {
    private String roomId;
    private String title;
    private int joinNum;
    private boolean full;

    public LiveRoomItem fromJson(JSONObject json) {
        if (json != null) {
            roomId = json.optString("roomId");
            title = json.optString("title");
            joinNum = json.optInt("joinNum");
            full = json.optBoolean("full");
        }
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public boolean isFull() {
        return full;
    }
}
