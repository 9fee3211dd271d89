package com.quaviro.data;

import java.io.Serializable;

public class VideoComment implements Serializable {
}
