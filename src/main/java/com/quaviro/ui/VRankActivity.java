/*
 * Shows a ranked video chart for a chosen region, switching between a live trend list and the
 * rankings of past periods. Every request goes out through TaskHelper with an integer code: 12 for
 * the region menu, 13 for the period list on load, 14 for the period list for the picker, 15 for
 * one period's detail, 16 for the first trend page and 17 for the next trend page. All results
 * return through processTaskFinish, which reads the DataManager singleton and updates the adapter
 * and date bar. mIsRankChart decides whether getVrankData asks for the trend or a detail, while
 * the static DateCode and Area carry the selected period and region into each request. Region
 * changes from the gallery wait 300 ms before reloading.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.data.PeriodEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.VrankEntity;
import com.quaviro.database.VrankAreaEntity;
import com.quaviro.manager.DataManager;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.ui.adapter.VRankAdapter;
import com.quaviro.ui.adapter.VrankFlipperAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.ArrayWheelAdapter;
import com.quaviro.widget.CustomGallery;
import com.quaviro.widget.OnWheelChangedListener;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.WheelView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Description:VRankActivity ，V榜
 */
public class VRankActivity extends NaviBaseFragmentActivity {

	private static final int GALLERY_SELECTION = 100;
	private PullToLoadListView mPullToLoadListView;
	private VRankAdapter mVRankAdapter;
	private CustomGallery mGallery;
	private VrankFlipperAdapter mFlipperAdapter;
	private View mPopPickView;
	private PopupWindow mPopPickWindow;
	private boolean firstLoad;
	@InjectView(R.id.ll_date)
	LinearLayout mDateLayout;
	@InjectView(R.id.vrank_date_leftbtn)
	Button mDateLeftBtn;
	@InjectView(R.id.vrank_date_item_text)
	TextView dateText;
	@InjectView(R.id.vrank_date_item_text2)
	TextView dateText2;
	@InjectView(R.id.vrank_date_rightbtn)
	Button mDateRightBtn;
	@InjectView(R.id.rvank_cur_img)
	ImageView mCurvank;
	@InjectView(R.id.rvank_past_img)
	ImageView mPastvank;
	@InjectView(R.id.title_goto_top)
	RelativeLayout mGotoTop;

