package com.quaviro.task.entity.videoplay;

import android.net.Uri;

import com.quaviro.task.entity.PlayEntity;

/**
 * 正在播放的 MV：在 PlayEntity 之外带各清晰度的地址，播放本地文件时带 videoUri
 */
public class PlayMVEntity extends PlayEntity {
    private String hdUrl;
    private String shdUrl;
    private String bhdUrl;
    private String uhdUrl;
    private transient Uri videoUri;

    public String getHdUrl() {
        return hdUrl;
    }

    public String getShdUrl() {
        return shdUrl;
    }

    public String getBhdUrl() {
        return bhdUrl;
    }

    public String getUhdUrl() {
        return uhdUrl;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public void setShdUrl(String shdUrl) {
        this.shdUrl = shdUrl;
    }

    public void setBhdUrl(String bhdUrl) {
        this.bhdUrl = bhdUrl;
    }

    public void setUhdUrl(String uhdUrl) {
        this.uhdUrl = uhdUrl;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
