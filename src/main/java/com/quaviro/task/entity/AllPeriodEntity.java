package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class AllPeriodEntity implements Serializable {
    private int year;
    private List<PeriodEntity> periods;

    public int getYear() {
        return year;
    }

    public List<PeriodEntity> getPeriods() {
        return periods;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setPeriods(List<PeriodEntity> periods) {
        this.periods = periods;
    }
}
