package com.quaviro.database;

/**
 * Entity mapped to table "MvStatusList". DBHelper reads and writes its VIDEOID and PLAYCOUNT columns with raw SQL.
 */
public class MvStatusList {
    private Long id;
    private String videoid;
    private Integer playcount;

    public MvStatusList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public Integer getPlaycount() {
        return playcount;
    }

    public void setPlaycount(Integer playcount) {
        this.playcount = playcount;
    }
}
