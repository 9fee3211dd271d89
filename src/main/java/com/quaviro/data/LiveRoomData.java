package com.quaviro.data;

import java.io.Serializable;

public class LiveRoomData implements Serializable {
}
