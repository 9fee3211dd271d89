package com.quaviro.database;

/**
 * Entity mapped to table "MsgNode".
 */
public class MsgNode {
    private Long id;

    public MsgNode() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
