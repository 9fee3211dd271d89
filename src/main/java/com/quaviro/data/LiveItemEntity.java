package com.quaviro.data;

import java.io.Serializable;

public class LiveItemEntity implements Serializable {
}
