package com.quaviro.data;

import java.io.Serializable;

public class MobileEntity implements Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
