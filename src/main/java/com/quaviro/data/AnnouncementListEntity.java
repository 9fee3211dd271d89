package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class AnnouncementListEntity implements Serializable {
    private List<AnnouncementEntity> data;

    public List<AnnouncementEntity> getData() {
        return data;
    }
}
