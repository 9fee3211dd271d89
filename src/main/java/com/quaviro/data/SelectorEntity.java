package com.quaviro.data;

import java.io.Serializable;

public class SelectorEntity implements Serializable {
    private int type;
    private String name;
    private String value;
    private boolean selected;

    public SelectorEntity(int type, String name, String value, boolean selected) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
