package com.quaviro.task.entity;

import java.io.Serializable;

public class SearchVideoConditionEditionEntity implements Serializable {
    private String name;
    private String value;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
