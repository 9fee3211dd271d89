/*
 * Serializable bean holding five strings for an artist: two image strings, a group type, a name
 * and an enname value. Each has a plain getter and setter and is null until set.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class ArtistsInfoEntity implements Serializable {


    private String artistImg;
    private String enname;
    private String groupImg;
    /**
     * Kept as free text; this class defines and checks no allowed values for it.
     */
    private String groupType;
    private String name;

    public String getArtistImg() {
        return artistImg;
    }

    public String getEnname() {
        return enname;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getName() {
        return name;
    }

    public void setArtistImg(String artistImg) {
        this.artistImg = artistImg;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
