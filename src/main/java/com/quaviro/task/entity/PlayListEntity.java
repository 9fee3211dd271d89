/*
 * Holds the data of one playlist as a serializable bean of plain fields. Each field has a matching
 * getter and setter with no checks and no derived values. Times are kept as strings exactly as
 * supplied, and counters and scores are ints that default to 0. The creator and the list of video
 * ids are held by reference, so the caller and this object share the same instances.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class PlayListEntity implements Serializable {
    /**
     * Stored as a string, so no date parsing or validation happens here; updateTime works the same
     * way.
     */
    private String createdTime;
    private CreatorEntity creator;
    private String desc;
    /**
     * The code keeps no link between integral and weekIntegral; each is set on its own.
     */
    private int integral;
    private int playListId;
    private String posterPic;
    /**
     * A plain int. Nothing here orders playlists or keeps ranks unique.
     */
    private int rank;
    private String title;
    private int totalFavorite;
    private int totalUser;
    /**
     * Counters are independent of one another; for example, totalVideo is not checked against the
     * size of vids.
     */
    private int totalVideo;
    private int totalView;
    private String updateTime;
    /**
     * Video ids in the playlist, null until setVids is called. getVids returns this same list, so
     * changes made through it change the entity.
     */
    private List<Integer> vids;
    private int weekIntegral;

    public String getCreatedTime() {
        return createdTime;
    }

    public CreatorEntity getCreator() {
        return creator;
    }

    public String getDesc() {
        return desc;
    }

    public int getIntegral() {
        return integral;
    }

    public int getPlayListId() {
        return playListId;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalFavorite() {
        return totalFavorite;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public int getTotalVideo() {
        return totalVideo;
    }

    public int getTotalView() {
        return totalView;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<Integer> getVids() {
        return vids;
    }

    public int getWeekIntegral() {
        return weekIntegral;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreator(CreatorEntity creator) {
        this.creator = creator;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFavorite(int totalFavorite) {
        this.totalFavorite = totalFavorite;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public void setTotalVideo(int totalVideo) {
        this.totalVideo = totalVideo;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVids(List<Integer> vids) {
        this.vids = vids;
    }

    public void setWeekIntegral(int weekIntegral) {
        this.weekIntegral = weekIntegral;
    }
}
