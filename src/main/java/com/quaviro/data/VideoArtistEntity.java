package com.quaviro.data;

import java.io.Serializable;

public class VideoArtistEntity implements Serializable {
    private String artistId;
    private String artistName;
    private String artistAvatar;

    public String getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistAvatar() {
        return artistAvatar;
    }
}
