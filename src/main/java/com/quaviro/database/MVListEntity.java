package com.quaviro.database;

/**
 * Entity mapped to table "MVListEntity".
 */
public class MVListEntity {
    private Long id;

    public MVListEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
