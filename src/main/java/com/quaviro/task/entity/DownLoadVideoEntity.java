/*
 * Serializable record of one video download. It holds what the video is (id, title, thumbnail,
 * artist, url, mv type and format flags) and where it is stored. It also tracks how far the
 * transfer has got: local and server sizes, current position, speed, time, and a status code with
 * its message. Every field has a plain getter and setter, so the record can be filled piece by
 * piece.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class DownLoadVideoEntity implements Serializable {
    private int id;
    private String title;
    private String thumbnailPic;
    private String artistName;
    /**
     * Sizes are longs, so values above Integer.MAX_VALUE fit, while curPos stays an int.
     */
    private long videoSize;
    private long serVideoSize;
    private int curPos;
    private String loadSpeed;
    private String curTime;
    private String videoPath;
    /**
     * Int status code paired with loadStatusMsg; this class defines and checks no values for it.
     */
    private int loadStatus;
    private String loadStatusMsg;
    private String videoUrl;
    /**
     * The boolean fields with an is prefix get mixed setter names: setIsExt and setIsPlaylist keep
     * the prefix, while setLoadSecond, setPortraitFull and setVR drop it. Their getters are isExt,
     * isPlaylist, isLoadSecond, isPortraitFull and isVR.
     */
    private boolean isLoadSecond;
    private boolean isPlaylist;
    private boolean isExt;
    private boolean isVR;
    private int mvType;
    private boolean isPortraitFull;


    public String getArtistName() {
        return artistName;
    }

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

    public int getLoadStatus() {
        return loadStatus;
    }

    public String getLoadStatusMsg() {
        return loadStatusMsg;
    }

    public int getMvType() {
        return mvType;
    }

    public long getSerVideoSize() {
        return serVideoSize;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isExt() {
        return isExt;
    }

    public boolean isLoadSecond() {
        return isLoadSecond;
    }

    public boolean isPlaylist() {
        return isPlaylist;
    }

    public boolean isPortraitFull() {
        return isPortraitFull;
    }

    public boolean isVR() {
        return isVR;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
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

    public void setIsExt(boolean isExt) {
        this.isExt = isExt;
    }

    public void setIsPlaylist(boolean isPlaylist) {
        this.isPlaylist = isPlaylist;
    }

    /**
     * The parameter shares the field's name, so this. is needed for the assignment to reach the
     * field.
     */
    public void setLoadSecond(boolean isLoadSecond) {
        this.isLoadSecond = isLoadSecond;
    }

    public void setLoadSpeed(String loadSpeed) {
        this.loadSpeed = loadSpeed;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setLoadStatusMsg(String loadStatusMsg) {
        this.loadStatusMsg = loadStatusMsg;
    }

    public void setMvType(int mvType) {
        this.mvType = mvType;
    }

    public void setPortraitFull(boolean isPortraitFull) {
        this.isPortraitFull = isPortraitFull;
    }

    public void setSerVideoSize(long serVideoSize) {
        this.serVideoSize = serVideoSize;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Assigns without this., which works because the parameter VR differs in case from the field
     * isVR.
     */
    public void setVR(boolean VR) {
        isVR = VR;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
