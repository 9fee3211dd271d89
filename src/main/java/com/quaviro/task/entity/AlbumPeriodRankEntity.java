package com.quaviro.task.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑榜的一期及其榜单，字段与 PeriodRankEntity 相同
 */
public class AlbumPeriodRankEntity implements Serializable {
    private int year;
    private int dateCode;
    private String periods;
    private String beginDateText;
    private String endDateText;
    private int preDateCode;
    private int nextDateCode;
    private List<AlbumPeriodRankVideoEntity> videos;

    public int getYear() {
        return year;
    }

    public int getDateCode() {
        return dateCode;
    }

    public String getPeriods() {
        return periods;
    }

    public String getBeginDateText() {
        return beginDateText;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public int getPreDateCode() {
        return preDateCode;
    }

    public int getNextDateCode() {
        return nextDateCode;
    }

    public List<AlbumPeriodRankVideoEntity> getVideos() {
        return videos;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDateCode(int dateCode) {
        this.dateCode = dateCode;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setBeginDateText(String beginDateText) {
        this.beginDateText = beginDateText;
    }

    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    public void setPreDateCode(int preDateCode) {
        this.preDateCode = preDateCode;
    }

    public void setNextDateCode(int nextDateCode) {
        this.nextDateCode = nextDateCode;
    }

    public void setVideos(List<AlbumPeriodRankVideoEntity> videos) {
        this.videos = videos;
    }

    /**
     * 转成一期（不含榜单），日期去掉开头的年份，如 2015.03.02 变为 03.02
     */
    public PeriodEntity toPeriodEntity() {
        PeriodEntity entity = new PeriodEntity();
        entity.setYear(year);
        entity.setDateCode(dateCode);
        entity.setPeriods(periods);
        entity.setBeginDateText(stripYear(beginDateText));
        entity.setEndDateText(stripYear(endDateText));
        entity.setPreDateCode(preDateCode);
        entity.setNextDateCode(nextDateCode);
        return entity;
    }

    private String stripYear(String date) {
        if (!TextUtils.isEmpty(date) && date.startsWith(year + ".")) {
            return date.substring(date.indexOf('.') + 1);
        }
        return date;
    }
}
