/*
 * Holds one month cell for the month picker: display text, an int month value and an existence
 * flag.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

/**
 * 介绍：月选择器的实体类
 */
public class MonthListMonth  implements Serializable{

    private String monthStr;//月选择器时间块显示
    private boolean isExist;//是否存在
    private int monthInt;

    public int getMonthInt() {
        return monthInt;
    }

    public String getMonthStr() {
        return monthStr;
    }

    /**
     * With the name isIsExist/setIsExist, JavaBeans introspection sees a boolean property named
     * isExist, the same as the field name.
     */
    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    public void setMonthInt(int monthInt) {
        this.monthInt = monthInt;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }
}
