/*
 * Plain data holder for one on-demand ad: ids, display strings, resource and tracking URL lists,
 * timing values and display flags. It has no logic beyond getters, setters and toString. Every
 * field keeps Java's default (0, false or null) until its setter runs, so code that reads an unset
 * list must handle null. It is the element type of the list in AdModel and of the content ad list
 * in ClassifyListEntity.
 */
package com.quaviro.task.entity.ad;

import java.util.ArrayList;

/**
 * 点播广告
 */
public class AdEntity {
    /**
     * Stays 0 if never set, so a real id of 0 cannot be told apart from an unset one here.
     */
    private int adId;
    private String name;
    private String type;
    private int dataId;
    private String resourceType;
    private String clickUrl;
    private String dataTypeUrl;
    private String deeplinkUrl;
    /**
     * Lists are held by reference: the setter stores the caller's list and the getter returns that
     * same list, so edits made through either side change this ad.
     */
    private ArrayList<String> resourceUrls;
    /**
     * No unit or range is enforced; any int, negatives included, is stored as given.
     */
    private int showTimePoint;//广告出现时间点
    private int showTime;
    /**
     * Nothing ties showCloseBtnTime to showTime; a close-button time larger than showTime is kept
     * as given.
     */
    private int showCloseBtnTime;
    private ArrayList<String> lines;
    /**
     * The click, impresion, midpoint and complete URL lists may each be null or empty, or hold
     * duplicates; none of this is checked here.
     */
    private ArrayList<String> clickTrackUrls;
    private ArrayList<String> impresionTrackUrls;
    private ArrayList<String> midpointUrlList;
    private ArrayList<String> completeUrlList;
    private boolean hidden;
    /**
     * The three angle values are stored independently; nothing here counts tracks against
     * angleTrackCount.
     */
    private int angleShowTime;
    private int angleIntervalTime;
    private int angleTrackCount;
    private boolean recording;//广告是否支持录播
    private int videoId;
    private boolean showLogo;//是否显示广告logo
    private String from;

    public int getAdId() {
        return adId;
    }

    public int getAngleIntervalTime() {
        return angleIntervalTime;
    }

    public int getAngleShowTime() {
        return angleShowTime;
    }

    public int getAngleTrackCount() {
        return angleTrackCount;
    }

    public ArrayList<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public ArrayList<String> getCompleteUrlList() {
        return completeUrlList;
    }

    public int getDataId() {
        return dataId;
    }

    public String getDataTypeUrl() {
        return dataTypeUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getFrom() {
        return from;
    }

    public ArrayList<String> getImpresionTrackUrls() {
        return impresionTrackUrls;
    }

    public ArrayList<String> getLines() {
        return lines;
    }

    public ArrayList<String> getMidpointUrlList() {
        return midpointUrlList;
    }

    public String getName() {
        return name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public ArrayList<String> getResourceUrls() {
        return resourceUrls;
    }

    public int getShowCloseBtnTime() {
        return showCloseBtnTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getShowTimePoint() {
        return showTimePoint;
    }

    public String getType() {
        return type;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    /**
     * Setters assign without validation or copying, and the last call wins.
     */
    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAngleIntervalTime(int angleIntervalTime) {
        this.angleIntervalTime = angleIntervalTime;
    }

    public void setAngleShowTime(int angleShowTime) {
        this.angleShowTime = angleShowTime;
    }

    public void setAngleTrackCount(int angleTrackCount) {
        this.angleTrackCount = angleTrackCount;
    }

    /**
     * Stores the list reference itself, not a copy, so later changes the caller makes to that list
     * show up in this ad.
     */
    public void setClickTrackUrls(ArrayList<String> clickTrackUrls) {
        this.clickTrackUrls = clickTrackUrls;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCompleteUrlList(ArrayList<String> completeUrlList) {
        this.completeUrlList = completeUrlList;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setDataTypeUrl(String dataTypeUrl) {
        this.dataTypeUrl = dataTypeUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setImpresionTrackUrls(ArrayList<String> impresionTrackUrls) {
        this.impresionTrackUrls = impresionTrackUrls;
    }

    public void setLines(ArrayList<String> lines) {
        this.lines = lines;
    }

    public void setMidpointUrlList(ArrayList<String> midpointUrlList) {
        this.midpointUrlList = midpointUrlList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceUrls(ArrayList<String> resourceUrls) {
        this.resourceUrls = resourceUrls;
    }

    public void setShowCloseBtnTime(int showCloseBtnTime) {
        this.showCloseBtnTime = showCloseBtnTime;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setShowTimePoint(int showTimePoint) {
        this.showTimePoint = showTimePoint;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Prints only part of the state: dataTypeUrl, deeplinkUrl, showTimePoint, recording, videoId,
     * showLogo and from are left out. Lists print through ArrayList.toString, and null fields
     * appear as the text null.
     */
    @Override
    public String toString() {
        return "AdEntity{" +
                "adId=" + adId +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", dataId=" + dataId +
                ", resourceType='" + resourceType + '\'' +
                ", resourceUrls=" + resourceUrls +
                ", showTime=" + showTime +
                ", showCloseBtnTime=" + showCloseBtnTime +
                ", lines=" + lines +
                ", clickUrl='" + clickUrl + '\'' +
                ", clickTrackUrls=" + clickTrackUrls +
                ", impresionTrackUrls=" + impresionTrackUrls +
                ", midpointUrlList=" + midpointUrlList +
                ", completeUrlList=" + completeUrlList +
                ", hidden=" + hidden +
                ", angleShowTime=" + angleShowTime +
                ", angleIntervalTime=" + angleIntervalTime +
                ", angleTrackCount=" + angleTrackCount +
                '}';
    }
}
