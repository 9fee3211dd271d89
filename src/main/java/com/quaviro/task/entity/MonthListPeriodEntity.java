/*
 * Serializable holder that pairs one year number with its list of MonthListMonth entries. It only
 * stores the two values and checks neither of them.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class MonthListPeriodEntity implements Serializable{

    private List<MonthListMonth> months;
    private int yearInt;

    public List<MonthListMonth> getMonths() {
        return months;
    }

    public int getYearInt() {
        return yearInt;
    }

    public void setMonths(List<MonthListMonth> months) {
        this.months = months;
    }

    public void setYearInt(int yearInt) {
        this.yearInt = yearInt;
    }

}
