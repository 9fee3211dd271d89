package com.quaviro.database;

/**
 * Entity mapped to table "MsgModel".
 */
public class MsgModel {
    private Long id;

    public MsgModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
