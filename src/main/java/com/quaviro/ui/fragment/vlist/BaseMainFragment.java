/*
 * Hosts a tabbed chart page whose header shows the displayed period with previous/next arrows and
 * lets the user pick a period from a wheel dialog. The flow is a cycle. Child tab fragments report
 * a period through setCurrentPeriod or setPastPeriod. The arrows or the wheel then change
 * selectedPeriodId. doRefreshPastPeriod pushes that id back to the children. Picking a period
 * first queries a period list (task 0), turns it into a year-keyed map for WheelPeriodFragment,
 * and reads the choice back in onActivityResult under request code 5. The month-rank subclass gets
 * its own id scheme and wheel data.
 */
package com.quaviro.ui.fragment.vlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.task.entity.AllPeriodEntity;
import com.quaviro.task.entity.MonthListMonth;
import com.quaviro.task.entity.MonthListPeriodEntity;
import com.quaviro.task.entity.MonthListPeriodModel;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.task.entity.model.AllPeriodModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.comm.TabStripFixedFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseMainFragment<Tab extends StripTabItem> extends TabStripFixedFragment<Tab> implements
		View.OnClickListener, PeriodSelectorListener{

	protected ImageButton preButton;
	protected ImageButton nextButton;
	protected RelativeLayout currentLayout;
	protected TextView currentListTime;
	protected TextView pastTitle;
	protected TextView currentPeriodDesc;
	protected RelativeLayout pastLayout;
	protected TextView nextUpdateTime;
	protected TextView pastPeriodDesc;
	protected TextView pastNum;
	protected TextView pastTime;
	protected TextView currentListLabel;

	/**
	 * Last period reported by a child through either setter; doNext and doPre step from its next
	 * and previous ids.
	 */
	private PeriodEntity period;
	/**
	 * Period id that the next doRefreshPastPeriod hands to the children, written by the arrows and
	 * the wheel.
	 */
	protected int selectedPeriodId;
	/**
	 * Taken from the wheel result and cleared by the arrow buttons, so stepping always returns to
	 * regular periods.
	 */
	protected boolean yearly = false;

	@Override
	protected int inflateContentView() {
		return R.layout.frag_album_charts_main;
	}

	/**
	 * Subclasses forward selectedPeriodId (and, where they use it, yearly) to their tab fragments.
	 */
	protected abstract void doRefreshPastPeriod();

	/**
	 * Looks up the header views in the inflated layout; it must run after the parent layout setup,
	 * because initLayout calls it only then.
	 */
	protected void assignViews() {
		preButton = (ImageButton) findViewById(R.id.ib_pre);
		nextButton = (ImageButton) findViewById(R.id.ib_next);
		currentLayout = (RelativeLayout) findViewById(R.id.rl_current);
		currentListTime = (TextView) findViewById(R.id.tv_cur_list_time);
		pastTitle = (TextView) findViewById(R.id.tv_past_title);
		currentPeriodDesc = (TextView) findViewById(R.id.tv_cur_period_desc);
		pastLayout = (RelativeLayout) findViewById(R.id.rl_past);
		nextUpdateTime = (TextView) findViewById(R.id.tv_next_update_time);
		pastPeriodDesc = (TextView) findViewById(R.id.tv_past_period_desc);
		pastNum = (TextView) findViewById(R.id.tv_past_num);
		pastTime = (TextView) findViewById(R.id.tv_past_time);
		currentListLabel = (TextView) findViewById(R.id.tv_current_list_label);
	}

	/**
	 * Before the parent's setup, the pager inflated with the shared id is given the subclass's own
	 * id from getViewPagerId. Each subclass pager then carries a distinct id, such as
	 * comm_viewPager_1 for album charts and comm_viewPager_3 for billboard. The header labels and
	 * click listeners are set afterwards, once assignViews has filled the fields.
	 */
	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		((ViewPager) super.findViewById(R.id.comm_viewPager_vchart)).setId(getViewPagerId());
		super.initLayout(inflater, savedInstanceState);
		assignViews();

		ViewUtils.setTextView(currentPeriodDesc, "打榜规则");
		ViewUtils.setTextView(pastPeriodDesc, "打榜规则");

		ViewUtils.setClickListener(currentListTime, this);
		ViewUtils.setClickListener(pastTime, this);
		ViewUtils.setClickListener(currentPeriodDesc, this);
		ViewUtils.setClickListener(pastPeriodDesc, this);
		ViewUtils.setClickListener(preButton, this);
		ViewUtils.setClickListener(nextButton, this);

		// On the month rank, the past-period block shows the rules link instead of the title, and
		// tapping the period number also opens the selector.
		if (isMonthRank()) {
			ViewUtils.setViewState(pastTitle, View.GONE);
			ViewUtils.setViewState(pastPeriodDesc, View.VISIBLE);

			pastNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doSelectPeriod();
				}
			});
		} else {
			ViewUtils.setViewState(pastTitle, View.VISIBLE);
			ViewUtils.setViewState(pastPeriodDesc, View.GONE);

			// Other subclasses clear the listener so the number stays inert.
			pastNum.setOnClickListener(null);
		}
	}

	/**
	 * True only for the MainVChartsMonthFragment subclass; it switches the id scheme and the
	 * parsing of task 0 results.
	 */
	private boolean isMonthRank() {
		return this instanceof MainVChartsMonthFragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed wheel results are ignored, leaving the shown period unchanged.
		if (resultCode == Activity.RESULT_OK) {
			processWheelReturnData(requestCode, data);
		}
	}

	/**
	 * Request code 5 is the target code that showWheel sets on the wheel dialog; other codes are
	 * dropped.
	 */
	private void processWheelReturnData(int requestCode, Intent data) {
		switch (requestCode) {
		case 5:
			int year = data.getIntExtra("KEY_YEAR", -1);
			int periodId = data.getIntExtra("KEY_PERIOD_ID", -1);
			boolean isTrend = data.getBooleanExtra("KEY_TREND", false);
			yearly = data.getBooleanExtra("KEY_YEARLY", false);
			// -1 is the default when an extra is absent, so a missing year or period id ends here
			// with a warning and no refresh.
			if (year == -1 || periodId == -1) {
				ToastUtils.showWarnToast("选择的数据有误，请联系管理员！");
				return;
			}
			// A trend choice is sent as period id 0, before the month-rank rewrite below.
			if (isTrend) {
				periodId = 0;
			}
			// month ranks use the year followed by the month as id
			if (isMonthRank()) {
				// For example, year 2016 with month 3 gives "20163", which is 20163; month 12
				// gives 201612; a trend choice gives 20160.
				periodId = Integer.parseInt(year + "" + periodId);
			}
			onSelectPeriod(periodId);
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing until a child has reported a period; otherwise it moves to the period's next id
	 * and refreshes the children.
	 */
	@Override
	public void doNext() {
		if (period != null) {
			yearly = false;
			selectedPeriodId = period.getNextId();
			doRefreshPastPeriod();
		}

	}

	/**
	 * Same as doNext, but moves to the previous id.
	 */
	@Override
	public void doPre() {
		if (period != null) {
			yearly = false;
			selectedPeriodId = period.getPreId();
			doRefreshPastPeriod();
		}
	}

	/**
	 * Wheel choices arrive here already converted, so the id goes straight to the children.
	 */
	@Override
	public void onSelectPeriod(int selectedPeriodId) {
		this.selectedPeriodId = selectedPeriodId;
		doRefreshPastPeriod();
	}

	@Override
	protected void querySuccess(int taskId, int requestCode, int resultCode, Object retObj) {
		super.querySuccess(taskId, requestCode, resultCode, retObj);
		switch (taskId) {
		case 0:
			if (isMonthRank()) {
				// The month rank receives a per-year month list that must be turned into
				// PeriodEntity items with linked ids; other ranks already receive year-grouped
				// PeriodEntity lists.
				MonthListPeriodModel model = (MonthListPeriodModel) retObj;
				List<MonthListPeriodEntity> data = model.getData().getPeriods();
				// First pass: both inserts at index 0 reverse the order, so the years, and the
				// months inside each year, come out in the opposite order to the server list.
				// Months whose isIsExist is false are dropped, so a year may end up with no
				// months.
				List<MonthListPeriodEntity> periods = new ArrayList<MonthListPeriodEntity>();
				for (int i = 0; i < data.size(); i++) {
					MonthListPeriodEntity item = data.get(i);
					MonthListPeriodEntity entity = new MonthListPeriodEntity();
					entity.setYearInt(item.getYearInt());
					List<MonthListMonth> temp = new ArrayList<MonthListMonth>();
					for (int j = 0; j < item.getMonths().size(); j++) {
						MonthListMonth info = item.getMonths().get(j);
						if (info.isIsExist()) {
							temp.add(0, info);
						}
					}
					entity.setMonths(temp);
					periods.add(0, entity);
				}

				// A year whose month list is empty still produces an entry with an empty period
				// list. A neighbour with no months makes get(size - 1) fail, so that id becomes 0.
				List<AllPeriodEntity> results = new ArrayList<AllPeriodEntity>();

				// Second pass builds entries whose ids are year and month joined, as in
				// processWheelReturnData. Next id takes the later month j-1 in the same year, or for
				// the first month the last (earliest) month of the later year i-1. Pre id takes the
				// earlier month j+1, or for the last month the first (latest) month of the earlier
				// year i+1. At the list ends the index fails and the id falls back to 0.
				for (int i = 0; i < periods.size(); i++) {
					AllPeriodEntity result = new AllPeriodEntity();
					MonthListPeriodEntity month = periods.get(i);
					List<MonthListMonth> monthDatas = month.getMonths();

					List<PeriodEntity> all = new ArrayList<PeriodEntity>();
					for (int j = 0; j < monthDatas.size(); j++) {
						PeriodEntity entity = new PeriodEntity();
						entity.setPeriodId(monthDatas.get(j).getMonthInt());
						entity.setYear(month.getYearInt());
						entity.setPeriod(monthDatas.get(j).getMonthStr());
						try {
							String nextIdStr = "";
							if (j == 0) {
								int nextYearInt = periods.get(i - 1).getYearInt();

								nextIdStr = nextYearInt + ""
										+ periods.get(i - 1).getMonths().get(periods.get(i - 1).getMonths().size() - 1).getMonthInt();

							} else {
								int nextYearInt = month.getYearInt();
								nextIdStr = nextYearInt + "" + monthDatas.get(j - 1).getMonthInt();
							}
							entity.setNextId(Integer.parseInt(nextIdStr));
						} catch (Exception e) {
							entity.setNextId(0);
						}
						try {
							String nextIdStr = "";
							if (j == monthDatas.size() - 1) {
								nextIdStr = periods.get(i + 1).getYearInt() + ""
										+ periods.get(i + 1).getMonths().get(0).getMonthInt();

							} else {
								int nextYearInt = month.getYearInt();
								nextIdStr = nextYearInt + "" + monthDatas.get(j + 1).getMonthInt();
							}
							entity.setPreId(Integer.parseInt(nextIdStr));
						} catch (Exception e) {
							entity.setPreId(0);
						}
						entity.setBeginDateText(null);
						entity.setEndDateText(null);
						entity.setYearly(false);
						entity.setMonthly(true);
						entity.setTrend(false);
						all.add(entity);
					}
					result.setPeriods(all);
					result.setYear(month.getYearInt());
					results.add(result);
				}
				// The result has the same year-keyed shape as the non-month branch, so both end in
				// showWheel.
				showWheel(toLinkMap(results));
			} else {
				AllPeriodModel result = (AllPeriodModel) retObj;
				LinkedHashMap<Integer, List<PeriodEntity>> map = toLinkMap(result.getData());
				showWheel(map);
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Shows the wheel only while the current-period time label is visible, and only for a
	 * non-empty map; a null or empty map does nothing.
	 */
	private void showWheel(LinkedHashMap<Integer, List<PeriodEntity>> map) {
		if (map == null || currentListTime.getVisibility() != View.VISIBLE) {
			return;
		}

		if (map.size() > 0) {
			WheelPeriodFragment wheel = (WheelPeriodFragment) getBaseActivity().getSupportFragmentManager()
					.findFragmentByTag("wheelfragment");
			// An open dialog found by its tag is refilled rather than stacked, so repeated taps
			// keep a single wheel.
			if (wheel == null) {
				wheel = WheelPeriodFragment.newInstance(map);
				// Request code 5 routes the selection back through onActivityResult to
				// processWheelReturnData.
				wheel.setTargetFragment(BaseMainFragment.this, 5);
				wheel.show(getBaseActivity().getSupportFragmentManager(), "wheelfragment");
			} else {
				wheel.setData(map);
			}
		}
	}

	/**
	 * Keys the lists by year in list order. A repeated year replaces the earlier list but keeps
	 * the earlier position, as LinkedHashMap does on re-insertion. The argument must be non-null.
	 */
	private LinkedHashMap<Integer, List<PeriodEntity>> toLinkMap(List<AllPeriodEntity> periods) {
		LinkedHashMap<Integer, List<PeriodEntity>> map = new LinkedHashMap<Integer, List<PeriodEntity>>();
		for (int i = 0; i < periods.size(); i++) {
			AllPeriodEntity item = periods.get(i);
			map.put(item.getYear(), item.getPeriods());
		}
		return map;
	}

	/**
	 * The current and past time labels both open the selector, the two rules links open the
	 * description, and the arrows step through periods.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cur_list_time:
		case R.id.tv_past_time:
			doSelectPeriod();
			break;
		case R.id.tv_cur_period_desc:
		case R.id.tv_past_period_desc:
			doDesc();
			break;
		case R.id.ib_next:
			doNext();
			break;
		case R.id.ib_pre:
			doPre();
			break;

		default:
			break;
		}

	}

	/**
	 * The current and past setters share one field, so the arrows step from whichever period was
	 * reported last.
	 */
	@Override
	public void setCurrentPeriod(PeriodEntity period) {
		this.period = period;
	}

	@Override
	public void setPastPeriod(PeriodEntity period) {
		this.period = period;
	}

	/**
	 * Passes the refresh on to the visible tab's fragment when there is one.
	 */
	@Override
	public void refreshUI() {
		super.refreshUI();
		if (getCurrentFragment() != null) {
			getCurrentFragment().refreshUI();
		}
	}
}
