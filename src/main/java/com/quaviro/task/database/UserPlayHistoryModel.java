/*
 * Plain data holder with the same three boxed fields as LocalPlayHistoryModel: a Long id, a
 * play-history info string and a Long time. Any field may be null, and the one-argument
 * constructor fills only the id, leaving the rest to the setters.
 */
package com.quaviro.task.database;

public class UserPlayHistoryModel {

    private Long id;
    private String playHistoryInfo;
    private Long time;

    public UserPlayHistoryModel() {
    }

    public UserPlayHistoryModel(Long id) {
        this.id = id;
    }

    public UserPlayHistoryModel(Long id, String playHistoryInfo, Long time) {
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
