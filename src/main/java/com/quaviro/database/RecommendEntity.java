package com.quaviro.database;

/**
 * Entity mapped to table "RecommendEntity". traceUrls comes from the JSON only and is not stored.
 */
public class RecommendEntity {
    private Long id;
    private String title;
    private String type;
    private String subType;
    private String description;
    private String posterPic;
    private String posterPicLocal;
    private String url;
    private String hdUrl;
    private String playUrl;
    private String fullPlayUrl;
    private String clickUrl;
    private String traceUrl;
    private Integer mLoadCount;
    private java.util.List<String> traceUrls;

    public RecommendEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public String getPosterPicLocal() {
        return posterPicLocal;
    }

    public void setPosterPicLocal(String posterPicLocal) {
        this.posterPicLocal = posterPicLocal;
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

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getFullPlayUrl() {
        return fullPlayUrl;
    }

    public void setFullPlayUrl(String fullPlayUrl) {
        this.fullPlayUrl = fullPlayUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }

    public Integer getMLoadCount() {
        return mLoadCount;
    }

    public void setMLoadCount(Integer mLoadCount) {
        this.mLoadCount = mLoadCount;
    }

    public java.util.List<String> getTraceUrls() {
        return traceUrls;
    }
}
