package com.quaviro.data;

import java.io.Serializable;

public class MvListEntity implements Serializable {
}
