/*
 * Groups a list of subscription entries with two counts, one of artists and one of users; the
 * counts are stored separately and are not derived from the list.
 */
package com.quaviro.task.entity;

import java.util.ArrayList;

public class BoxSubscribeMeEntity {

    /**
     * Typed as ArrayList rather than List, so the setter needs a concrete ArrayList; null until
     * set.
     */
    private ArrayList<BoxSubscribeMeListEntity> subList;
    private int subArtistCount;
    private int subUserCount;

    public int getSubArtistCount() {
        return subArtistCount;
    }

    public ArrayList<BoxSubscribeMeListEntity> getSubList() {
        return subList;
    }

    public int getSubUserCount() {
        return subUserCount;
    }

    public void setSubArtistCount(int subArtistCount) {
        this.subArtistCount = subArtistCount;
    }

    public void setSubList(ArrayList<BoxSubscribeMeListEntity> subList) {
        this.subList = subList;
    }

    public void setSubUserCount(int subUserCount) {
        this.subUserCount = subUserCount;
    }
}
