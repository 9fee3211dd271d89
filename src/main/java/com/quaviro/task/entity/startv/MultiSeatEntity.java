/*
 * Describes one video that allows seat-linked interaction, and arrives as an element of the list
 * returned by MultiSeatModel.getData. Each field is set and read directly, with no validation.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

/**
 * 直播可连麦互动的实体
 */
public class MultiSeatEntity implements Serializable {

    /**
     * videoId : 0
     * videoName : ""
     * hostSeats : true
     * groupSeats : 0
     * posterPic : ""
     */

    private long videoId;
    /**
     * videoName and posterPic stay null until their setters run, unlike the empty strings shown in
     * the sample above.
     */
    private String videoName;
    private boolean hostSeats;
    /**
     * groupSeats is an int count and is 0 when never set.
     */
    private int groupSeats;
    private String posterPic;

    public int getGroupSeats() {
        return groupSeats;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public boolean isHostSeats() {
        return hostSeats;
    }

    public void setGroupSeats(int groupSeats) {
        this.groupSeats = groupSeats;
    }

    public void setHostSeats(boolean hostSeats) {
        this.hostSeats = hostSeats;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
