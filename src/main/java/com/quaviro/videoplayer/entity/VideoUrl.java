package com.quaviro.videoplayer.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 一个清晰度的播放地址；本地已下载视频带 mVideoUri，isOnlineVideo 为 false
 */
public class VideoUrl implements Serializable {

    private String formatName;
    private String formatUrl;
    private String downloadOnlineUrl;
    private String specialType;
    private int videoDownloadId;
    private int videoIdOnline;
    private boolean isOnlineVideo = true;
    private transient Uri mVideoUri;

    /** 清晰度名称和地址都相同才算同一个 */
    public boolean equal(VideoUrl videoUrl) {
        return videoUrl != null && TextUtils.equals(formatName, videoUrl.getFormatName())
                && TextUtils.equals(formatUrl, videoUrl.getFormatUrl());
    }

    public String getDownloadOnlineUrl() {
        return downloadOnlineUrl;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getFormatUrl() {
        return formatUrl;
    }

    public Uri getmVideoUri() {
        return mVideoUri;
    }

    public String getSpecialType() {
        return specialType;
    }

    public int getVideoDownloadId() {
        return videoDownloadId;
    }

    public int getVideoIdOnline() {
        return videoIdOnline;
    }

    public boolean isOnlineVideo() {
        return isOnlineVideo;
    }

    public void setDownloadOnlineUrl(String downloadOnlineUrl) {
        this.downloadOnlineUrl = downloadOnlineUrl;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public void setIsOnlineVideo(boolean isOnlineVideo) {
        this.isOnlineVideo = isOnlineVideo;
    }

    public void setmVideoUri(Uri mVideoUri) {
        this.mVideoUri = mVideoUri;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setVideoDownloadId(int videoDownloadId) {
        this.videoDownloadId = videoDownloadId;
    }

    public void setVideoIdOnline(int videoIdOnline) {
        this.videoIdOnline = videoIdOnline;
    }
}
