/*
 * Carries the payload of PollingModel: whether play starts, a polling time, a live status and an
 * optional NoticesEntity.
 */
package com.quaviro.task.entity.startv;

/**
 * 长轮询拉取起点TvModel
 */
public class PollingEntity {
    /**
     * playStart : false
     * pollingTime : 0
     * liveStatus : 1
     * notices : NoticesModel
     */

    private boolean playStart;
    /**
     * pollingTime is a long and is 0 when never set.
     */
    private long pollingTime;
    /**
     * liveStatus is an int here, the same type VideoDetailEntity uses, while ExtrasEntity and
     * StartvLiveVideosEntity keep a String.
     */
    private int liveStatus;
    /**
     * notices stays null until setNotices runs, so callers must check it before reading the
     * notice.
     */
    private NoticesEntity notices;

    public int getLiveStatus() {
        return liveStatus;
    }

    public NoticesEntity getNotices() {
        return notices;
    }

    public long getPollingTime() {
        return pollingTime;
    }

    public boolean isPlayStart() {
        return playStart;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setNotices(NoticesEntity notices) {
        this.notices = notices;
    }

    public void setPlayStart(boolean playStart) {
        this.playStart = playStart;
    }

    public void setPollingTime(long pollingTime) {
        this.pollingTime = pollingTime;
    }
}
