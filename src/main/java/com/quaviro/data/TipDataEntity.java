package com.quaviro.data;

import java.io.Serializable;

public class TipDataEntity implements Serializable {
}
