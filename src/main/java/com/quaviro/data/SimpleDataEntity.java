package com.quaviro.data;

import java.io.Serializable;

public class SimpleDataEntity implements Serializable {
}
