/*
 * Monthly counterpart of the weekly V chart container, with five region tabs whose types end in
 * "_M". It creates VChartsMonthFragment children with request codes 0 to 4 and fetches periods
 * through getMonthVChartYearPeriod, using an area built by VChartsMonthFragment.makeArea. It does
 * not register with EventBus and shows no countdown. setCurrentPeriod only delegates to the base
 * class. The past-period header sets both navigation buttons from the period's ids and labels the
 * month from the period id. onDestroy still cancels the VChart10TimerManager alarm.
 */
package com.quaviro.ui.fragment.vlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
import java.util.Iterator;
import java.util.Map;

public class MainVChartsMonthFragment extends BaseMainFragment<StripTabItem> {

    public static MainVChartsMonthFragment newInstance() {
        Bundle bundle = new Bundle();
        MainVChartsMonthFragment fragment = new MainVChartsMonthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String configLastPositionKey() {
        // This key is distinct from the weekly container's key "vcharts".
        return "vcharts_m";
    }

    @Override
    protected BaseFragment newFragment(StripTabItem tabItem) {
        // Request codes 0 to 4 follow the tab order in generateTabs, and each region has its own
        // statistics tag.
        VChartsMonthFragment fragment;
        switch (tabItem.getType()) {
            case "ML_M":
                fragment = VChartsMonthFragment.newInstance("ML_M");
                fragment.setTargetFragment(this, 0);
                fragment.setStatisticsType("ANDROIDV-V-MONTH-ND");
                break;
            case "HT_M":
                fragment = VChartsMonthFragment.newInstance("HT_M");
                fragment.setTargetFragment(this, 1);
                fragment.setStatisticsType("ANDROIDV-V-MONTH_GT");
                break;
            case "US_M":
                fragment = VChartsMonthFragment.newInstance("US_M");
                fragment.setTargetFragment(this, 2);
                fragment.setStatisticsType("ANDROIDV-V-MONTH_OM");
                break;
            case "KR_M":
                fragment = VChartsMonthFragment.newInstance("KR_M");
                fragment.setTargetFragment(this, 3);
                fragment.setStatisticsType("ANDROIDV-V-MONTH_HG");
                break;
            case "JP_M":
                fragment = VChartsMonthFragment.newInstance("JP_M");
                fragment.setTargetFragment(this, 4);
                fragment.setStatisticsType("ANDROIDV-V-MONTH_RB");
                break;
            default:
                // Only the five "_M" types are accepted; any other type throws.
                throw new RuntimeException("榜单错误");
        }
        return fragment;
    }
    @Override
    public void doDesc() {
        WebViewFragment.launch(getBaseActivity(), ApiUrlBuilder.getUrl("/cooph5/vchart"));
    }
    @Override
    public void doSelectPeriod() {
        // The current tab type is converted to an area value by makeArea before the request is
        // made.
        ChartApi.getMonthVChartYearPeriod(this, getTaskListener(), 0, VChartsMonthFragment.makeArea(getCurrentItem().getType()));
    }
    @Override
    public void doRefreshPastPeriod() {
        Map<String, BaseFragment> fragments = getFragments();
        Iterator<String> iterator = fragments.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Fragment value = fragments.get(key);
            if (value != null && value instanceof PeriodResultCallback) {
                PeriodResultCallback callback = (PeriodResultCallback) value;
                // Every cached child implementing PeriodResultCallback gets the same
                // selectedPeriodId, so all regions move to that month.
                callback.onPastPeriod(selectedPeriodId);
            }
        }
    }
    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabList = new ArrayList<>();
        tabList.add(new StripTabItem("ML_M", "内地"));
        tabList.add(new StripTabItem("HT_M", "港台"));
        tabList.add(new StripTabItem("US_M", "欧美"));
        tabList.add(new StripTabItem("KR_M", "韩国"));
        tabList.add(new StripTabItem("JP_M", "日本"));
        return tabList;
    }
    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // Adds nothing to the base layout; unlike the weekly container, it sets up no countdown
        // text.
        super.initLayout(inflater, savedInstanceState);
    }

    private void updatePastPeriodStatus(PeriodEntity periodEntity) {
        if (periodEntity != null) {
            // An id of 0 means there is no neighbouring period. That button is then both hidden
            // and made unclickable, so an invisible button cannot still take taps.
            ViewUtils.setViewState(preButton, periodEntity.getPreId() == 0 ? View.INVISIBLE : View.VISIBLE);// 前一个期数
            ViewUtils.setViewState(nextButton, periodEntity.getNextId() == 0 ? View.INVISIBLE : View.VISIBLE);// 后一个期数
            preButton.setClickable(periodEntity.getPreId() != 0);
            nextButton.setClickable(periodEntity.getNextId() != 0);
            ViewUtils.setViewState(currentLayout, View.GONE);
            ViewUtils.setViewState(pastLayout, View.VISIBLE);
            // substring(4) drops the first four digits of the period id, so an id of 201605 yields
            // "05". An id with fewer than four digits throws StringIndexOutOfBoundsException.
            ViewUtils.setTextView(pastNum, getString(R.string.tv_cur_list_month, periodEntity.getYear() + "", String.valueOf(periodEntity.getPeriodId()).substring(4)));
            // Only the month label is shown; the date-range line is hidden.
            ViewUtils.setViewState(pastTime, View.GONE);
        }
    }

    @Override
    protected int getViewPagerId() {
        // A different pager id from the weekly container's comm_viewPager_2.
        return R.id.comm_viewPager_4;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the same timer alarm as the weekly container, even though this class never
        // starts a countdown itself.
        VChart10TimerManager.cancelAlarmManager(getBaseActivity());
        super.onDestroy();
    }

    @Override
    public void setCurrentPeriod(PeriodEntity currentPeriod) {
        // Only stores the period through the base class; no current-period header update is done
        // here.
        super.setCurrentPeriod(currentPeriod);
    }

    @Override
    public void setPastPeriod(PeriodEntity pastPeriod) {
        super.setPastPeriod(pastPeriod);
        // Past-period header updates run after the base class has stored the period; a null period
        // is ignored.
        updatePastPeriodStatus(pastPeriod);
    }
}
