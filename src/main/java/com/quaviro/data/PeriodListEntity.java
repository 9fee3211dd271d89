package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class PeriodListEntity implements Serializable {
    private List<PeriodEntity> periods;
    private List<Integer> years;

    public List<PeriodEntity> getPeriods() {
        return periods;
    }

    public List<Integer> getYears() {
        return years;
    }
}
