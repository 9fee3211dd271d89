package com.quaviro.data;

import java.io.Serializable;

public class ArtistBaseEntity implements Serializable {
    private int id;
    private String name;
    private String smallAvatar;
    private int subCount;
    private int videoCount;
    private boolean sub;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public int getSubCount() {
        return subCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isSub() {
        return sub;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }
}
