package com.quaviro.data;

import java.io.Serializable;

public class VideoData implements Serializable {
}
