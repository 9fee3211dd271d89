/*
 * Plain data holder for one local play-history row: a Long id, an info string, and a Long time
 * that DatabaseManager sorts on to list the newest entries first. All fields are boxed, so any of
 * them may be null, and the one-argument constructor sets only the id.
 */
package com.quaviro.task.database;

public class LocalPlayHistoryModel {

    private Long id;
    private String playHistoryInfo;
    private Long time;

    public LocalPlayHistoryModel() {
    }

    public LocalPlayHistoryModel(Long id) {
        this.id = id;
    }

    public LocalPlayHistoryModel(Long id, String playHistoryInfo, Long time) {
        this.id = id;
        this.playHistoryInfo = playHistoryInfo;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public String getPlayHistoryInfo() {
        return playHistoryInfo;
    }

    public Long getTime() {
        return time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlayHistoryInfo(String playHistoryInfo) {
        this.playHistoryInfo = playHistoryInfo;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
