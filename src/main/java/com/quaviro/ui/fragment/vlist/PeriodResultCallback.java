/*
 * Callback that reports whether the current period or an older period was chosen.
 */
package com.quaviro.ui.fragment.vlist;

public interface PeriodResultCallback {

    void onCurrentPeriod();

    void onPastPeriod(int olderPeriod);
}
