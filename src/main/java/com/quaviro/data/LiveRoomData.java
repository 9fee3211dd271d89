package com.quaviro.data;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomData implements Serializable {
    private ArrayList<LiveRoomItem> roomItems;

    public LiveRoomData fromJson(JSONObject json) {
        roomItems = new ArrayList<LiveRoomItem>();
        JSONArray array = json == null ? null : json.optJSONArray("rooms");
        for (int i = 0; array != null && i < array.length(); i++) {
            roomItems.add(new LiveRoomItem().fromJson(array.optJSONObject(i)));
        }
        return this;
    }

    public ArrayList<LiveRoomItem> getRoomItems() {
        return roomItems;
    }
}
