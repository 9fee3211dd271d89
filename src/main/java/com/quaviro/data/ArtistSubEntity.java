package com.quaviro.data;

import java.io.Serializable;

public class ArtistSubEntity implements Serializable {
}
