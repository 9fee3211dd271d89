/*
 * Serializable holder for one playlist's data: identity and text fields, picture strings, counters
 * and scores, timestamps kept as strings, and a nested creator profile. It implements HasModelType
 * with a fixed type of 0, so every instance reports the same model type to any caller of
 * getModelType. The creator is a separate CreatorEntity instance. setCreator stores it and
 * getCreator returns that same reference, so changes made through getCreator show up in the
 * playlist.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;

public class MyPlayListEntity implements HasModelType, Serializable {

    /**
     * Left at 0 until setId runs. Nothing here checks that the id is unique.
     */
    private int id;
    private String category;
    /**
     * createdTime and updateTime are kept as raw strings. Nothing here parses or checks their
     * format, so comparing them as times is up to the caller.
     */
    private String createdTime;
    /**
     * CreatorEntity is Serializable, so this object can be serialized with a non-null creator.
     */
    private CreatorEntity creator;
    /**
     * integral and weekIntegral are two separate counters, and nothing here ties one to the other.
     */
    private int integral;
    private String playListBigPic;
    private String playListPic;
    /**
     * rank and status are plain ints with no allowed range enforced here. Zero is both the default
     * and a valid value, so an unset field cannot be told apart from a real 0.
     */
    private int rank;
    private int status;
    private String thumbnailPic;
    private String title;
    private int totalFavorites;
    private int totalUser;
    private int totalViews;
    private String updateTime;
    /**
     * No video list is held in this class, so this count is only whatever the setter received.
     */
    private int videoCount;
    private int weekIntegral;
    private String description;


    public String getCategory() {
        return category;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public CreatorEntity getCreator() {
        return creator;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    /**
     * The result does not depend on any field, so no setter changes the model type.
     */
    @Override
    public int getModelType() {
        return 0;
    }

    public String getPlayListBigPic() {
        return playListBigPic;
    }

    public String getPlayListPic() {
        return playListPic;
    }

    public int getRank() {
        return rank;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalFavorites() {
        return totalFavorites;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getWeekIntegral() {
        return weekIntegral;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreator(CreatorEntity creator) {
        this.creator = creator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPlayListBigPic(String playListBigPic) {
        this.playListBigPic = playListBigPic;
    }

    public void setPlayListPic(String playListPic) {
        this.playListPic = playListPic;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFavorites(int totalFavorites) {
        this.totalFavorites = totalFavorites;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setWeekIntegral(int weekIntegral) {
        this.weekIntegral = weekIntegral;
    }




    /**
     * Static, so it can be built without an enclosing MyPlayListEntity. It implements
     * Serializable, like its holder.
     */
    public static class CreatorEntity implements Serializable {

        /**
         * largeAvatar and smallAvatar are separate strings. Neither is built from the other, so
         * each must be set on its own.
         */
        private String largeAvatar;
        private String smallAvatar;
        private int uid;
        private String nickName;
        /**
         * vipLevel and woLevel default to 0, which looks the same as an explicit level 0.
         */
        private int vipLevel;
        private int woLevel;
        private String vipImg;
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

        /**
         * Uses a get prefix for a boolean. JavaBeans naming accepts this, so together with
         * setWoWithDraw it forms the property woWithDraw.
         */
        public boolean getWoWithDraw() {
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
}
