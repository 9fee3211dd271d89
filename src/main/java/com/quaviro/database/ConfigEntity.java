package com.quaviro.database;

/**
 * Entity mapped to table "ConfigEntity".
 */
public class ConfigEntity {
    private String key;
    private String values;

    public ConfigEntity() {
    }

    public ConfigEntity(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
