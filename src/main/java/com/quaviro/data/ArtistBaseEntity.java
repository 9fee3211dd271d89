package com.quaviro.data;

import java.io.Serializable;

public class ArtistBaseEntity implements Serializable {
}
