package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaylistGreeksEntity implements Serializable {
    private int uid;
    private String nickName;
    private String smallAvatar;
    private String vipImg;
    private int vipLevel;
    private int fanSize;
    private int integral;
    private int playListSize;
    private int totalFavorites;
    private ArrayList<PlaylistNewsEntity> playlistHots;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public String getVipImg() {
        return vipImg;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getFanSize() {
        return fanSize;
    }

    public int getIntegral() {
        return integral;
    }

    public int getPlayListSize() {
        return playListSize;
    }

    public int getTotalFavorites() {
        return totalFavorites;
    }

    public ArrayList<PlaylistNewsEntity> getPlaylistHots() {
        return playlistHots;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setVipImg(String vipImg) {
        this.vipImg = vipImg;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setFanSize(int fanSize) {
        this.fanSize = fanSize;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPlayListSize(int playListSize) {
        this.playListSize = playListSize;
    }

    public void setTotalFavorites(int totalFavorites) {
        this.totalFavorites = totalFavorites;
    }

    public void setPlaylistHots(ArrayList<PlaylistNewsEntity> playlistHots) {
        this.playlistHots = playlistHots;
    }
}
