package com.quaviro.data;

import java.io.Serializable;

public class ChannelBannerEntity implements Serializable {
}
