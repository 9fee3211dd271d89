/*
 * Holds one notice text with a show flag and a time, reached through PollingEntity.getNotices;
 * show is false and time is 0 when never set.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

// 公告通告Model
public class NoticesEntity implements Serializable {

    private String notice;
    private boolean show;
    private long time;

    public String getNotice() {
        return notice;
    }

    public long getTime() {
        return time;
    }

    public boolean isShow() {
        return show;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
