package com.quaviro.task.entity;

import java.io.Serializable;

public class VrankStatisticsEntity implements Serializable {
    private String s;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
