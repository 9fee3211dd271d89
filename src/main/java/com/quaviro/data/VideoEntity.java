package com.quaviro.data;

import java.io.Serializable;

public class VideoEntity implements Serializable {
}
