package com.quaviro.data;

import java.io.Serializable;

public class VideoArtistEntity implements Serializable {
}
