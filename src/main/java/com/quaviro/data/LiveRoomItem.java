package com.quaviro.data;

import java.io.Serializable;

public class LiveRoomItem implements Serializable {
}
