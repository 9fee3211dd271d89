package com.quaviro.data;

import java.io.Serializable;

public class DataEntity implements Serializable {
}
