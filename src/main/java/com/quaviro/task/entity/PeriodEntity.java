package com.quaviro.task.entity;

import java.io.Serializable;

/**
 * 榜单的一期。setDateCode/setPeriods/setBeginDateText/setEndDateText/setPreDateCode/setNextDateCode
 * 是榜单数据（PeriodRankEntity 等）里的键名，写入同一期的对应字段。
 */
public class PeriodEntity implements Serializable {
    private int year;
    private int periodId;
    private String period;
    private String startDate;
    private String endDate;
    private int preId;
    private int nextId;
    private boolean monthly;
    private boolean yearly;
    private boolean trend;

    public int getYear() {
        return year;
    }

    public int getPeriodId() {
        return periodId;
    }

    public String getPeriod() {
        return period;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPreId() {
        return preId;
    }

    public int getNextId() {
        return nextId;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public boolean isYearly() {
        return yearly;
    }

    public boolean isTrend() {
        return trend;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public void setDateCode(int dateCode) {
        this.periodId = dateCode;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPeriods(String periods) {
        this.period = periods;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setBeginDateText(String beginDateText) {
        this.startDate = beginDateText;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateText(String endDateText) {
        this.endDate = endDateText;
    }

    public void setPreId(int preId) {
        this.preId = preId;
    }

    public void setPreDateCode(int preDateCode) {
        this.preId = preDateCode;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setNextDateCode(int nextDateCode) {
        this.nextId = nextDateCode;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public void setYearly(boolean yearly) {
        this.yearly = yearly;
    }

    public void setTrend(boolean trend) {
        this.trend = trend;
    }
}
