package com.quaviro.data;

import java.io.Serializable;

public class MobileEntity implements Serializable {
}
