/*
 * Serializable holder for a title, a url, style and statisticMark strings, flags for page support,
 * slider support and showing, an artist id and a nested params object. Values are stored as given
 * and read back unchanged. The class has no toString.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class NavigationPredectureMoreDataEntity implements Serializable{

    private String title;
    private String url;
    private boolean supportPage;
    private boolean supportTransverseSlider;
    /**
     * isShow returns false until setShow(true) runs.
     */
    private boolean show;
    private String style;
    /**
     * Serializing this object also serializes params, whose class is Serializable too.
     */
    private NavigationPredectureMoreDataParamsEntity params;
    private String statisticMark;
    /**
     * artistId defaults to 0, which looks the same as an explicit id of 0.
     */
    private int artistId;

    public int getArtistId() {
        return artistId;
    }

    public NavigationPredectureMoreDataParamsEntity getParams() {
        return params;
    }

    public String getStatisticMark() {
        return statisticMark;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isSupportPage() {
        return supportPage;
    }

    public boolean isSupportTransverseSlider() {
        return supportTransverseSlider;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setParams(NavigationPredectureMoreDataParamsEntity params) {
        this.params = params;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setStatisticMark(String statisticMark) {
        this.statisticMark = statisticMark;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSupportPage(boolean supportPage) {
        this.supportPage = supportPage;
    }

    public void setSupportTransverseSlider(boolean supportTransverseSlider) {
        this.supportTransverseSlider = supportTransverseSlider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
