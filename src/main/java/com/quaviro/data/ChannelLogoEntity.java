package com.quaviro.data;

import java.io.Serializable;

public class ChannelLogoEntity implements Serializable {
}
