/*
 * Plain bean for one play-history record: an id, the history content as a string and the insertion
 * time. All three fields are boxed or reference types, so each can be null.
 */
package com.quaviro.task.database;

public class PlayHistoryModel {
    /**
     * Boxed so it can stay null, as it does after the no-arg constructor.
     */
    private Long id;
    /** 播放历史内容 */
    private String playHistoryInfo;
    /** 插入播放历史时间 */
    private Long time;
    
    public PlayHistoryModel() {
    }

    /**
     * Sets only the id; content and time stay null.
     */
    public PlayHistoryModel(Long id) {
        this.id = id;
    }

    public PlayHistoryModel(Long id, String playHistoryInfo, Long time) {
        this.id = id;
        this.playHistoryInfo = playHistoryInfo;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlayHistoryInfo() {
        return playHistoryInfo;
    }

    public void setPlayHistoryInfo(String playHistoryInfo) {
        this.playHistoryInfo = playHistoryInfo;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
