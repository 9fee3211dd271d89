package com.quaviro.data;

import java.io.Serializable;

public class ArtistEntity implements Serializable {
}
