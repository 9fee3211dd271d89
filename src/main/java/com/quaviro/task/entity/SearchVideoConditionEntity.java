/*
 * One search filter group: a key and display name plus a list of parameter entries. Each entry is
 * a SearchVideoConditionParamsEntity that can hold its own list of
 * SearchVideoConditionEditionEntity, giving three levels of nesting.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchVideoConditionEntity implements Serializable {
    private String key;
    private String name;
    /**
     * Held by reference and null until set; getParams returns this same list.
     */
    private ArrayList<SearchVideoConditionParamsEntity> params;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SearchVideoConditionParamsEntity> getParams() {
        return params;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(ArrayList<SearchVideoConditionParamsEntity> params) {
        this.params = params;
    }
}
