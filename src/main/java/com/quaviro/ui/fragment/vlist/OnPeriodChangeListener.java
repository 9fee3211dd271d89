/*
 * Reports whether a past period, by index, or the current period was chosen.
 */
package com.quaviro.ui.fragment.vlist;

public interface OnPeriodChangeListener {

    void onPastPeriod(int selectedIndex);

    void onCurrentPeriod();
}
