/*
 * Serializable profile of a content creator: two avatar strings, a nick name, an int uid, a vip
 * image and level, a woLevel and a woWithDraw flag. Each field is read and written through a plain
 * accessor.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class CreatorEntity implements Serializable {

    private String largeAvatar;
    private String nickName;
    private String smallAvatar;
    /**
     * Stored as an int, whereas UserInfoRecord keeps its uid as a String.
     */
    private int uid;
    private String vipImg;
    /**
     * Zero by default; the setter checks no range.
     */
    private int vipLevel;
    private int woLevel;
    /**
     * Read through isWoWithDraw and written through setWoWithDraw; false by default.
     */
    private boolean woWithDraw;

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public int getUid() {
        return uid;
    }

    public String getVipImg() {
        return vipImg;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWoLevel() {
        return woLevel;
    }

    public boolean isWoWithDraw() {
        return woWithDraw;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVipImg(String vipImg) {
        this.vipImg = vipImg;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWoLevel(int woLevel) {
        this.woLevel = woLevel;
    }

    public void setWoWithDraw(boolean woWithDraw) {
        this.woWithDraw = woWithDraw;
    }
}
