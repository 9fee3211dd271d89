package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 歌手详情
 */
public class ArtistInfoDataEntity implements Serializable {
    private int artistId;
    private String artistName;
    private String aliasName;
    private String smallAvatar;
    private String area;
    private String birthday;
    private String birthplace;
    private String bloodType;
    private String bodyWeight;
    private String brokerageFirm;
    private String constellation;
    private String debutTime;
    private String height;
    private String hometown;
    private String nation;
    private String nationality;
    private String otherInfo;
    private int subCount;
    private int videoCount;
    private boolean sub;
    private List<ArtistInfoMVEntity> artistMVs;
    private List<ArtistInfoDataSimilarListEntity> similarList;

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getBodyWeight() {
        return bodyWeight;
    }

    public String getBrokerageFirm() {
        return brokerageFirm;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDebutTime() {
        return debutTime;
    }

    public String getHeight() {
        return height;
    }

    public String getHometown() {
        return hometown;
    }

    public String getNation() {
        return nation;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public int getSubCount() {
        return subCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isSub() {
        return sub;
    }

    public List<ArtistInfoMVEntity> getArtistMVs() {
        return artistMVs;
    }

    public List<ArtistInfoDataSimilarListEntity> getSimilarList() {
        return similarList;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public void setBrokerageFirm(String brokerageFirm) {
        this.brokerageFirm = brokerageFirm;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDebutTime(String debutTime) {
        this.debutTime = debutTime;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setArtistMVs(List<ArtistInfoMVEntity> artistMVs) {
        this.artistMVs = artistMVs;
    }

    public void setSimilarList(List<ArtistInfoDataSimilarListEntity> similarList) {
        this.similarList = similarList;
    }
}
