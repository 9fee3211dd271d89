/*
 * Callbacks a period selector calls to step forward or back, select a position, open a selection,
 * and store the current and past period entities.
 */
package com.quaviro.ui.fragment.vlist;

import com.quaviro.task.entity.PeriodEntity;

public interface PeriodSelectorListener {

    void doNext();

    void onSelectPeriod(int position);

    void doPre();

    void doSelectPeriod();

    void setPastPeriod(PeriodEntity pastPeriodEntity);

    void setCurrentPeriod(PeriodEntity currentPeriod);

    void doDesc();

}
