package com.quaviro.data;

import java.io.Serializable;

public class LiveEntity implements Serializable {
}
