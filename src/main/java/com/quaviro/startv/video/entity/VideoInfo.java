/*
 * Holds the playback data for one video in a mutable form. It keeps the list of available format
 * URLs, the URL now chosen and its index, the live flag, and the encryption, failure, subtitle and
 * channel values. Callers fill it through the setters, and setCurrentPlayUrl(int) then picks a
 * format from the list by index, so the list must be set before that call.
 */
package com.quaviro.startv.video.entity;

import java.util.List;

public class VideoInfo {

    private String streamType;
    //支持的格式列表
    private List<VideoUrl> videoUrls;
    private VideoUrl playUrl;
    private String permValid;
    private int encryptionType;
    private String failureType;
    private int videoType;
    private String subtitleUrl;//字幕url
    private int channelId;
    private boolean live;//是否为直播，ture是直播
    private int currentPosition;
    private long videoId;

    public int getChannelId() {
        return channelId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public String getFailureType() {
        return failureType;
    }

    public String getPermValid() {
        return permValid;
    }

    public VideoUrl getPlayUrl() {
        return playUrl;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * Returns the stored list itself, so a caller who changes it also changes this object.
     */
    public List<VideoUrl> getVideoUrl() {
        return videoUrls;
    }

    public boolean isLive() {
        return live;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 设置当前播放地址
     *
     * @param index
     */
    public void setCurrentPlayUrl(int index) {
        // An index out of range is ignored and leaves both playUrl and currentPosition unchanged;
        // with three formats, index 3 or -1 does nothing.
        if (index >= 0 && index < videoUrls.size()) {
            VideoUrl n_videourl = videoUrls.get(index);
            // The new VideoUrl copies only name and URL, not profileType, so the isBseType,
            // isHighType and isMainType checks on playUrl all report false.
            VideoUrl play = new VideoUrl();
            play.setFormatUrl(n_videourl.getFormatUrl());
            play.setFormatName(n_videourl.getFormatName());
            setCurrentPlayUrl(play);
            this.currentPosition = index;
        }
    }

    /**
     * Sets playUrl without updating currentPosition, so the index may stop matching the URL when
     * this overload is called directly.
     */
    public void setCurrentPlayUrl(VideoUrl playUrl) {
        this.playUrl = playUrl;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setFailureType(String failureType) {
        this.failureType = failureType;
    }

    /**
     * Writes the same field as setLive.
     */
    public void setIsLive(boolean isLive) {
        this.live = isLive;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setPermValid(String permValid) {
        this.permValid = permValid;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(List<VideoUrl> videoUrl) {
        this.videoUrls = videoUrl;
    }

}
