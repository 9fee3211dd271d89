package com.quaviro.database;

/**
 * Entity mapped to table "AdList".
 */
public class AdList {
    private Long id;
    private Integer visitecount;

    public AdList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVisitecount() {
        return visitecount;
    }

    public void setVisitecount(Integer visitecount) {
        this.visitecount = visitecount;
    }
}
