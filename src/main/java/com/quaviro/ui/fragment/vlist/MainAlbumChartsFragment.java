/*
 * Album sales chart page with two tabs, mainland and imported, built on the shared period header.
 * Each child reports its period through setCurrentPeriod, setPastPeriod or setYearlyPeriod. Each
 * setter stores the period in the base class and then switches the header between the current,
 * past and yearly layouts. A period change is pushed to both tabs together, with the yearly flag,
 * so they stay on the same period.
 */
package com.quaviro.ui.fragment.vlist;

import android.os.Bundle;
import android.view.View;

import com.quaviro.api.ChartApi;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MainAlbumChartsFragment extends BaseMainFragment<StripTabItem> {

    /**
     * The arguments bundle is empty; it is attached so the fragment has arguments when created
     * this way.
     */
    public static MainAlbumChartsFragment newInstance() {
        Bundle args = new Bundle();
        MainAlbumChartsFragment fragment = new MainAlbumChartsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * "内地专辑销量榜"Fragment
     */
    private AlbumChartInOrOutFragment inFragment;
    /**
     * "进口专辑销量榜"Fragment
     */
    private AlbumChartInOrOutFragment outFragment;

    /**
     * The type strings "in" and "out" must match the cases in newFragment, or that method throws.
     */
    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabs = new ArrayList<>();
        tabs.add(new StripTabItem("in", "内地专辑销量榜"));
        tabs.add(new StripTabItem("out", "进口专辑销量榜"));
        return tabs;
    }

    @Override
    protected String configLastPositionKey() {
        return "albumcharts";
    }

    /**
     * Keeps a reference to each child so doRefreshPastPeriod can reach it; the target request
     * codes are 1 for mainland and 2 for imported. A recreated tab replaces the stored reference.
     */
    @Override
    protected BaseFragment newFragment(StripTabItem tab) {
        BaseFragment fragment;
        switch (tab.getType()) {
            case "in":
                inFragment = AlbumChartInOrOutFragment.newInstance("in");
                inFragment.setTargetFragment(this, 1);
                fragment = inFragment;
                break;
            case "out":
                outFragment = AlbumChartInOrOutFragment.newInstance("out");
                outFragment.setTargetFragment(this, 2);
                fragment = outFragment;
                break;
            default:
                throw new RuntimeException("榜单错误");
        }
        return fragment;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.comm_viewPager_1;
    }

    @Override
    public void doDesc() {
        WebViewFragment.launch(getBaseActivity(), ApiUrlBuilder.getUrl("/cooph5/record"));
    }

    @Override
    public void setCurrentPeriod(PeriodEntity period) {
        super.setCurrentPeriod(period);
        updateCurrentPeriodStatus(period);
    }

    @Override
    public void setPastPeriod(PeriodEntity period) {
        super.setPastPeriod(period);
        updatePastPeriodStatus(period);
    }

    /**
     * Calls the base setPastPeriod directly, skipping this class's override, so the period is
     * stored without the past-period header being shown, and the yearly header is shown instead.
     */
    public void setYearlyPeriod(PeriodEntity period) {
        super.setPastPeriod(period);
        updateYearlyPeriodStatus(period);
    }

    /**
     * Both tabs are updated, not only the visible one; a tab not yet created is skipped.
     */
    @Override
    public void doRefreshPastPeriod() {
        if (inFragment != null) {
            inFragment.onPastPeriod(selectedPeriodId, yearly);
        }
        if (outFragment != null) {
            outFragment.onPastPeriod(selectedPeriodId, yearly);
        }
    }

    @Override
    public void doSelectPeriod() {
        // The result comes back through the base querySuccess as task 0 and opens the wheel.
        ChartApi.getAlbumChartYearPeriod(this, getTaskListener(), 0, 0);
    }

    /**
     * A yearly period hides both arrows and shows only the current block, with the year as its
     * text and the label hidden.
     */
    private void updateYearlyPeriodStatus(PeriodEntity period) {
        if (period != null) {
            ViewUtils.setViewState(preButton, View.INVISIBLE);
            ViewUtils.setViewState(nextButton, View.INVISIBLE);
            ViewUtils.setViewState(currentLayout, View.VISIBLE);
            ViewUtils.setViewState(pastLayout, View.GONE);
            ViewUtils.setViewState(currentListLabel, View.GONE);
            // getString needs an attached fragment, so the text is only set while added; the
            // visibility changes above apply either way.
            if (isAdded()) {
                currentListTime.setText(getString(R.string.tv_cur_yearly_list_time, period.getYear()));
            }
        }
    }

    private void updatePastPeriodStatus(PeriodEntity period) {
        if (period != null) {
            // A previous id of 0 is the value used when no earlier period exists, so the back
            // arrow is hidden there.
            ViewUtils.setViewState(preButton, period.getPreId() == 0 ? View.INVISIBLE : View.VISIBLE);
            ViewUtils.setViewState(nextButton, View.VISIBLE);
            ViewUtils.setViewState(currentLayout, View.GONE);
            ViewUtils.setViewState(pastLayout, View.VISIBLE);
            ViewUtils.setViewState(currentListLabel, View.VISIBLE);
            if (isAdded()) {
                ViewUtils.setTextView(pastNum, getString(R.string.past_period, period.getPeriod()));
                // Year and dates are joined with a dot, for example year 2016 with a start date of
                // "01.04" gives "2016.01.04".
                ViewUtils.setTextView(pastTime, getString(R.string.past_period_time, period.getYear() + "." + period.getStartDate(),
                        period.getYear() + "." + period.getEndDate()));
            }
        }
    }

    /**
     * The current period shows the back arrow but hides the forward one.
     */
    private void updateCurrentPeriodStatus(PeriodEntity period) {
        if (period != null) {
            ViewUtils.setViewState(preButton, View.VISIBLE);
            ViewUtils.setViewState(nextButton, View.INVISIBLE);
            ViewUtils.setViewState(currentLayout, View.VISIBLE);
            ViewUtils.setViewState(pastLayout, View.GONE);
            ViewUtils.setViewState(currentListLabel, View.VISIBLE);
            if (isAdded()) {
                // The year comes from the device clock, not from the period.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                currentListTime.setText(getString(R.string.tv_cur_list_time, year, period.getPeriod(),
                        period.getStartDate(), period.getEndDate()));
            }
        }
    }
}
