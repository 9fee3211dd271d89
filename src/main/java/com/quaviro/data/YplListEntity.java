package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class YplListEntity implements Serializable {
    private AppsModel appsModel;
    private int totalCount;
    private List<YplayListEntity> playLists;

    public AppsModel getAppsModel() {
        return appsModel;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<YplayListEntity> getPlayLists() {
        return playLists;
    }
}
