/*
 * Operations for a period-based list: set the current or a past period, step to the previous or
 * next one, or pick one by position.
 */
package com.quaviro.ui.fragment.vlist;

import com.quaviro.task.entity.PeriodEntity;

public interface IVListPeriodChange {

    void setCurrentPeriod(PeriodEntity period);

    void setPastPeriod(PeriodEntity period);

    void doDesc();

    void doSelectPeriod();

    void onSelectPeriod(int position);

    void doPre();

    void doNext();
}
