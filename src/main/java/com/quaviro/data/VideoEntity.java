package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

/**
 * MV 数据；也作为 greenDAO 实体由 database.VideoEntityDao 存取（键为 id）。
 */
public class VideoEntity implements Serializable {
    private String id;
    private String title;
    private String artistName;
    private String description;
    private String thumbnailPic;
    private String playListPic;
    private String albumImg;
    private String url;
    private String hdUrl;
    private String shdUrl;
    private String playUrl;
    private String fullPlayUrl;
    private String clickUrl;
    private String traceUrl;
    private List<String> traceUrls;
    private String totalViews;
    private String score;
    private String trendScore;
    private String promoTitle;
    private String linkType;
    private String linkId;
    private boolean ad;
    private boolean themeSong;
    private boolean up;
    private List<VideoArtistEntity> artists;
    private List<VideoEntity> relatedVideos;
    private Boolean ext;
    private boolean reGetURL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public String getPlayListPic() {
        return playListPic;
    }

    public void setPlayListPic(String playListPic) {
        this.playListPic = playListPic;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public String getShdUrl() {
        return shdUrl;
    }

    public void setShdUrl(String shdUrl) {
        this.shdUrl = shdUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getFullPlayUrl() {
        return fullPlayUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public List<String> getTraceUrls() {
        return traceUrls;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getScore() {
        return score;
    }

    public String getTrendScore() {
        return trendScore;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isThemeSong() {
        return themeSong;
    }

    public boolean isUp() {
        return up;
    }

    public List<VideoArtistEntity> getArtists() {
        return artists;
    }

    public List<VideoEntity> getRelatedVideos() {
        return relatedVideos;
    }

    public void setExt(Boolean ext) {
        this.ext = ext;
    }

    public void setReGetURL(boolean reGetURL) {
        this.reGetURL = reGetURL;
    }
}
