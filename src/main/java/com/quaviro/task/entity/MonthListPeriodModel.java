package com.quaviro.task.entity;

import com.quaviro.task.entity.model.BaseNetModel;

import java.io.Serializable;
import java.util.List;

/**
 * 月榜的全部期数，按年分组
 */
public class MonthListPeriodModel extends BaseNetModel {
    private MonthListPeriodData data;

    public MonthListPeriodData getData() {
        return data;
    }

    public void setData(MonthListPeriodData data) {
        this.data = data;
    }

    public static class MonthListPeriodData implements Serializable {
        private List<MonthListPeriodEntity> periods;

        public List<MonthListPeriodEntity> getPeriods() {
            return periods;
        }

        public void setPeriods(List<MonthListPeriodEntity> periods) {
            this.periods = periods;
        }
    }
}
