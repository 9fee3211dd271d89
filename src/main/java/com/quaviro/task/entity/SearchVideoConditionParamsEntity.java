/*
 * One selectable option inside a search filter group. It has a key, name and value, an optional
 * nested list of edition entries, and a selection flag. The flag is the only field with an
 * explicit default.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchVideoConditionParamsEntity implements Serializable {
    private String key;
    private String name;
    /**
     * Same field name as the list in SearchVideoConditionEntity, but the element type here is
     * SearchVideoConditionEditionEntity, one level deeper.
     */
    private ArrayList<SearchVideoConditionEditionEntity> params;
    private String value;
    /**
     * Starts false; setSelect overwrites it. Nothing here clears other options, so keeping a
     * single selection per group is left to callers.
     */
    private boolean isSelect = false;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SearchVideoConditionEditionEntity> getParams() {
        return params;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(ArrayList<SearchVideoConditionEditionEntity> params) {
        this.params = params;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
