/*
 * Same text-and-flag shape as MonthListMonth, but without an int month value.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

/**
 * 介绍：月选择器的实体类
 */
public class MonthListPeriod   implements Serializable{
    private String monthStr;
    private boolean isExist;

    public String getMonthStr() {
        return monthStr;
    }

    /**
     * The pair isExist/setExist gives a bean property named exist while the field is named
     * isExist, so bean-based and field-based mappers use different names.
     */
    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean isExist) {
        this.isExist = isExist;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }
}
