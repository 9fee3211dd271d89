package com.quaviro.data;

import java.io.Serializable;

public class PeriodEntity implements Serializable {
    private int year;
    private int no;
    private int dateCode;
    private String title;
    private String beginDateText;
    private String endDateText;
    private Boolean trend;

    public int getYear() {
        return year;
    }

    public int getNo() {
        return no;
    }

    public int getDateCode() {
        return dateCode;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginDateText() {
        return beginDateText;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public Boolean isTrend() {
        return trend;
    }
}
