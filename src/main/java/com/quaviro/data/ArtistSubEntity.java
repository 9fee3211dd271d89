package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class ArtistSubEntity implements Serializable {
    private AppsModel appsModel;
    private List<ArtistBaseEntity> artist;
    private int totalCount;

    public AppsModel getAppsModel() {
        return appsModel;
    }

    public List<ArtistBaseEntity> getArtist() {
        return artist;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
