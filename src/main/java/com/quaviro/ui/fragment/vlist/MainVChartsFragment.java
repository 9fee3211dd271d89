/*
 * Hosts six region tabs of the weekly V chart. Each child is a VChartsFragment that targets this
 * fragment with a request code equal to its tab index. doSelectPeriod fetches the year's periods
 * for the current tab type, and the base class hands results to setCurrentPeriod and
 * setPastPeriod, which switch between the current and past header views. doRefreshCurrentPeriod
 * and doRefreshPastPeriod pass a period change to every cached child that implements
 * PeriodResultCallback. A countdown to the next update starts from the clock and is then driven by
 * EventBus events 7 and 6. onDestroy cancels the VChart10TimerManager alarm and unregisters from
 * EventBus.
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
import com.quaviro.utils.events.EventMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class MainVChartsFragment extends BaseMainFragment<StripTabItem> {


    /**
     * 刷新当前期页面
     */
    private void doRefreshCurrentPeriod() {
        // Visits every child in the base class's fragment map, not only the visible one. Entries
        // that are null or do not implement PeriodResultCallback are skipped.
        Map<String, BaseFragment> fragments = getFragments();
        Iterator<String> iterator = fragments.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Fragment value = fragments.get(key);
            if (value != null && value instanceof PeriodResultCallback) {
                PeriodResultCallback callback = (PeriodResultCallback) value;
                callback.onCurrentPeriod();
            }
        }
    }
    public static MainVChartsFragment newInstance() {
        Bundle bundle = new Bundle();
        MainVChartsFragment fragment = new MainVChartsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String configLastPositionKey() {
        // This key is distinct from the monthly container's key "vcharts_m".
        return "vcharts";
    }

    @Override
    protected BaseFragment newFragment(StripTabItem tabItem) {
        // Request codes 0 to 5 follow the tab order in generateTabs, and each region also gets its
        // own statistics tag.
        VChartsFragment fragment;
        switch (tabItem.getType()) {
            case "ALL":
                fragment = VChartsFragment.newInstance("ALL");
                fragment.setTargetFragment(this, 0);
                fragment.setStatisticsType("ANDROIDV-V-DT-ALL");
                break;
            case "ML":
                fragment = VChartsFragment.newInstance("ML");
                fragment.setTargetFragment(this, 1);
                fragment.setStatisticsType("ANDROIDV-V-DT-ND");
                break;
            case "HT":
                fragment = VChartsFragment.newInstance("HT");
                fragment.setTargetFragment(this, 2);
                fragment.setStatisticsType("ANDROIDV-V-DT-GT");
                break;
            case "US":
                fragment = VChartsFragment.newInstance("US");
                fragment.setTargetFragment(this, 3);
                fragment.setStatisticsType("ANDROIDV-V-DT-OM");
                break;
            case "KR":
                fragment = VChartsFragment.newInstance("KR");
                fragment.setTargetFragment(this, 4);
                fragment.setStatisticsType("ANDROIDV-V-DT-HG");
                break;
            case "JP":
                fragment = VChartsFragment.newInstance("JP");
                fragment.setTargetFragment(this, 5);
                fragment.setStatisticsType("ANDROIDV-V-DT-RB");
                break;
            default:
                // Only the six types from generateTabs are accepted; any other type throws.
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
        // The period list requested is for the region of the tab currently selected.
        ChartApi.getVChartYearPeriod(this, getTaskListener(), 0, 0, getCurrentItem().getType());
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
                // Every child receives the same base-class selectedPeriodId, so all regions move
                // to the same past period together.
                callback.onPastPeriod(selectedPeriodId);
            }
        }
    }

    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabList = new ArrayList<>();
        tabList.add(new StripTabItem("ALL", "总榜"));
        tabList.add(new StripTabItem("ML", "内地"));
        tabList.add(new StripTabItem("HT", "港台"));
        tabList.add(new StripTabItem("US", "欧美"));
        tabList.add(new StripTabItem("KR", "韩国"));
        tabList.add(new StripTabItem("JP", "日本"));
        return tabList;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Minutes left until the next ten-minute mark. At 14:37, 37 % 10 = 7 and 10 - 7 = 3. At
        // 14:40 the remainder is 0, so the text shows 10.
        int minute = calendar.get(Calendar.MINUTE) % 10;
        minute = 10 - minute;

        // Only the weekly container shows this countdown; the monthly one leaves it untouched.
        ViewUtils.setViewState(nextUpdateTime, View.VISIBLE);
        ViewUtils.setTextView(nextUpdateTime, getString(R.string.vlist_next_update_time, minute));

    }

    /**
     * 切换和刷新结果设置
     */
    private void updateCurrentPeriodStatus(PeriodEntity periodEntity) {
        // A null period is ignored and leaves the views as they were.
        if (periodEntity != null) {
            ViewUtils.setViewState(preButton, View.VISIBLE);
            // The next button is hidden because the current period has no later one. The text
            // combines year, period number, start date and end date.
            ViewUtils.setViewState(nextButton, View.INVISIBLE);
            ViewUtils.setViewState(currentLayout, View.VISIBLE);
            ViewUtils.setViewState(pastLayout, View.GONE);
            ViewUtils.setTextView(currentListTime, getString(R.string.tv_cur_list_time, periodEntity.getYear(), periodEntity.getPeriod(), periodEntity.getStartDate(), periodEntity.getEndDate()));
        }
    }

    private void updatePastPeriodStatus(PeriodEntity periodEntity) {
        if (periodEntity != null) {
            // A preId of 0 hides the previous button. The next button always stays visible on a
            // past period, unlike the monthly version, which checks nextId.
            ViewUtils.setViewState(preButton, periodEntity.getPreId() == 0 ? View.INVISIBLE : View.VISIBLE);// 前一个期数
            ViewUtils.setViewState(nextButton, View.VISIBLE);// 下一个期数
            ViewUtils.setViewState(currentLayout, View.GONE);
            ViewUtils.setViewState(pastLayout, View.VISIBLE);
            ViewUtils.setTextView(pastNum, getString(R.string.past_period, periodEntity.getPeriod()));
            // The year is joined to each date with a dot, giving year.start and year.end.
            ViewUtils.setTextView(pastTime, getString(R.string.past_period_time, periodEntity.getYear() + "." + periodEntity.getStartDate(), periodEntity.getYear() + "." + periodEntity.getEndDate()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getViewPagerId() {
        return R.id.comm_viewPager_2;
    }

    @Override
    public void onDestroy() {
        // The alarm is cancelled and the listener unregistered before super.onDestroy runs.
        VChart10TimerManager.cancelAlarmManager(getBaseActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventMessage eventMessage) {
        int minute = 0;
        // Type 7 takes the minute count from the event result, which is cast to Integer. Type 6
        // resets the count to 10 and refreshes every child's current period. Any other type
        // returns before the text is touched.
        switch (eventMessage.getEventsType()) {
            case 7:
                minute = (Integer) eventMessage.getEventsResult();
                break;
            case 6:
                minute = 10;
                doRefreshCurrentPeriod();
                break;
            default:
                return;
        }
        ViewUtils.setTextView(nextUpdateTime, getString(R.string.vlist_next_update_time, minute));
    }

    @Override
    public void setCurrentPeriod(PeriodEntity currentPeriod) {
        // super runs first so the base state is stored before the header views change; a null
        // period leaves the views alone.
        super.setCurrentPeriod(currentPeriod);
        updateCurrentPeriodStatus(currentPeriod);
    }

    @Override
    public void setPastPeriod(PeriodEntity pastPeriod) {
        super.setPastPeriod(pastPeriod);
        // The past-period header is redrawn only after the base class has recorded the new period.
        updatePastPeriodStatus(pastPeriod);
    }

}
