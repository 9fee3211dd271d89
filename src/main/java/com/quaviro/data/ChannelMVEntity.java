package com.quaviro.data;

import java.io.Serializable;

public class ChannelMVEntity implements Serializable {
}
