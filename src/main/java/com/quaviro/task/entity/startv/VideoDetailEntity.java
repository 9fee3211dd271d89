/*
 * Holds the full detail of one video, carried by StartvVideoDetailModel, and adds int codes for
 * video type, live status, screen orientation and encryption type. The isLive, isVod and
 * isUpcoming checks compare the stored ints with those constants, so callers don't handle raw
 * numbers. In each group, code 0 is the unknown or none value, so a field that was never set falls
 * into that case.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.data.ChannelEntity;

import java.io.Serializable;
import java.util.List;

public class VideoDetailEntity implements Serializable {

    /**
     * Codes for videoType. isLive tests 1 and isVod tests 2, so 0 or any other number makes both
     * return false.
     */
    public final static int VIDEO_TYPE_UNKNOWN = 0;
    public final static int VIDEO_TYPE_LIVE = 1;
    public final static int VIDEO_TYPE_VOD = 2;

    /**
     * Codes for liveStatus; the only one tested in this class is LIVE_STATUS_SCHEDULE, by
     * isUpcoming.
     */
    public final static int LIVE_STATUS_UNKNOWN = 0;
    public final static int LIVE_STATUS_SCHEDULE = 1;
    public final static int LIVE_STATUS_LIVEING = 2;
    public final static int LIVE_STATUS_LIVE_END = 3;
    public final static int LIVE_STATUS_LIVE_FAILED = 4;

    /**
     * Codes for screenOrientation; no method in this class reads them, so they are compared
     * directly with getScreenOrientation.
     */
    public final static int SCREEN_ORIENTATION_UNKNOWN = 0;
    public final static int SCREEN_ORIENTATION_HORIZONTAL = 1;
    public final static int SCREEN_ORIENTATION_VERTICAL = 2;

    /**
     * Codes for encryptionType. ENCRYPTION_TYPE_NONE is 0, which is also the value of an unset
     * field.
     */
    public final static int ENCRYPTION_TYPE_NONE = 0;
    public final static int ENCRYPTION_TYPE_SKB = 1;
    public final static int ENCRYPTION_TYPE_CE1 = 2;


    /**
     * groupId is a long and stays 0 until setGroupId runs.
     */
    private long groupId;
    private boolean hostSeats;
    private long videoId;
    private int videoType;
    private int bulletCurtain;
    private String videoName;
    private int propValue;
    private boolean charge;
    /**
     * playtime is a long here, wider than the int field of the same name in
     * StartvLiveVideosEntity.
     */
    private long playtime;//相对时间
    private String posterPic;
    private int liveStatus;
    private int visitCount;
    private int likeCount;
    private int screenOrientation;
    private long onAirTime;
    private int encryptionType;
    private boolean multiSeats;
    private ChannelEntity channel;
    /**
     * streamType and streams repeat the shape of PlayStreamEntity inside this class; streams is
     * kept and returned by reference.
     */
    private String streamType;
    private List<StreamsEntity> streams;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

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

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getOnAirTime() {
        return onAirTime;
    }

    public long getPlaytime() {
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

    public String getStreamType() {
        return streamType;
    }

    public List<StreamsEntity> getStreams() {
        return streams;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoType() {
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

    /**
     * Example: videoType 1 gives true, and 2 or 0 gives false. Since isLive and isVod test the
     * same int, at most one of them is true.
     */
    public boolean isLive() {
        return videoType == VIDEO_TYPE_LIVE;
    }

    /**
     * Looks only at liveStatus, not videoType, so it is true whenever liveStatus is 1. For
     * example, a VOD entry with liveStatus 1 also reports upcoming.
     */
    public boolean isUpcoming() {
        return liveStatus == LIVE_STATUS_SCHEDULE;
    }

    public boolean isMultiSeats() {
        return multiSeats;
    }

    /**
     * True only for videoType 2; an unknown type of 0 makes both this and isLive false.
     */
    public boolean isVod() {
        return videoType == VIDEO_TYPE_VOD;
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

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMultiSeats(boolean multiSeats) {
        this.multiSeats = multiSeats;
    }

    public void setOnAirTime(long onAirTime) {
        this.onAirTime = onAirTime;
    }

    public void setPlaytime(long playtime) {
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

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreams(List<StreamsEntity> streams) {
        this.streams = streams;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
