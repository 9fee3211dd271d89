/*
 * Carries the per-room figures of one video as the payload of VideoRoomModel: counts, a follow
 * number, and a channel id and name held as flat fields. It declares a fixed serialVersionUID,
 * unlike the other Serializable classes in this package.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

public class VideoHotInfo implements Serializable{

    /**
     * Java serialization checks this value when reading. Keeping it unchanged lets stored
     * instances still load after compatible field changes; changing it makes reads of older data
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 890547415322949955L;
    /**
     * bulletCurtain : 0
     * channelId : 0
     * channelName : ""
     * follow : 0
     * likeCount : 0
     * posterPic : ""
     * propValue : 0
     * videoId : 0
     * videoName : ""
     * visitCount : 0
     */

    private int bulletCurtain;
    /**
     * channelId and channelName are flat fields here rather than a nested ChannelEntity, and
     * channelId is an int.
     */
    private int channelId;
    private String channelName;
    /**
     * follow is an int count read through getFollow, and it is 0 when never set.
     */
    private int follow;
    private int likeCount;
    private String posterPic;
    private int propValue;
    /**
     * videoId is a long, matching the id type of VideoDetailEntity.
     */
    private long videoId;
    private String videoName;
    private int visitCount;

    public int getBulletCurtain() {
        return bulletCurtain;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getFollow() {
        return follow;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public int getPropValue() {
        return propValue;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setBulletCurtain(int bulletCurtain) {
        this.bulletCurtain = bulletCurtain;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setPropValue(int propValue) {
        this.propValue = propValue;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
