package com.quaviro.data;

import java.io.Serializable;

public class ChannelVideoEntity implements Serializable {
}
