package com.quaviro.task.entity;

import java.io.Serializable;

public class MobileConfigEntity implements Serializable {
    private String name;
    private int levle;

    public String getName() {
        return name;
    }

    public int getLevle() {
        return levle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevle(int levle) {
        this.levle = levle;
    }
}
