package com.quaviro.data;

import java.io.Serializable;

public class ChannelDataEntity implements Serializable {
    private int id;
    private String type;
    private String title;
    private String img;
    private String flag;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getFlag() {
        return flag;
    }
}
