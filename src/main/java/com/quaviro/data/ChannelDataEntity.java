package com.quaviro.data;

import java.io.Serializable;

public class ChannelDataEntity implements Serializable {
}
