package com.quaviro.database;

/**
 * Entity mapped to table "VrankAreaEntity".
 */
public class VrankAreaEntity {
    private Long id;
    private String name;
    private String code;

    public VrankAreaEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
