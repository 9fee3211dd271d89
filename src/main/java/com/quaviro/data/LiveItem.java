package com.quaviro.data;

import java.io.Serializable;
import org.json.JSONObject;

public class LiveItem implements Serializable {
    private long liveId;
    private String title;
    private String statues;
    private long joinNum;

    public LiveItem fromJson(JSONObject json) {
        if (json != null) {
            liveId = json.optLong("liveId");
            title = json.optString("title");
            statues = json.optString("statues");
            joinNum = json.optLong("joinNum");
        }
        return this;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatues() {
        return statues;
    }

    public long getJoinNum() {
        return joinNum;
    }
}
