package com.quaviro.data;

import java.io.Serializable;

public class YplayListEntity implements Serializable {
}
