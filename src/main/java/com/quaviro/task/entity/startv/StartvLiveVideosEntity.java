/*
 * Describes one video in the live list returned by StartvLiveEntity.getVideos, with counters,
 * flags, display fields and a nested ChannelEntity. Every field is a plain value with a getter and
 * setter and no checks, so unset numbers read 0, flags read false, and strings and the channel
 * read null. Several fields mirror VideoDetailEntity but with different types: liveStatus and
 * videoType are Strings here, and playtime is an int instead of a long.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.data.ChannelEntity;

import java.io.Serializable;

public class StartvLiveVideosEntity implements Serializable {

    /**
     * hostSeats : true
     * videoId : 0
     * bulletCurtain : 0
     * videoName : ""
     * propValue : 0
     * charge : true
     * playtime : 0
     * posterPic : ""
     * liveStatus : ""
     * visitCount : 0
     * likeCount : 0
     * screenOrientation : 0
     * onAirTime : 0
     * encryptionType : 0
     * channel : ChannelModel
     */

    private boolean hostSeats;
    /**
     * videoId is a long, matching VideoDetailEntity and MultiSeatEntity, so ids can be carried
     * between them without narrowing.
     */
    private long videoId;
    private int bulletCurtain;
    private String videoName;
    private int propValue;
    /**
     * charge is a boolean, as in ExtrasEntity and VideoDetailEntity, and is false when never set.
     */
    private boolean charge;
    /**
     * playtime is an int, while VideoDetailEntity keeps the same name as a long. Copying from
     * there into here needs a cast, which drops the high bits of any value above
     * Integer.MAX_VALUE.
     */
    private int playtime;
    private String posterPic;
    /**
     * liveStatus is a String, so it can't be compared directly with the int LIVE_STATUS constants
     * of VideoDetailEntity.
     */
    private String liveStatus;
    private int visitCount;
    private int likeCount;
    private int screenOrientation;
    private long onAirTime;
    private int encryptionType;
    /**
     * multiSeats and videoType are not listed in the field sample above; multiSeats is false when
     * never set.
     */
    private boolean multiSeats;
    private String videoType;
    /**
     * channel is stored by reference and stays null until setChannel runs.
     */
    private ChannelEntity channel;

    public int getBulletCurtain() {
        return bulletCurtain;
    }

    public ChannelEntity getChannel() {
        return channel;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public long getOnAirTime() {
        return onAirTime;
    }

    public int getPlaytime() {
        return playtime;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public int getPropValue() {
        return propValue;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isHostSeats() {
        return hostSeats;
    }

    public boolean isMultiSeats() {
        return multiSeats;
    }

    public void setBulletCurtain(int bulletCurtain) {
        this.bulletCurtain = bulletCurtain;
    }

    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setHostSeats(boolean hostSeats) {
        this.hostSeats = hostSeats;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMultiSeats(boolean multiSeats) {
        this.multiSeats = multiSeats;
    }

    public void setOnAirTime(long onAirTime) {
        this.onAirTime = onAirTime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setPropValue(int propValue) {
        this.propValue = propValue;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
