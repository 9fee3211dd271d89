/*
 * Data holder for one artist in a category list item: id, name, avatar and area. Each field is set
 * on its own with no checks; artistId defaults to 0 and the strings to null until set.
 */
package com.quaviro.task.entity.classify;

/**
 * 类别列表艺人实体
 */
public class ClassifyListArtistsEntity {
    private String area;
    private String artistAvatar;
    private int artistId;
    private String artistName;

    public String getArea() {
        return area;
    }

    public String getArtistAvatar() {
        return artistAvatar;
    }

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArtistAvatar(String artistAvatar) {
        this.artistAvatar = artistAvatar;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
