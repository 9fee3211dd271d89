/*
 * Chart page with two tabs, the CHINA VCHART TOP 30 and the Billboard Hot 100, built on the shared
 * period header. Here the header always uses the current block, and every period, current or past,
 * is written into its single centred time label in a format chosen by the visible tab. Period
 * changes go only to the visible tab and carry no yearly flag.
 */
package com.quaviro.ui.fragment.vlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.api.ChartApi;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Map;

public class MainBillboardFragment extends BaseMainFragment<StripTabItem> implements
		PeriodSelectorListener{
	
	public static MainBillboardFragment newInstance(){
		Bundle args = new Bundle();
		MainBillboardFragment fragment = new MainBillboardFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The type strings "CV" and "BB" must match the cases in newFragment.
	 */
	@Override
	protected ArrayList<StripTabItem> generateTabs() {
		ArrayList<StripTabItem> tabs = new ArrayList<StripTabItem>();
		tabs.add(new StripTabItem("CV", "CHINA VCHART TOP 30"));
		tabs.add(new StripTabItem("BB", "Billboard THE HOT 100"));
		return tabs;
	}
	/**
	 * After the base setup, the current block is fixed visible and the past block hidden; the
	 * update methods below only change the arrows and the text, so this layout stays in place.
	 */
	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		ViewUtils.setTextView(currentPeriodDesc, "合作简介");
		ViewUtils.setViewState(currentListLabel, View.GONE);
		currentListTime.setGravity(Gravity.CENTER);
		ViewUtils.setViewState(currentLayout, View.VISIBLE);
		ViewUtils.setViewState(pastLayout, View.GONE);
	}

	/**
	 * Target request codes are 0 for CV and 1 for BB; an unknown type throws.
	 */
	@Override
	protected BaseFragment newFragment(StripTabItem tab) {
		RefreshRecyclerViewFragment fragment;
		switch (tab.getType()) {
		case "CV":
			fragment = BChinaVChartFragment.newInstance();
			fragment.setTargetFragment(this, 0);
			break;
		case "BB":
			fragment = BBillboardFragment.newInstance();
			fragment.setTargetFragment(this, 1);
			break;
		default:
			throw new RuntimeException("榜单错误");
		}
		return fragment;
	}

	@Override
	protected String configLastPositionKey() {
		return "bilboard";
	}

	@Override
	protected int getViewPagerId() {
		return R.id.comm_viewPager_3;
	}
	
	@Override
	public void doDesc() {
		WebViewFragment.launch(getBaseActivity(), ApiUrlBuilder.getUrl("/cooph5/billboard"));
	}
	
	/**
	 * Only the visible tab receives the new period id; other tabs keep the period they had, and
	 * fragments that do not implement PeriodResultCallback are skipped.
	 */
	@Override
	public void doRefreshPastPeriod() {
		Map<String, BaseFragment> fragments = getFragments();
		for (String key : fragments.keySet()) {
			Fragment frg = fragments.get(key);
			if (frg != null && frg instanceof PeriodResultCallback) {
				if (frg == getCurrentFragment()) {
					((PeriodResultCallback) frg).onPastPeriod(selectedPeriodId);
				}
			}
		}
	}
	
	/**
	 * The period-list request depends on the visible tab; any other tab type sends no request, so
	 * no wheel appears.
	 */
	@Override
	public void doSelectPeriod() {
		if (getCurrentFragment() instanceof BChinaVChartFragment) {
			ChartApi.getChinaVChartYearPeriod(this, getTaskListener(), 0, 0);
		} else if (getCurrentFragment() instanceof BBillboardFragment) {
			ChartApi.getBillBoardYearPeriod(this, getTaskListener(), 0, 0);
		}
	}
	
	/**
	 * The back arrow is hidden when there is no previous id (0); the text is the same as for the
	 * current period.
	 */
	private void updatePastPeriodStatus(PeriodEntity period){
		if (period != null) {
			ViewUtils.setViewState(preButton, period.getPreId() == 0 ? View.INVISIBLE : View.VISIBLE);
			ViewUtils.setViewState(nextButton, View.VISIBLE);
			// The CV text includes the period and the year-prefixed start and end dates; the BB
			// text shows only the period.
			if (getCurrentFragment() instanceof BChinaVChartFragment) {
				ViewUtils.setTextView(currentListTime,
						getString(R.string.vchart_time, period.getPeriod(), period.getYear() + "." + period.getStartDate(),
								period.getYear() + "." + period.getEndDate()));
			}else if (getCurrentFragment() instanceof BBillboardFragment) {
				ViewUtils.setTextView(currentListTime,
						getString(R.string.billboard_time, period.getPeriod()));
			}
		}
	}
	
	/**
	 * The current period keeps the forward arrow hidden and the back arrow shown.
	 */
	private void updateCurrentPeriodStatus(PeriodEntity period){
		if (period != null) {
			ViewUtils.setViewState(preButton, View.VISIBLE);
			ViewUtils.setViewState(nextButton, View.INVISIBLE);
			if (getCurrentFragment() instanceof BChinaVChartFragment) {
				ViewUtils.setTextView(currentListTime,
						getString(R.string.vchart_time, period.getPeriod(), period.getYear() + "." + period.getStartDate(),
								period.getYear() + "." + period.getEndDate()));
			}else if (getCurrentFragment() instanceof BBillboardFragment) {
				ViewUtils.setTextView(currentListTime,
						getString(R.string.billboard_time, period.getPeriod()));
			}
		}
	}
	
	/**
	 * Stores the period in the base class first, so the arrows step from it, then updates the
	 * header.
	 */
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

}
