/*
 * Shows the user's classification channels as tabs over a view pager, each tab backed by its own
 * list fragment. A classification request feeds querySuccess, which stores the result in the
 * ClassifyDataManager singleton and calls showTabView; that rebuilds the title and fragment lists
 * and hands them to setAdapterAndTabData, which installs a fresh adapter and binds the tab strip.
 * Later changes come back through onActivityResult with request code 0 or through EventBus
 * messages, and both read the pending entity from the same singleton. currentIndex is shared state
 * that the delayed pager runnables read only when they run.
 */
package com.quaviro.ui.fragment.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ClassifyDataManager;
import com.quaviro.task.entity.classify.ClassifyEntity;
import com.quaviro.task.entity.classify.ClassifySubEntity;
import com.quaviro.task.entity.model.ClassifyModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.classify.ClassifyPagerAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ClassifyFragment extends BaseFragment {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ClassifyPagerAdapter pagerAdapter;
	private ArrayList<ClassifyListFragment> fragments;
	private ArrayList<String> titles;
	private ImageView addChannelView;

	/**
	 * Target page for the next delayed setCurrentItem; because it is read when the runnable fires,
	 * a newer write within those 50 ms changes the page that gets selected.
	 */
	private int currentIndex = 0;

	private ClassifyEntity classifyEntity;

	@Override
	protected int inflateContentView() {
		return R.layout.frag_classify;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);

		// The flag goes on the host activity's window, so it covers the whole activity and not
		// only this fragment.
		this.getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 初始化dip与px的数值
		DisplayUtils.initDip2px(this.getBaseActivity());

		// Registration here is paired with unregister in onDestroy, and events arrive in
		// onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		init();
		initViews();
	}

	View.OnClickListener addChannelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_add_channel:
					ClassifyChannelFragment.launch(getBaseActivity());
					MobclickAgent.onEvent(getBaseActivity(), "2016_classify_manage", "频道管理");
					break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.comm_viewpager_classify);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);
	}

	/**
	 * 初始化频道管理按钮，数据加载成功前不可点击
	 */
	private void init() {
		addChannelView = (ImageView) findViewById(R.id.iv_add_channel);
		ViewUtils.setClickListener(addChannelView, addChannelClickListener);
		// Stays unclickable until a successful query with index 0 enables it in querySuccess.
		addChannelView.setClickable(false);
	}


	@Override
	protected void requestData() {
		super.requestData();
		// Passes index 0, the only index querySuccess accepts.
		ApiRequests.getClassificationModule(this, this.getTaskListener(), 0);
	}

	@Override
	protected void reloadData() {
		super.reloadData();
		ApiRequests.getClassificationModule(this, this.getTaskListener(), 0);
	}


	@Override
	protected void querySuccess(int index, int errorCode, int qryType, Object queryResult) {
		super.querySuccess(index, errorCode, qryType, queryResult);
		showNoNet(false, 0, 0);
		switch (qryType) {
			case 0x4:
				// The button is enabled and the singleton updated even when getData returns null;
				// tabs are only built for a non-null entity.
				if (null != queryResult && 0 == index) {
					addChannelView.setClickable(true);
					classifyEntity = ((ClassifyModel) queryResult).getData();
					ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
					if (classifyEntity != null) {
						showTabView(classifyEntity, "", true);
						// This Boolean payload is ignored by this fragment's own handler for type
						// 32, so posting it does not trigger a rebuild here.
						EventBus.getDefault().post(new EventMessage(32, true));
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void queryFailed(int index, int errorCode, int qryType, Object queryResult) {
		super.queryFailed(index, errorCode, qryType, queryResult);
	}

	/**
	 * 网络请求回调
	 */
	@Override
	protected void taskStateChanged(TaskState state, int errorCode, String message) {
		super.taskStateChanged(state, errorCode, message);
		if (state == TaskState.failed) {
			// Error code 6 shows the icon plus a fixed string; other failures show the server
			// message, or a generic hint when that message is empty, with no icon.
			if (errorCode == 6) {
				showNoNet(true, R.mipmap.net_none_icon, R.string.comm_error_not_network);
			} else {
				if (TextUtils.isEmpty(message))
					showNoNet(true, 0, R.string.net_none_hint);
				else
					showNoNet(true, 0, message);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no extras or an empty title, the tabs are rebuilt from the pending entity and stay
		// on the current page; with a title and no pending entity, only the page changes; with
		// both, the tabs are rebuilt and the titled tab is selected.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			ClassifyEntity reqEntity = ClassifyDataManager.getInstance().getReqClassifyEntity();
			if (data == null) {
				if (reqEntity != null) {
					classifyEntity = reqEntity;
					ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
					showTabView(reqEntity, "", false);
				}
			} else {
				String tabTitle = data.getStringExtra("tab_title");
				if (TextUtils.isEmpty(tabTitle)) {
					if (reqEntity != null) {
						classifyEntity = reqEntity;
						ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
						showTabView(reqEntity, "", false);
					}
				} else {
					if (reqEntity == null) {
						if (titles != null) {
							// An unknown title falls back to the first tab: with titles [A, B, C]
							// and "D", indexOf gives -1, so currentIndex becomes 0.
							currentIndex = titles.indexOf(tabTitle);
							if (-1 == currentIndex) {
								currentIndex = 0;
							}
							viewPager.postDelayed(new Runnable() {
								@Override
								public void run() {
									viewPager.setCurrentItem(currentIndex);
								}
							}, 50);
						}
					} else {
						classifyEntity = reqEntity;
						ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
						showTabView(reqEntity, tabTitle, false);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the shared lists and releases the adapter so that nothing keeps the child
		// fragments after destruction.
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
		if (titles != null) {
			titles.clear();
			titles = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter.onDestroy();
			pagerAdapter = null;
		}
	}

	public void onEventMainThread(EventMessage event) {
		// Types 0 and 1 re-run the full request; 31 rebuilds the tabs from the pending entity; 32
		// follows the same three branches as onActivityResult, keyed by a title string.
		switch (event.getEventsType()) {
			case 0:
			case 1:
				requestData();
				break;
			case 31:
				ClassifyEntity reqEntity = ClassifyDataManager.getInstance().getReqClassifyEntity();
				if (reqEntity != null) {
					classifyEntity = reqEntity;
					ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
					showTabView(reqEntity, "", false);
				}
				break;
			case 32:
				// Skips the Boolean payload that querySuccess posts, so only String payloads reach
				// the cast below.
				if (event.getEventsResult() instanceof Boolean) {
					break;
				}
				reqEntity = ClassifyDataManager.getInstance().getReqClassifyEntity();
				String clickTabTitle = (String) event.getEventsResult();
				if (TextUtils.isEmpty(clickTabTitle)) {
					if (reqEntity != null) {
						classifyEntity = reqEntity;
						ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
						showTabView(reqEntity, "", false);
					}
				} else {
					if (reqEntity == null) {
						if (titles != null) {
							currentIndex = titles.indexOf(clickTabTitle);
							if (-1 == currentIndex) {
								currentIndex = 0;
							}
							viewPager.postDelayed(new Runnable() {
								@Override
								public void run() {
									viewPager.setCurrentItem(currentIndex);
								}
							}, 50);
						}
					} else {
						classifyEntity = reqEntity;
						ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
						showTabView(reqEntity, clickTabTitle, false);
					}
				}
				break;
		}
	}

	@Override
	protected void onUserVisible() {
		super.onUserVisible();
		// The tab strip is null until initViews has run.
		if (null != tabStrip) {
			tabStrip.invalidate();
		}
	}

	/**
	 * 设置PagerAdapter和TabStrip的数据
	 * tabTitle: 要选中的Tab标题
	 * update：为true时选中第一个Item
	 */
	private void setAdapterAndTabData(final String tabTitle, boolean update) {
		// getIndex runs after showTabView has replaced titles but before the old adapter is
		// replaced, so an empty title keeps the same tab by name. For example, with old tabs [A,
		// B, C] showing B and new titles [C, B], the index becomes 1.
		currentIndex = 0;
		if (!update) {
			currentIndex = getIndex(tabTitle);
		}
		// A new adapter is created on every rebuild, over the lists that showTabView has just
		// built.
		pagerAdapter = new ClassifyPagerAdapter(getFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		/*
		 * 延时设置当前Item，以保证适配器数据已经更新
		 */
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(currentIndex);
			}
		}, 50);
		// Bound only after setAdapter, so the strip reads the new adapter's titles.
		tabStrip.setViewPager(viewPager);
		/*
		 * 在post方法中给pagerSlidingTabStrip设置选中颜色
		 */
		tabStrip.post(new Runnable() {
			@Override
			public void run() {
				tabStrip.initTextColor(0);
			}
		});
	}

	private void showTabView(ClassifyEntity classifyEntity, String tabTitle, boolean update) {
		// A null or empty channel list leaves the existing tabs untouched; null entries are
		// skipped in both lists, so each title stays at the same index as its fragment.
		if (null != classifyEntity.getUserClassifys() && classifyEntity.getUserClassifys().size() > 0) {
			titles = new ArrayList<>();
			fragments = new ArrayList<>();
			ArrayList<ClassifySubEntity> userClassifys = classifyEntity.getUserClassifys();
			for (int i = 0; i < userClassifys.size(); i++) {
				ClassifySubEntity classifyEntity1 = userClassifys.get(i);
				if (classifyEntity1 != null) {
					fragments.add(ClassifyListFragment.newInstance(classifyEntity1.getDataId(), classifyEntity1.getDataType()));
					titles.add(classifyEntity1.getTitle());
				}
			}
			setAdapterAndTabData(tabTitle, update);
		}
	}

	/**
	 * 获取指定标题的索引，标题为空时取当前页的索引，找不到时返回0
	 */
	private int getIndex(String title) {
		// Returns 0 on the first load, when no adapter exists yet, and whenever the title is not
		// found.
		int index = 0;
		if (TextUtils.isEmpty(title)) {
			if (this.pagerAdapter != null) {
				int currentItem = viewPager.getCurrentItem();
				String pageTitle = (String) pagerAdapter.getPageTitle(currentItem);
				index = this.titles.indexOf(pageTitle.trim());
				return -1 == index ? 0 : index;
			}
		} else {
			index = this.titles.indexOf(title);
			return -1 == index ? 0 : index;
		}
		return 0;
	}

}
