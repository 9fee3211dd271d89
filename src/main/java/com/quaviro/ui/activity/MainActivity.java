/*
 * Hosts the app's five-tab main screen, with one fragment per tab in a shared container. onCreate
 * runs its setup in order: it restores the session in the background, starts push statistics,
 * builds the tabs (which shows tab 0), looks up the message badge, requests subscription counts
 * and registers a receiver for "subscribe.receiver". switchFragment is the single path for
 * changing tabs. It creates missing fragments, shows the chosen one, hides the rest, keeps visible
 * hints in step and logs an analytics event. querySuccess handles task 0 (play-history sync) and
 * task 1 (product status), and onDestroy undoes the registrations.
 */
package com.quaviro.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.account.PlayHistoryManager;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.statistics.StatisticsReporter;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.ui.fragment.my.MyFragment;
import com.quaviro.ui.fragment.navigation.NavigationFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeUpdateFragment;
import com.quaviro.ui.fragment.vlist.MainListFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.ActionDialog;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

	private StatisticsReporter	pushHelper;
	/**
	 * tabViews and fragments2 are parallel arrays of length 5 indexed by tab position;
	 * switchFragment loops over tabViews.length and uses the same index into fragments2.
	 */
	ViewGroup[]					tabViews;
	BaseFragment[]				fragments2;
	private FragmentManager		fragmentManager	= getSupportFragmentManager();
	/**
	 * Index of the selected tab. A click on this tab refreshes its fragment instead of switching.
	 */
	int							currentTab;
	/**
	 * When true, the next switchFragment removes every fragment, clears the array and resets this
	 * flag, so each tab is rebuilt when it is next selected.
	 */
	boolean						fragmentsDirty;
	TextView					messageNumber;
	private ActionDialog		dialog;

	private SubscribeCountManager subscribeCounter;

	private SubscribeReceiver 	subReceiver;

	private long				lastBackPressTime;
	
	private boolean subUpdateFlag = false;

	private boolean isActive = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers this activity so onEventMainThread receives EventMessage posts; it is
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);

		recoveryUserData();
		initPush();
		initMenu();
		initMessage();
		getSubUpdateCount();
		regSubReceiver();
		
		/**
		 * 初始化个推
		 */
		PushManager.getInstance().initialize(this.getApplicationContext());

	}

	private void initPush() {
		if (pushHelper == null) {
			pushHelper = new StatisticsReporter();
		}
		pushHelper.initPush();
	}
	
    private void initMenu() {
        tabViews = new ViewGroup[5];
        tabViews[0] = (LinearLayout) findViewById(R.id.ll_main_tab_one);
        tabViews[1] = (LinearLayout) findViewById(R.id.ll_main_tab_two);
        tabViews[2] = (LinearLayout) findViewById(R.id.ll_main_tab_three);
        tabViews[3] = (LinearLayout) findViewById(R.id.ll_main_tab_four);
        tabViews[4] = (RelativeLayout) findViewById(R.id.ll_main_tab_five);
        
        for (int i = 0; i < tabViews.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own tab index.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    if (MainActivity.this.currentTab != index) {
                        MainActivity.this.switchFragment(index);
                    } else {
                        fragments2[MainActivity.this.currentTab].refreshUI();
                    }
                    
                }
            });
        }
        
        // Allocated before switchFragment(0), which reads and fills this array.
        fragments2 = new BaseFragment[5];
        switchFragment(0);
    }

	private void initMessage() {
		messageNumber = (TextView) findViewById(R.id.tv_message_number);
	}

	public void switchFragment(int index) {
		currentTab = index;
		BaseFragment fragment;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (fragmentsDirty) {
			for (int i = 0, len = fragments2.length; i < len; i++) {
				transaction.remove(fragments2[i]);
				fragments2[i] = null;
			}
			fragmentsDirty = false;
		}
		for (int i = 0; i < tabViews.length; i++) {
			fragment = fragments2[i];
			if (index == i) {
				tabViews[i].setSelected(true);
				// Tab 3 is rebuilt on every selection even if a fragment exists, so it can swap
				// between SubscribeUpdateFragment and SubscribeFragment as the subscription counts
				// change.
				if (fragments2[i] == null || i == 3) {
					Bundle argument;
					switch (i) {
					case 0:
						argument = new Bundle();
						fragment = new HomePageFragment();
						fragment.setArguments(argument);
						break;
					case 1:
						argument = new Bundle();
						fragment = new NavigationFragment();
						fragment.setArguments(argument);
						break;
					case 2:
						argument = new Bundle();
						argument.putSerializable("com.quaviro.ui.SET_INDEX", "1");
						fragment = MainListFragment.newInstance();
						fragment.setArguments(argument);
						break;
					case 3:
						// 如果订阅fragment存在，先移除，然后根据条件判断显示哪个fragment
						if (fragments2[i] != null) {
							// The old subscribe fragment's visible hint is cleared before it is
							// removed in this same transaction.
							if (fragments2[i] instanceof SubscribeFragment && fragments2[i].getUserVisibleHint()) {
								fragments2[i].setUserVisibleHint(false);
							}
							transaction.remove(fragments2[i]);
						}
						argument = new Bundle();
						if (isGotoSubUpdate()) {
							fragment = new SubscribeUpdateFragment();
						} else {
							fragment = new SubscribeFragment();
						}
						fragment.setArguments(argument);
						break;
					case 4:
						argument = new Bundle();
						fragment = MyFragment.newInstance();
						fragment.setArguments(argument);
						break;
					}
					fragments2[i] = fragment;
					transaction.add(R.id.frag_main_container, fragment);
				}
				transaction.show(fragment);
				// The hint is set only when it changes, so a fragment already marked visible is
				// not notified again.
				if (!fragments2[i].getUserVisibleHint()) {
					fragments2[i].setUserVisibleHint(true);
				}
			} else {
				tabViews[i].setSelected(false);
				// Tabs never opened are still null and are skipped; only created fragments are
				// hidden.
				if (fragments2[i] != null) {
					transaction.hide(fragment);
					if (fragments2[i].getUserVisibleHint()) {
						fragments2[i].setUserVisibleHint(false);
					}
				}
			}
		}
		// Tabs 0 and 1 also set the first item of the stat tag; tabs 2 to 4 only log the event.
		switch (index) {
		case 0:
			MobclickAgent.onEvent(YytApplication.getApplication(), "2016_navigation_change",
					"首页");
			StatTagBuilder.getInstance().firstItem("SY");
			break;
		case 1:
			MobclickAgent.onEvent(YytApplication.getApplication(), "2016_navigation_change",
					"导航");
			StatTagBuilder.getInstance().firstItem("DH");
			break;
		case 2:
			MobclickAgent.onEvent(YytApplication.getApplication(), "2016_navigation_change",
					"V榜");
			break;
		case 3:
			MobclickAgent.onEvent(YytApplication.getApplication(), "2016_navigation_change",
					"订阅");
			break;
		case 4:
			MobclickAgent.onEvent(YytApplication.getApplication(), "2016_navigation_change",
					"我的");
			break;
		}
		// Allowing state loss lets a switch commit even after state has been saved, for example
		// when the broadcast receiver triggers it.
		transaction.commitAllowingStateLoss();
	}

	public void onEventMainThread(EventMessage message) {
		switch (message.getEventsType()) {
			// Event type 15 refreshes play history. The final argument 0 matches the task id that
			// querySuccess handles by deleting all local play history.
			case 15:
				PlayHistoryManager.getInstance().updateUserPlayHistory(this, this, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void querySuccess(int taskId, int contentCode, int messageCode, Object obj) {
		super.querySuccess(taskId, contentCode, messageCode, obj);
		// Task 1 is the id passed to AccountApi.getProductStatus in recoveryUserData; its result
		// is cast to ProductStatusModel and stored in UserSession.
		if (taskId == 0) {
			AppLogger.debug(
					"querySuccess() called with: " + "同步播放历史成功");
			PlayHistoryManager.getInstance().deleteUserAllPlayHistory();
		} else if (taskId == 1) {
			ProductStatusModel data = (ProductStatusModel) obj;
			UserSession.setProductStatusEntity(data.getData());
		}
	}

	private void recoveryUserData() {
		// Token and user details are restored off the main thread. Product status is requested
		// only afterwards, on the main thread, and only if the user is logged in.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				UserSession.recoveryTokenEntity();
				UserSession.recoveryUserDetailEntity();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (UserSession.isLogin()) {
					AccountApi.getProductStatus(MainActivity.this, MainActivity.this, 1);
				}
			}
		}.execute();

	}

	public static void launch(BaseActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ApiRequests.cancelTask(this);
		EventBus.getDefault().unregister(this);
		// 取消注册的广播
		if (subReceiver != null) {
			unregisterReceiver(subReceiver);
			subReceiver = null;
		}
		pushHelper = null;
		fragments2 = null;
		tabViews = null;
		dialog = null;
		if (subscribeCounter != null) {
			subscribeCounter.onDestroy();
			subscribeCounter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Same two-second double-press rule as GuideActivity; the exit goes through JumpActivity's
		// "finish" action.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			ToastUtils.showToast(R.string.click_exit_tips);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(this, JumpActivity.class);
			intent.setAction("finish");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			BaseActivity.shouldNotes = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getSubUpdateCount() {
		//订阅数量
		if (subscribeCounter == null) {
			subscribeCounter = new SubscribeCountManager();
		}
		subscribeCounter.getSubscribeCount();
	}

	/** 注册广播 */
	private void regSubReceiver() {
		subReceiver = new SubscribeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("subscribe.receiver");
		registerReceiver(subReceiver, filter);
	}

	class SubscribeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast jumps straight to tab 3, which switchFragment always rebuilds.
			if ("subscribe.receiver".equals(intent.getAction())) {
				switchFragment(3);
				AppLogger.error("");
			}
		}
	}

	private boolean isGotoSubUpdate() {
		boolean gotoSubUpdate = false;
		if (UserSession.isLogin()) {
			// Example: 2 artists and 0 users gives 2, which selects the update fragment. A
			// logged-out user always gets SubscribeFragment, whatever the counts.
			int sub = SubscribeCountManager.subArtistCount + SubscribeCountManager.subUserCount;
			AppLogger.info("sub:" + sub);
			if (sub != 0) {
				gotoSubUpdate = true;
			}
		}
		return gotoSubUpdate;
	}
	

}
