package com.quaviro.task.entity;

import java.io.Serializable;

public class SubscribeMediaEntity implements Serializable {
    private int uid;
    private String nickName;
    private String smallAvatar;
    private String desc;
    private String userType;
    private String vipImg;
    private int vipLevel;
    private int fanCount;
    private boolean sub;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserType() {
        return userType;
    }

    public String getVipImg() {
        return vipImg;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getFanCount() {
        return fanCount;
    }

    public boolean isSub() {
        return sub;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipImg(String vipImg) {
        this.vipImg = vipImg;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }
}
