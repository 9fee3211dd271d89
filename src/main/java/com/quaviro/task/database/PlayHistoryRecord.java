/*
 * Mutable holder for one play-history row: a Long id, an info string and a Long time, set through
 * any of three constructors or the setters and returned unchanged by the getters.
 */
package com.quaviro.task.database;

public class PlayHistoryRecord {

    private Long id;
    private String playHistoryInfo;
    private Long time;

    public PlayHistoryRecord() {

    }

    /**
     * Sets only the id; the info string and time stay null, just as all three do after the
     * no-argument constructor.
     */
    public PlayHistoryRecord(Long id) {
        this.id = id;
    }

    public PlayHistoryRecord(Long id, String playHistoryInfo, Long time) {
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
