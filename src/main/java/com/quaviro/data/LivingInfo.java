package com.quaviro.data;

import java.io.Serializable;
import org.json.JSONObject;

public class LivingInfo implements Serializable {
    private String liveSourceUrl;
    private String roomCode;
    private String clientConfig;

    public LivingInfo fromJson(JSONObject json) {
        if (json != null) {
            liveSourceUrl = json.optString("liveSourceUrl");
            roomCode = json.optString("roomCode");
            clientConfig = json.optString("clientConfig");
        }
        return this;
    }

    public String getLiveSourceUrl() {
        return liveSourceUrl;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getClientConfig() {
        return clientConfig;
    }
}
