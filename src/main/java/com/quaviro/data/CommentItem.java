package com.quaviro.data;

import java.io.Serializable;
import org.json.JSONObject;

public class CommentItem implements Serializable {
    private String userName;
    private String text;

    public void fromLiveJson(JSONObject json) {
        userName = json.optString("userName");
        text = json.optString("text");
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }
}