	private String year;
	private String value;
	private List<String> wholeValueList;
	private ImageButton mDateCommit;
	private ImageButton mDateCancel;
	/**
	 * Selected period's date code as a string. rankChart treats a numeric value as a request for
	 * the detail view. It is static, so every instance of this activity shares it.
	 */
	public static String DateCode;
	private int galleryPosition;
	/**
	 * Region code sent with every trend and detail request. It is taken from the region list entry
	 * at galleryPosition modulo the region count.
	 */
	public static String Area;
	private ListView mListView;
	/**
	 * Trend page counter. A pull-up load sends mOffset * 20 as the offset, and a failed code-17
	 * request steps it back by one.
	 */
	private int mOffset;
	/**
	 * True shows the trend list with pull-to-refresh on. False shows one past period's detail with
	 * pull disabled.
	 */
	private boolean mIsRankChart;
	private VideoEntity finalyEntity;
	private String currentDate;
	/**
	 * Holds "mCurvank" or "mPastvank" for the active tab. onClick ignores a tap on the tab that is
	 * already shown.
	 */
	private String CurPage = "mCurvank";
	/**
	 * Maps year + period display text to that period's date code. getPeriodList fills it, and a
	 * picker commit reads it. An existing key is never overwritten.
	 */
	private Map<String, String> datecodeMap = new HashMap<String, String>();
	/**
	 * Wheel indices of the last picked year and period. They persist between picker openings, so
	 * text that matches nothing keeps the previous index.
	 */
	private int mYearState;
	private int mValueState;
	/**
	 * Set when either wheel moves. A commit reloads only when it is true, so confirming without a
	 * change sends no request.
	 */
	private boolean mVrankDataFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vrank);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		initialize(savedInstanceState);
		initIntentValue();

	}

	/**
	 * 
	 * 读取启动参数并上报广告点击
	 */
	private void initIntentValue() {
		Intent intent = getIntent();
		if (intent != null) {
			String clickUrl = intent.getStringExtra("clickUrl");
			// Reports the ad click that launched this screen through IntentServiceAgent.
			IntentServiceAgent.onAdEvent(this, clickUrl, 1);
		}
	}

	protected void onStart() {
		dl.close();
		super.onStart();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		mPullToLoadListView = (PullToLoadListView) findViewById(R.id.vrank_listView);
		mListView = mPullToLoadListView.getRefreshableView();
		// Row taps go to MyOnItemListener, which opens the tapped video.
		mListView.setOnItemClickListener(new MyOnItemListener());

		mGallery = (CustomGallery) findViewById(R.id.mv_gallery);

		// The activity itself handles these clicks in onClick, which switches on the view id.
		mDateLeftBtn.setOnClickListener(this);
		mDateRightBtn.setOnClickListener(this);
		mCurvank.setOnClickListener(this);
		mPastvank.setOnClickListener(this);
		mGotoTop.setOnClickListener(this);
		mTitleImage.setImageResource(R.drawable.title_vlist);
		super.initialize(savedInstanceState);
		// The adapter is built after super.initialize and receives the dialog fields plus the
		// screen width.
		mVRankAdapter = new VRankAdapter(this, mNetWarnDialog, mFreeFlowDialog, getWindowManager().getDefaultDisplay()
				.getWidth());
		mListView.setAdapter(mVRankAdapter);

		// The screen starts in trend mode on the first page.
		mOffset = 0;
		mIsRankChart = true;
		mPullToLoadListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
			public void onRefresh() {
				if (mIsRankChart) {
					// A negative scroll position counts as a pull from the top and reloads page
					// one (16). Otherwise the next page (17) is requested; for example, the second
					// pull-up gives mOffset 2 and offset 40.
					if (mPullToLoadListView.getScrollY() < 0) {
						mOffset = 0;
						TaskHelper.getVRankTrend(VRankActivity.this, mListener, 16, Area, 0);
					} else {
						mOffset++;
						int offset = mOffset * 20;
						TaskHelper.getVRankTrend(VRankActivity.this, mListener, 17, Area, offset);
					}
				}
			}
		});
		// The region menu (12) starts the load chain: its success requests periods (13), and that
		// result loads the chart.
		TaskHelper.getVRankMenuList(this, mListener, 12, 0);
	}

	/**
	 * Builds the year/period picker popup from the period list that request 14 cached in
	 * DataManager. The wheels are preselected by parsing dateText: text like "2013年5期…" splits
	 * into year "2013" and number "5". The commit and cancel buttons route back to onClick.
	 */
	private void showDialog2() {

		mPopPickView = getLayoutInflater().inflate(R.layout.dialog_date_demo, null);
		mPopPickWindow = new PopupWindow(mPopPickView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		mPopPickWindow.setAnimationStyle(R.style.AnimationDateUpDown);
		mPopPickWindow.update();

		final WheelView yearWheel = (WheelView) mPopPickView.findViewById(R.id.dialog_date_year);
		yearWheel.setSize((int) getResources().getDimension(R.dimen.wheelview_item_height),
				(int) getResources().getDimension(R.dimen.wheelview_textsize));

		final List<Integer> yearList = DataManager.getInstance().getPeriodListEntity().getYears();// 获得所有年份
		// With no years the popup is not built or shown.
		if (yearList == null) {
			return;
		}

		yearWheel.setAdapter(new ArrayWheelAdapter<Integer>(yearList));
		final WheelView stageWheel = (WheelView) mPopPickView.findViewById(R.id.dialog_date_stage);
		stageWheel.setSize((int) getResources().getDimension(R.dimen.wheelview_item_height),
				(int) getResources().getDimension(R.dimen.wheelview_textsize));

		String dateStr = dateText.getText().toString().trim();
		String currentYear = "";
		String currentNo = "";
		// Text without the year marker leaves currentYear empty, so no year matches and mYearState
		// keeps its previous value.
		if (dateStr.contains("年")) {
			String[] yearStr = dateStr.split("年");
			currentYear = yearStr[0];
			String mNoStr = yearStr[1];
			String[] Nostr = mNoStr.split("期");
			currentNo = Nostr[0];
		}

		for (int i = 0; i < yearList.size(); i++) {
			if (currentYear.equals(String.valueOf(yearList.get(i)))) {
				mYearState = i;
				break;
			}
		}
		// Display strings for the stage wheel, one per untitled period of the chosen year.
		List<String> valueList = getPeriodList(yearList.get(mYearState)); // 获得该年份下各期的显示文本

		stageWheel.setAdapter(new ArrayWheelAdapter<String>(valueList));

		yearWheel.setCurrentItem(mYearState);

		List<String> currentYearList = getValueList(String.valueOf(yearList.get(mYearState))); // 获得每一个年份下的期数

		// Index i here matches index i of valueList, because getValueList and getPeriodList drop
		// the same titled trend entries and keep list order.
		for (int i = 0; i < currentYearList.size(); i++) {
			if (currentNo.equals(String.valueOf(currentYearList.get(i)))) {
				mValueState = i;
				break;
			}

		}

		stageWheel.setCurrentItem(mValueState);

		// year and value are seeded with the preselected pair, so moving only the stage wheel
		// still forms a full map key.
		wholeValueList = getPeriodList(yearList.get(mYearState));
		year = String.valueOf(yearList.get(mYearState));
		value = wholeValueList.get(mValueState);

		yearWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new year rebuilds the period list and jumps the stage wheel to its first
				// entry, so value never points into the old year's list.
				year = String.valueOf(yearList.get(newValue));
				wholeValueList = getPeriodList(Integer.parseInt(year));
				stageWheel.setAdapter(new ArrayWheelAdapter<String>(wholeValueList));
				stageWheel.setCurrentItem(0);
				value = wholeValueList.get(0);
				mYearState = newValue;
				mVrankDataFlag = true;
			}
		});

		stageWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				value = wholeValueList.get(newValue);
				mValueState = newValue;
				mVrankDataFlag = true;
			}
		});

		mDateCommit = (ImageButton) mPopPickView.findViewById(R.id.pickview_date_commit);
		mDateCancel = (ImageButton) mPopPickView.findViewById(R.id.pickview_date_cancel);
		mDateCommit.setOnTouchListener(new MyOnTouchLinstener());
		mDateCancel.setOnTouchListener(new MyOnTouchLinstener());
		mDateCommit.setOnClickListener(this);
		mDateCancel.setOnClickListener(this);
		// Cleared after the wheels are positioned, so a flag left over from an earlier opening
		// cannot trigger a reload.
		mVrankDataFlag = false;
		mPopPickWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				// Restores full opacity on dismiss. The dim below halves mMain's alpha while the
				// popup is open, and fillAfter keeps the end state.
				AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
				alpha.setDuration(50);
				alpha.setFillAfter(true);
				mMain.startAnimation(alpha);
			}
		});

		mPopPickWindow.showAtLocation(dateText, Gravity.BOTTOM, 0, 0);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
		alpha.setDuration(50);
		alpha.setFillAfter(true);
		mMain.startAnimation(alpha);
	}

	/**
	 * 获得每年下的期数
	 * 
	 * @return
	 */
	private List<String> getValueList(String year) {
		List<String> valueList = new ArrayList<String>();
		// Returns period numbers as strings, in the order of the cached list, for periods whose
		// year text equals the argument.
		List<PeriodEntity> list = DataManager.getInstance().getPeriodListEntity().getPeriods();
		for (int i = 0; i < list.size(); i++) {
			// Trend entries with a title are left out, as in getPeriodList, so only numbered
			// periods of that year are returned.
			if (year.equals(String.valueOf(list.get(i).getYear()))
					&& !(ViewUtils.parseBool(list.get(i).isTrend()) && !Utils.isEmpty(list.get(i).getTitle()))) {
				valueList.add(String.valueOf(list.get(i).getNo()));
			}
		}
		return valueList;
	}

	/**
	 * 获得某年份下各期的显示文本（跳过带标题的打榜动态），并记录对应的期号
	 * 
	 * @param year
	 * @return
	 */
	private List<String> getPeriodList(int year) {
		List<PeriodEntity> periodList = new ArrayList<PeriodEntity>();
		List<String> valueList = new ArrayList<String>();
		List<PeriodEntity> list = DataManager.getInstance().getPeriodListEntity().getPeriods();
		for (PeriodEntity item : list) {
			// Years are compared as ints here, while getValueList compares them as strings.
			if (item.getYear() == year) {
				periodList.add(item);
			}
		}
		for (PeriodEntity item : periodList) {
			// Titled trend entries are not selectable periods, so they are left out of the wheel.
			if (ViewUtils.parseBool(item.isTrend()) && !Utils.isEmpty(item.getTitle()))
				continue;
			// The display text combines number, begin date and end date. It doubles as the second
			// half of the datecodeMap key.
			String str = getResources().getString(R.string.vrank_pickview_datecode, item.getNo(),
					item.getBeginDateText(), item.getEndDateText());
			if (!datecodeMap.containsKey(item.getYear() + str)) {
				datecodeMap.put(item.getYear() + str, String.valueOf(item.getDateCode()));
			}
			valueList.add(str);
		}
		return valueList;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The popup closes first. A reload happens only when a wheel moved and year + value names
		// a known period.
		case R.id.pickview_date_commit:
			mPopPickWindow.dismiss();
			if (mVrankDataFlag && datecodeMap.containsKey(year + value)) {
				DateCode = datecodeMap.get(year + value);
				// rankChart switches to detail mode for a numeric code before getVrankData reads
				// mIsRankChart.
				rankChart(DateCode);
				getVrankData(mIsRankChart);
				mLoadingDialog.show();
			}
			break;

		case R.id.pickview_date_cancel:
			mPopPickWindow.dismiss();
			break;
		case R.id.no_network_try:
			mLoadingDialog.show();
			// Retry from the no-network screen restarts the whole load chain with the region menu.
			TaskHelper.getVRankMenuList(this, mListener, 12, 0);
			break;
		case R.id.title_goto_top:
			if (mVRankAdapter != null && mVRankAdapter.getCount() > 0) {
				mListView.setSelection(0);
			}
			break;
		case R.id.rvank_cur_img:
			// Back to the trend tab: the adapter leaves past-list mode, the date text stops
			// opening the picker, and page one (16) is requested.
			if (!CurPage.equals("mCurvank")) {
				if (null != mVRankAdapter) {
					mVRankAdapter.setOldList(false);
				}
				IntentServiceAgent.onMobclickEvent("VRanking_TabBarChange", "V榜打榜动态点击次数");
				dateText.setOnClickListener(null);
				mLoadingDialog.show();
				CurPage = "mCurvank";
				mCurvank.setBackgroundDrawable(getResources().getDrawable(R.drawable.vrankcur_p));
				mPastvank.setBackgroundDrawable(getResources().getDrawable(R.drawable.vrankpast));
				mDateLeftBtn.setVisibility(View.GONE);
				mDateRightBtn.setVisibility(View.GONE);
				dateText.setText(getString(R.string.vrank_trend));
				mIsRankChart = true;
				mPullToLoadListView.setPullToRefreshEnabled(true);
				dateText.setOnClickListener(null);
				mOffset = 0;
				getVrankData(mIsRankChart);
			}
			break;
		case R.id.rvank_past_img:
			// Switching to the past tab makes the date text open the picker through the
			// vrank_date_item_text case.
			if (!CurPage.equals("mPastvank")) {
				if (null != mVRankAdapter) {
					mVRankAdapter.setOldList(true);
				}
				IntentServiceAgent.onMobclickEvent("VRanking_TabBarChange", "V榜往期榜单点击次数");
				dateText.setOnClickListener(this);
				mLoadingDialog.show();
				CurPage = "mPastvank";
				dateText2.setText("");
				mCurvank.setBackgroundDrawable(getResources().getDrawable(R.drawable.vrankcur));
				mPastvank.setBackgroundDrawable(getResources().getDrawable(R.drawable.vrankpast_p));
				mDateLeftBtn.setVisibility(View.VISIBLE);
				mDateRightBtn.setVisibility(View.VISIBLE);

				// Area is refreshed only with a network. Any exception leaves the previous Area in
				// place.
				if (Utils.isNetValid(this)) {
					try {
						Area = DataManager
								.getInstance()
								.getVrankAreaEntity()
								.get(galleryPosition % DataManager.getInstance().getmVrankAreaEntityOffset())
								.getCode();
					} catch (Exception e) {

					}
				}
				mPullToLoadListView.setPullToRefreshEnabled(false);
				// Uses whichever DateCode the last response or picker commit left, so the past tab
				// opens on that period.
				rankChart(DateCode);
				getVrankData(mIsRankChart);
			}
			break;
		// Steps to the previous period named by the cached detail. Any exception, including a
		// missing detail or a modulo by a zero region count (ArithmeticException), just hides the
		// loading dialog.
		case R.id.vrank_date_leftbtn:
			IntentServiceAgent.onMobclickEvent(" VRanking_Periods_Change", "v榜上一期切换按钮点击次数");
			mLoadingDialog.show();
			try {
				DateCode = String.valueOf(DataManager.getInstance().getVrankDetail().getPrevDateCode());
				Area = DataManager.getInstance().getVrankAreaEntity()
						.get(galleryPosition % DataManager.getInstance().getmVrankAreaEntityOffset()).getCode();
				rankChart(DateCode);
				getVrankData(mIsRankChart);
			} catch (Exception e) {
				mLoadingDialog.dismiss();
			}
			break;
		case R.id.vrank_date_rightbtn:
			IntentServiceAgent.onMobclickEvent(" VRanking_Periods_Change", "v榜下一期切换按钮点击次数");
			mLoadingDialog.show();
			try {
				DateCode = String.valueOf(DataManager.getInstance().getVrankDetail().getNextDateCode());
				Area = DataManager.getInstance().getVrankAreaEntity()
						.get(galleryPosition % DataManager.getInstance().getmVrankAreaEntityOffset()).getCode();
				// rankPreChart treats a next code of "0" as no later period and switches to trend
				// mode. In that case no request is sent and the loading dialog is just cancelled.
				rankPreChart(DateCode);

				if (!mIsRankChart) {
					getVrankData(mIsRankChart);
				} else {
					mLoadingDialog.cancel();
				}
			} catch (Exception e) {
				mLoadingDialog.dismiss();
			}
			break;
		case R.id.vrank_date_item_text:
			IntentServiceAgent.onMobclickEvent(" VRanking_Periods_Change", "v榜期数选择按钮点击次数");
			mLoadingDialog.show();

			try {
				String code = DataManager.getInstance().getVrankAreaEntity()
						.get(galleryPosition % DataManager.getInstance().getmVrankAreaEntityOffset()).getCode();
				// Request 14 fetches the period list; its result opens the picker through
				// showDialog2.
				TaskHelper.getVRankPeriodList(this, mListener, 14, code);
			} catch (Exception e) {
			}

			break;
		default:
			break;
		}
		// super.onClick runs for every id after the local handling.
		super.onClick(v);
	}

	/**
	 * Detail mode with pull disabled when StringUtils.checkNumber accepts the code. Otherwise
	 * trend mode with pull enabled and paging reset.
	 */
	private void rankChart(String dateCode) {
		if (StringUtils.checkNumber(dateCode)) {
			mIsRankChart = false;
			mPullToLoadListView.setPullToRefreshEnabled(false);
		} else {
			mIsRankChart = true;
			mPullToLoadListView.setPullToRefreshEnabled(true);
			mOffset = 0;
		}
	}

	/**
	 * Unlike rankChart, only the exact string "0" selects trend mode. Any other value, including
	 * null, selects detail.
	 */
	private void rankPreChart(String dateCode) {
		if (!("0".equals(dateCode))) {
			mIsRankChart = false;
			mPullToLoadListView.setPullToRefreshEnabled(false);
		} else {
			mIsRankChart = true;
			mPullToLoadListView.setPullToRefreshEnabled(true);
			mOffset = 0;
		}
	}

	/**
	 * Swaps the picker button images on press and release. Returning false lets the click still
	 * reach onClick.
	 */
	private class MyOnTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.pickview_date_commit:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDateCommit.setBackgroundResource(R.drawable.pickview_date_commit_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mDateCommit.setBackgroundResource(R.drawable.pickview_date_commit);
				}
				break;
			case R.id.pickview_date_cancel:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDateCancel.setBackgroundResource(R.drawable.pickview_date_cancel_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mDateCancel.setBackgroundResource(R.drawable.pickview_date_cancel);
				}
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * Ignores null entries and entries with id "0". Unless Helper asks for a data reminder, it
	 * plays at once. Otherwise one of three dialogs is chosen, and each has a button that goes on
	 * to jumpActivity.
	 */
	private void gotoActivity(final VideoEntity videoEntity) {
		if (null != videoEntity && !"0".equals(videoEntity.getId())) {
			String clickUrl = videoEntity.getClickUrl();
			IntentServiceAgent.onAdEvent(this, clickUrl, 1);
			if (Helper.isNeedRemind()) {
				// Branch for non-member users on the carriers Helper checks: the free-flow
				// dialog's left button plays, and its right button opens FreeFlowWebViewActivity.
				if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) { // 非会员的联通或电信用户
					IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
					mFreeFlowDialog.setContent(getResources().getString(
							Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
									: R.string.yyt_freeflow_dialog_guide_paly));
					mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

						@Override
						public void processLeftListener() {
							jumpActivity(videoEntity);
						}

						@Override
						public void processRightListener() {
							Intent intent = new Intent();
							intent.setClass(VRankActivity.this, FreeFlowWebViewActivity.class);
							startActivity(intent);
							IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
							IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
						}

						@Override
						public void processCenterListener() {
						}
					});
					mFreeFlowDialog.show();
				} else if (Helper.isFreeUser()) { // 会员用户
					mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
						@Override
						public void processRightListener() {
							mConfirmDiglog.dismiss();
						}

						@Override
						public void processLeftListener() {
							jumpActivity(videoEntity);
						}
					});

					mConfirmDiglog.show();
				} else { // 没有开通免流
					mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
						@Override
						public void processRightListener() {
						}

						@Override
						public void processLeftListener() {
							jumpActivity(videoEntity);
						}
					});
					mNetWarnDialog.show();
				}
			} else {
				jumpActivity(videoEntity);
			}
		}
	}

	/**
	 * Copies the video's id, URLs, trace list and title into extras for VideoPlayerDetailActivity,
	 * then opens it with a slide-in animation.
	 */
	private void jumpActivity(VideoEntity videoEntity) {
		String VideoId = videoEntity.getId();

		String fullPlayUrl = videoEntity.getFullPlayUrl();
		String clickUrl = videoEntity.getClickUrl();
		ArrayList<String> traceUrls = (ArrayList<String>) videoEntity.getTraceUrls();
		String playUrl = videoEntity.getPlayUrl();
		String title = videoEntity.getTitle();
		Intent mIntent = new Intent();
		mIntent.putExtra("videoId", VideoId + "");
		mIntent.putExtra("fullPlayUrl", fullPlayUrl);
		mIntent.putExtra("clickUrl", clickUrl);
		mIntent.putStringArrayListExtra("traceUrls", traceUrls);
		mIntent.putExtra("playUrl", playUrl);
		mIntent.putExtra("title", title);

		IntentServiceAgent.onAdEvent(this, clickUrl, 1);

		mIntent.setClass(this, VideoPlayerDetailActivity.class);
		startActivity(mIntent);

		this.overridePendingTransition(R.anim.push_left_in, 0);

	}

	/**
	 * 记录所选地区位置，延迟刷新V榜数据
	 * 
	 * @param position
	 */
	private void mvGalleryControls(final int position) {
		// Debounces region changes: each selection cancels the pending run, so three selections
		// within 300 ms load only the last one.
		this.galleryPosition = position;
		mHandler.removeCallbacks(mvGalleryRunner);
		mHandler.postDelayed(mvGalleryRunner, 300);

	}

	Runnable mvGalleryRunner = new Runnable() {
		public void run() {
			mFlipperAdapter.notifyDataSetChanged(galleryPosition);
			if (null != mLoadingDialog) {
				mLoadingDialog.show();
			}
			// Reloads only when a detail is already cached, since DateCode is taken from it.
			if (null != DataManager.getInstance().getVrankDetail()) {
				DateCode = String.valueOf(DataManager.getInstance().getVrankDetail().getDateCode());
				VrankAreaEntity vrankEntity = DataManager
						.getInstance()
						.getVrankAreaEntity()
						.get(galleryPosition % DataManager.getInstance().getmVrankAreaEntityOffset());
				if (null != vrankEntity) {
					Area = vrankEntity.getCode();
					String name = vrankEntity.getName();
					// Each known region name reports its own analytics event; other names report
					// none.
					if (null != name && name.equalsIgnoreCase("内地篇")) {
						IntentServiceAgent.onMobclickEvent("VRanking_TopBar_Area_change", "V榜内地点击次数");// 添加内地篇点击次数事件统计
					} else if (null != name && name.equalsIgnoreCase("韩国篇")) {
						IntentServiceAgent.onMobclickEvent("VRanking_TopBar_Area_change", "V榜韩国点击次数");
					} else if (null != name && name.equalsIgnoreCase("港台篇")) {
						IntentServiceAgent.onMobclickEvent("VRanking_TopBar_Area_change", "V榜港台点击次数");
					} else if (null != name && name.equalsIgnoreCase("日本篇")) {
						IntentServiceAgent.onMobclickEvent("VRanking_TopBar_Area_change", "V榜日本点击次数");
					} else if (null != name && name.equalsIgnoreCase("欧美篇")) {
						IntentServiceAgent.onMobclickEvent("VRanking_TopBar_Area_change", "V榜欧美点击次数");
					}
				}
				// A region change always starts from the first trend page.
				mOffset = 0;
				getVrankData(mIsRankChart);
			}
		}
	};

	private void hasNet() {
		mNoNetLayout.setVisibility(View.GONE);
		mDateLayout.setVisibility(View.VISIBLE);
		mMain.setBackgroundColor(Color.BLACK);
	}

	private void noNet() {
		mNoNetLayout.setVisibility(View.VISIBLE);
		mDateLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mMain.setBackgroundColor(Color.WHITE);

	}

	/**
	 * Forwards gallery selections to the debounced mvGalleryControls.
	 */
	class OnMVGalleryListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			mvGalleryControls(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	protected void processTaskFinish(int what, int taskRequestCode, Object ansyncTaskResult) {
		// what == 0 means the request succeeded; other values go to the failure branch below.
		if (what == 0) { // 请求成功
			hasNet();
			if (taskRequestCode == 12) {
				// The adapter is sized at region count * 100 and opened at that position, index 0
				// of the region list, so the user can scroll either way. Callbacks during a fling
				// are off, so only the final resting item triggers a reload.
				mFlipperAdapter = new VrankFlipperAdapter(YytApplication.getApplication(), DataManager.getInstance()
						.getmVrankAreaEntityOffset() * 100, DataManager.getInstance().getVrankAreaEntity());
				mGallery.setAdapter(mFlipperAdapter);
				mGallery.setCallbackDuringFling(false);
				mGallery.setOnItemSelectedListener(new OnMVGalleryListener());
				mGallery.setSelection(DataManager.getInstance().getmVrankAreaEntityOffset() * 100);

				String code = DataManager.getInstance().getVrankAreaEntity()
						.get(galleryPosition % DataManager.getInstance().getmVrankAreaEntityOffset()).getCode();
				TaskHelper.getVRankPeriodList(this, mListener, 13, code);
			} else if (taskRequestCode == 13) {
				// The first period picks the starting mode: a titled trend entry shows the trend
				// list, otherwise that period's detail is shown.
				PeriodEntity periodEntity = DataManager.getInstance().getPeriodListEntity().getPeriods().get(0);
				if (ViewUtils.parseBool(periodEntity.isTrend()) && !Utils.isEmpty(periodEntity.getTitle())) {
					dateText.setText(periodEntity.getTitle());
					mIsRankChart = true;
				} else {
					DateCode = String.valueOf(periodEntity.getDateCode());
					currentDate = getResources().getString(R.string.vrank_datecode, periodEntity.getYear(),
							periodEntity.getNo(), periodEntity.getBeginDateText(), periodEntity.getEndDateText());
					dateText.setText(Html.fromHtml(getString(R.string.vrank_trend) + "  "));
					dateText2.setText("  第" + periodEntity.getNo() + "期");
					mIsRankChart = false;
				}
				if (firstLoad) {
					firstLoad = false;
					DateCode = String.valueOf(DataManager.getInstance().getVrankDetail().getPrevDateCode());
				}
				getVrankData(mIsRankChart);
			} else if (taskRequestCode == 15
					|| taskRequestCode == 16
					|| taskRequestCode == 17) {
				// A region may have no chart. The spinner and refresh are stopped and the method
				// returns early, still calling super.
				if (DataManager.getInstance().getVrankDetail() == null // 某些地区可能没有对应的数据
						|| DataManager.getInstance().getVrankDetail().getVideos() == null) {
					mLoadingDialog.dismiss();
					if (null != mPullToLoadListView)
						mPullToLoadListView.onRefreshComplete();
					super.processTaskFinish(what, taskRequestCode, ansyncTaskResult);
					return;
				}

				// number stays 0 if the size cannot be read.
				int number = 0;
				try {
					number = DataManager.getInstance().getVrankDetail().getVideos().size();
				} catch (Exception e) {

				}

				VrankEntity vEntity = DataManager.getInstance().getVrankDetail();
				DateCode = String.valueOf(vEntity.getDateCode());
				String currentDate = getResources().getString(R.string.vrank_datecode, vEntity.getYear(),
						vEntity.getNo(), vEntity.getBeginDateText(), vEntity.getEndDateText());
				// Detail results (15) show the full period text; trend results show the trend
				// label plus the period number.
				if (taskRequestCode == 15) {
					dateText.setText(currentDate);
				} else {
					dateText.setText(Html.fromHtml(getString(R.string.vrank_trend) + "  "));
					dateText2.setText("  第" + vEntity.getNo() + "期");
				}

				mVRankAdapter.setCount(number);
				mVRankAdapter.setAreaKey(Area);
				mVRankAdapter.setDateCode(DateCode);
				mLoadingDialog.dismiss();
				VrankEntity vrankEntity = DataManager.getInstance().getVrankDetail();
				// The previous button is re-enabled after every result. Below, only detail results
				// (15) can disable either arrow, when the next or previous code is 0.
				mDateLeftBtn.setClickable(true);
				mDateLeftBtn.setEnabled(true);
				mDateLeftBtn.setBackgroundResource(R.drawable.vrank_leftdate_selector);
				LogUtil.i("=======getPrevDateCode======" + vrankEntity.getPrevDateCode());
				LogUtil.i("=======getNextDateCode======" + vrankEntity.getNextDateCode());
				if (0 == vrankEntity.getNextDateCode() && taskRequestCode == 15) {
					mDateRightBtn.setClickable(false);
					mDateRightBtn.setEnabled(false);
					mDateRightBtn.setBackgroundResource(R.drawable.vrank_no_rightdate);
				} else if (0 != vrankEntity.getNextDateCode() && taskRequestCode == 15) {
					mDateRightBtn.setClickable(true);
					mDateRightBtn.setEnabled(true);
					mDateRightBtn.setBackgroundResource(R.drawable.vrank_rightdate_selector);
				}
				if (0 == vrankEntity.getPrevDateCode() && taskRequestCode == 15) {
					mDateLeftBtn.setClickable(false);
					mDateLeftBtn.setEnabled(false);
					mDateLeftBtn.setBackgroundResource(R.drawable.vrank_no_leftdate);
				} else if (0 != vrankEntity.getPrevDateCode() && taskRequestCode == 15) {
					mDateLeftBtn.setClickable(true);
					mDateLeftBtn.setEnabled(true);
					mDateLeftBtn.setBackgroundResource(R.drawable.vrank_leftdate_selector);
				}

				mVRankAdapter.notifyDataSetChanged();
				if (null != mPullToLoadListView)
					mPullToLoadListView.onRefreshComplete();
			} else if (taskRequestCode == 14) {
				mLoadingDialog.dismiss();
				showDialog2();
			}
		} else { // 访问的时候网络连接出现问题
			mLoadingDialog.dismiss();
			// Rolls back the failed page so the next pull asks for the same one; for example, a
			// failure at mOffset 3 leaves 2, and the next pull sends offset 60.
			if (taskRequestCode == 17 && mOffset > 0) {
				mOffset--;
			}
			if (taskRequestCode == 12 // 没网络了
					|| taskRequestCode == 13
					|| taskRequestCode == 16
					|| taskRequestCode == 15) {
				// Only a "net_none" result swaps in the no-network screen. A failed page load (17)
				// shows a toast and keeps the list.
				if ("net_none".equals(ansyncTaskResult)) {
					noNet();
				}
			} else if (taskRequestCode == 17 && "net_none".equals(ansyncTaskResult)) {
				Helper.DisplayFailedToastDialog(this, getString(R.string.net_not_work));
			}
		}
		if (null != mPullToLoadListView) {
			mPullToLoadListView.onRefreshComplete();
			// Fresh lists (15, 16) scroll to the top. Appended pages (17) keep the current
			// position.
			if (taskRequestCode == 15
					|| taskRequestCode == 16) {
				if (null != mVRankAdapter && mVRankAdapter.getCount() > 0) {
					mListView.setSelection(0);
				}
			}
		}
		super.processTaskFinish(what, taskRequestCode, ansyncTaskResult);
	}

	/**
	 * Plays the tapped row's video. If the row contains a linearLayout, that area gets a listener
	 * that plays the cached detail's program video on later taps.
	 */
	private class MyOnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.i("=====position=======" + position + " ,id :" + id);
			if (null != view.findViewById(R.id.linearLayout)) {
				view.findViewById(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finalyEntity = DataManager.getInstance().getVrankDetail().getProgram();
						gotoActivity(finalyEntity);
					}
				});
			}
			finalyEntity = (VideoEntity) ((Adapter) parent.getAdapter()).getItem(position);
			gotoActivity(finalyEntity);
		}
	}

	/**
	 * Trend mode requests page data (16) at mOffset. Detail mode requests the period (15) for Area
	 * and DateCode.
	 */
	private void getVrankData(boolean isRankChart) {
		if (isRankChart) {
			TaskHelper.getVRankTrend(this, mListener, 16, Area, mOffset);
		} else {
			TaskHelper.getVRankDetail(this, mListener, 15, Area, DateCode);
		}
	}

	protected void onRestart() {
		super.onRestart();
		// Reports the page start and resume to the analytics agent.
		MobclickAgent.onPageStart("V榜"); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		// Reports the page end and pause to the analytics agent.
		MobclickAgent.onPageEnd("V榜"); // 统计页面
		MobclickAgent.onPause(this);
	}

}
