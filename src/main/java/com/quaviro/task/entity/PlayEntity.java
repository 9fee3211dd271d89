/*
 * Carries one feed item as a mutable, serializable bean. Getters and setters store and return
 * exactly what a caller or deserializer supplies. The only derived value is getModelType, which
 * turns the type string into a small integer code for HasModelType callers. Nested lists and the
 * creator and extend objects are held by reference and never copied, so later changes to a list
 * passed to a setter show through the getter. ShareEntity reads type, videoId, title, posterPic
 * and desc from this class to build share links.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;
import com.quaviro.task.entity.ad.AdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so whole instances can be written out. For that to succeed, every nested ArrayList
 * element and entity type must also be serializable.
 */
public class PlayEntity implements HasModelType, Serializable {
    /**
     * Free-form item kind. getModelType maps it, and ShareEntity compares it against "play" and
     * "playlist", so changing these literals affects both classes.
     */
    private String type;
    private boolean ad;
    /**
     * Stays null until setContentAdList is called; toString then prints it as null.
     */
    private ArrayList<AdEntity> contentAdList;
    private String adType;
    /**
     * Defaults to 0 when never set. ShareEntity appends it unchanged to share URLs.
     */
    private int videoId;
    private String title;
    private String pagePath;
    private String desc;
    private String posterPic;
    private int totalView;
    private String url;
    private String clickUrl;
    private ArrayList<ArtistsEntity> artists;
    private ArrayList<Integer> videoTypes;
    private ArrayList<String> traceUrls;
    private CreatorEntity creator;
    private String icon;
    private NavigationPerfectureDataDataExtendEntity extend;
    private String regdate;
    /**
     * Public and also reachable through getArtistName and setArtistName, so it can change without
     * going through the setter. It starts as null.
     */
    public String artistName = null;

    private String specialType;
    private String videoPath;
    private String downloadOnlineUrl;
    /**
     * Starts false until setIsPlayDownloadedList is called.
     */
    private boolean isPlayDownloadedList = false;
    private int placeId;
    private String dataTypeUrl;
    private String pathKey;
    private String subTitle;

    public String getAdType() {
        return adType;
    }

    public String getArtistName() {
        return artistName;
    }

    public ArrayList<ArtistsEntity> getArtists() {
        return artists;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public ArrayList<AdEntity> getContentAdList() {
        return contentAdList;
    }

    public CreatorEntity getCreator() {
        return creator;
    }

    public String getDataTypeUrl() {
        return dataTypeUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadOnlineUrl() {
        return downloadOnlineUrl;
    }

    public NavigationPerfectureDataDataExtendEntity getExtend() {
        return extend;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Maps type to a code: "play" and "web" give 1, "playlist" gives 2, and any other value,
     * including a null type, gives 0. Calling equals on the literal keeps a null type from
     * throwing.
     */
    @Override
    public int getModelType() {
        if ("play".equals(type) || "web".equals(type)) {
            return 1;
        } else if ("playlist".equals(type)) {
            return 2;
        } else {
            return 0;
        }
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPathKey() {
        return pathKey;
    }

    public int getPlaceId() {
        return placeId;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getSpecialType() {
        return specialType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalView() {
        return totalView;
    }

    /**
     * Returns the stored ArrayList typed as List: the same object setTraceUrls received, not a
     * copy.
     */
    public List<String> getTraceUrls() {
        return traceUrls;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public ArrayList<Integer> getVideoTypes() {
        return videoTypes;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isPlayDownloadedList() {
        return isPlayDownloadedList;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtists(ArrayList<ArtistsEntity> artists) {
        this.artists = artists;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setContentAdList(ArrayList<AdEntity> contentAdList) {
        this.contentAdList = contentAdList;
    }

    public void setCreator(CreatorEntity creator) {
        this.creator = creator;
    }

    public void setDataTypeUrl(String dataTypeUrl) {
        this.dataTypeUrl = dataTypeUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadOnlineUrl(String downloadOnlineUrl) {
        this.downloadOnlineUrl = downloadOnlineUrl;
    }

    public void setExtend(NavigationPerfectureDataDataExtendEntity extend) {
        this.extend = extend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsPlayDownloadedList(boolean isPlayDownloadedList) {
        this.isPlayDownloadedList = isPlayDownloadedList;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained, e.g.
     * entity.setPagePath(p).getModelType().
     */
    public PlayEntity setPagePath(String pagePath) {
        this.pagePath = pagePath;
        return this;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setTraceUrls(ArrayList<String> traceUrls) {
        this.traceUrls = traceUrls;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoTypes(ArrayList<Integer> videoTypes) {
        this.videoTypes = videoTypes;
    }

    @Override
    public String toString() {
        // Covers the core fields and artistName. It leaves out adType, pagePath, specialType,
        // videoPath, downloadOnlineUrl, isPlayDownloadedList, placeId, dataTypeUrl, pathKey and
        // subTitle. Nested objects print through their own toString, and null references print as
        // null.
        return "PlayEntity{" +
                "ad=" + ad +
                ", contentAdList=" + contentAdList +
                ", videoId=" + videoId +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", posterPic='" + posterPic + '\'' +
                ", totalView=" + totalView +
                ", url='" + url + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", artists=" + artists +
                ", videoTypes=" + videoTypes +
                ", traceUrls=" + traceUrls +
                ", creator=" + creator +
                ", icon='" + icon + '\'' +
                ", extend=" + extend +
                ", regdate='" + regdate + '\'' +
                ", artistName='" + artistName + '\'' +
                '}';
    }
}
