package com.quaviro.data;

import java.io.Serializable;

public class InfoIpModel implements Serializable {
}
