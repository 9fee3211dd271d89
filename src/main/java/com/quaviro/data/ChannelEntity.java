package com.quaviro.data;

import java.io.Serializable;

public class ChannelEntity implements Serializable {
}
