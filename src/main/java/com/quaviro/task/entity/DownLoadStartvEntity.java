/*
 * Serializable snapshot of one download's progress: an id, local and server video sizes, a current
 * position, and speed and time kept as strings.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class DownLoadStartvEntity implements Serializable {
    private int id;
    /**
     * Both sizes are ints, so they top out at Integer.MAX_VALUE, whereas DownLoadVideoEntity
     * stores its sizes as longs.
     */
    private int videoSize;
    private int serVideoSize;
    private int curPos;
    private String loadSpeed;
    private String curTime;

    public int getCurPos() {
        return curPos;
    }

    public String getCurTime() {
        return curTime;
    }

    public int getId() {
        return id;
    }

    public String getLoadSpeed() {
        return loadSpeed;
    }

    public int getSerVideoSize() {
        return serVideoSize;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoadSpeed(String loadSpeed) {
        this.loadSpeed = loadSpeed;
    }

    public void setSerVideoSize(int serVideoSize) {
        this.serVideoSize = serVideoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }
}
