package com.quaviro.data;

import java.io.Serializable;

public class YplListEntity implements Serializable {
}
