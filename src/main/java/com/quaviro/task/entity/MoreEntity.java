/*
 * Mutable holder for the values a caller sets about one item before showing options for it:
 * display toggles, creator details, video type lists, ids and a ShareEntity. It does no work of
 * its own. Getters return the stored references as they are, so a list passed in stays shared with
 * the caller. Three of the flags have two setter names each, and both names write the same field,
 * so either one can be used.
 */
package com.quaviro.task.entity;

import java.util.ArrayList;

public class MoreEntity {

    /**
     * The download and collection toggles start true, so they stay on unless a caller turns them
     * off. The playlist and vertical flags start false.
     */
    private boolean isShowDownLoad = true;
    private boolean isShowCollection = true;
    private boolean isPlaylist = false;
    private boolean isVertical = false;
    /**
     * These fields keep Java's defaults (false, 0 or null) until a setter runs, so the getters for
     * the lists and strings can return null.
     */
    private boolean isVipStatus;
    private boolean isCollection;
    private ArrayList<Integer> videoTypes;
    /**
     * Holds one list of type ids per entry, beside the single list in videoTypes. Nothing here
     * keeps its length in step with ids.
     */
    private ArrayList<ArrayList<Integer>> listVideoTypes;
    private int id;
    private int creatorId;
    private int umengEventType;
    private String creatorName;
    private String creatorPic;
    private ArrayList<Integer> ids;
    private ShareEntity shareEntity;

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorPic() {
        return creatorPic;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public ArrayList<ArrayList<Integer>> getListVideoTypes() {
        return listVideoTypes;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public int getUmengEventType() {
        return umengEventType;
    }

    public ArrayList<Integer> getVideoTypes() {
        return videoTypes;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public boolean isPlaylist() {
        return isPlaylist;
    }

    public boolean isShowCollection() {
        return isShowCollection;
    }

    public boolean isShowDownLoad() {
        return isShowDownLoad;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public boolean isVipStatus() {
        return isVipStatus;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorPic(String creatorPic) {
        this.creatorPic = creatorPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Has the same effect as setPlaylist below. In the same way, setIsShowCollection matches
     * setShowCollection and setIsShowDownLoad matches setShowDownLoad.
     */
    public void setIsPlaylist(boolean isPlayList) {
        this.isPlaylist = isPlayList;
    }

    public void setIsShowCollection(boolean isShowCollection) {
        this.isShowCollection = isShowCollection;
    }

    public void setIsShowDownLoad(boolean isShowDownLoad) {
        this.isShowDownLoad = isShowDownLoad;
    }

    public void setListVideoTypes(ArrayList<ArrayList<Integer>> listVideoTypes) {
        this.listVideoTypes = listVideoTypes;
    }

    public void setPlaylist(boolean playlist) {
        isPlaylist = playlist;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setShowCollection(boolean showCollection) {
        isShowCollection = showCollection;
    }

    public void setShowDownLoad(boolean showDownLoad) {
        isShowDownLoad = showDownLoad;
    }

    public void setUmengEventType(int umengEventType) {
        this.umengEventType = umengEventType;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public void setVideoTypes(ArrayList<Integer> videoTypes) {
        this.videoTypes = videoTypes;
    }

    public void setVipStatus(boolean vipStatus) {
        isVipStatus = vipStatus;
    }

}
