/*
 * Subscription update page, opened inside VideoContainerActivity, that lists updates through a
 * SubscribeCountManager and a SubscribeUpdateAdapter built with it. requestData asks for task type
 * 2 when the user is logged in and opens login otherwise. Pull-to-refresh also asks for type 2 and
 * load-more asks for type 3; both answers come back in querySuccess. A type-2 answer whose
 * subscribed artist and user counts are both zero opens SubscribeFragment and closes this page.
 * The page re-requests on EventBus event 21 and closes on its own broadcast action; onDestroy
 * undoes both registrations.
 */
package com.quaviro.ui.fragment.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.task.entity.BoxSubscribeMeEntity;
import com.quaviro.task.entity.BoxSubscribeMeListEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.model.BoxSubscribeMeModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.subscribe.SubscribeUpdateAdapter;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 订阅更新页。
 */
public class SubscribeUpdateFragment extends BaseFragment implements ExRecyclerView.LoadingMoreListener, RefreshLayout.OnRefreshListener {
	/**
	 * Action UpdateReceiver listens for; any intent sent with it closes this page.
	 */
	private static final String ACTION_SUBSCRIBE_UPDATE_RECEIVER = "subscribe.update.receiver";
	protected RefreshLayout refreshLayout;
	protected ExRecyclerView recyclerView;
	private SubscribeCountManager dataTask;
	private SubscribeUpdateAdapter adapter;
	private RefreshAnimationView refreshAnimView;
	private MorePopup morePopWindow;
	private UpdateReceiver receiver;

	/**
	 * 跳转到订阅更新页。
	 *
	 * @param baseActivity 父页面
	 */

	public static void launch(BaseActivity baseActivity) {
		VideoContainerActivity.launch(baseActivity, SubscribeUpdateFragment.class, null);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_subscribe_update;
	}

	@Override
	protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		exRecyclerView.setLayoutManager(linearLayoutManager);
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		initTitle();
		// Registered before the first request so event 21 can reach onEventMainThread; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		dataTask = new SubscribeCountManager(getActivity(), getTaskListener());
		refreshLayout = (RefreshLayout) findViewById(R.id.comm_swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshing(true);
		refreshLayout.setVisibility(View.VISIBLE);
		recyclerView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
		initExRecyclerView(recyclerView);
		recyclerView.setOnLoadingMoreListener(this);
		refreshAnimView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
		refreshAnimView.executeSetup3();
		// The adapter is given this fragment and dataTask, and is redrawn through refreshData
		// after non-null answers.
		adapter = new SubscribeUpdateAdapter(getActivity(), this, R.layout.item_subscribe_update, dataTask);
		recyclerView.setAdapter(adapter);
		// Registered on the host activity, so onDestroy must unregister it from that same activity
		// while it is still attached.
		regSubReceiver();
	}

	/**
	 * 收到订阅更新广播时关闭当前页面
	 */
	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_SUBSCRIBE_UPDATE_RECEIVER.equals(intent.getAction())) {
				// Closes the page the same way a back press does, so the activity's own back
				// handling applies.
				getActivity().onBackPressed();
			}
		}
	}

	/**
	 * 注册订阅更新广播
	 */
	private void regSubReceiver() {
		receiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SUBSCRIBE_UPDATE_RECEIVER);
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * 初始化title
	 */

	private void initTitle() {
		ViewUtils.setTextView(findViewById(R.id.tv_title), getActivity().getResources().getString(R.string.subscribe_update_title));
		ViewUtils.setImageResource(((ImageView) findViewById(R.id.iv_title_right)), R.drawable.title_subscribe_manager_selector);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), clickListener);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
				case R.id.iv_title_left:
					getBaseActivity().onBackPressed();
					break;
				case R.id.iv_title_right:
					// Opens subscription management and logs an analytics event for the tap.
					SubscribeManagerFragment.launch(getBaseActivity(), true);
					MobclickAgent.onEvent(getActivity(), "2016_subscription_manage", "订阅");
				default:
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// EventBus is unregistered first so no event 21 triggers a request during teardown;
		// super.onDestroy runs only after all of this fragment's own cleanup.
		EventBus.getDefault().unregister(this);

		// getActivity() is checked because the receiver can only be unregistered from the activity
		// it was registered on.
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
		}
		if (refreshLayout != null) {
			refreshLayout.onDestroy();
			refreshLayout = null;
		}
		if (refreshAnimView != null) {
			refreshAnimView.onDestroy();
			refreshAnimView = null;
		}
		clickListener = null;
		super.onDestroy();
	}

	public void onEventMainThread(EventMessage eventMessage) {
		switch (eventMessage.getEventsType()) {
			// Only event type 21 matters; requestData checks login again before asking for type 2.
			case 21:
				//刷新订阅更新页面.
				requestData();
				break;
			default:
				break;
		}
	}


	@Override
	public void onLoadingMore() {
		// 3: 加载更多
		dataTask.getSubscribeUpdateList(this, 3);
	}

	@Override
	public void onRefresh() {
		// 2: 刷新列表
		dataTask.getSubscribeUpdateList(this, 2);
	}


	@Override
	protected void queryFailed(int TaskType, int processID, int statusCode, Object responseData) {
		super.queryFailed(TaskType, processID, statusCode, responseData);
		if (statusCode == 6) {
			showNoNet(true, R.mipmap.net_none_icon, R.string.net_none_hint);
		}
	}

	@Override
	public void querySuccess(int TaskType, int processID, int arg2, Object arg3) {
		super.querySuccess(TaskType, processID, arg2, arg3);
		showNoNet(false, 0, 0);
		// A null answer skips all list work; only the spinner is stopped below.
		if (arg3 != null) {
			if (TaskType == 2) {
				// The footer loader stops before the redirect check, so it is off even when this
				// page closes.
				recyclerView.finishLoadingMore();
				// Example: 0 subscribed artists and 0 users open SubscribeFragment and close this
				// page. The return skips both refreshData and the spinner reset.
				if (checkIsGoSubRecommend(arg3)) {
					SubscribeFragment.launch(getBaseActivity(), false);
					getBaseActivity().onBackPressed();
					return;
				}
				boolean noData = checkIsNodata(arg3);
				// refreshLayout and getActivity() are checked because onDestroy nulls the layout
				// and the answer can arrive after the fragment has left its activity.
				if (noData && refreshLayout != null && getActivity() != null) {
					refreshLayout.setVisibility(View.GONE);
					showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_artist);
					// Besides showNoData, the empty image and text are also set directly on
					// ivLoadEmpty and txtLoadEmpty in this layout.
					String emptyString = getActivity().getResources().getString(R.string.subscribe_no_artist);
					ViewUtils.setImageResource((ImageView) findViewById(R.id.ivLoadEmpty), R.mipmap.subscribe_none_data_icon);
					ViewUtils.setTextView(findViewById(R.id.txtLoadEmpty), emptyString);
				} else if (!noData && refreshLayout != null) {
					refreshLayout.setVisibility(View.VISIBLE);
				}
			} else if (TaskType == 3) {
				if (checkIsNodata(arg3)) {
					// An empty extra page ends paging; a non-empty one only stops the loader.
					showNoMoreData(recyclerView, 0);
				} else {
					recyclerView.finishLoadingMore();
				}
			}
			// Runs after either type, whether or not the answer was empty; only the redirect path
			// skips it.
			adapter.refreshData();
		}

		// Null-checked because onDestroy clears refreshLayout.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void reloadData() {
		super.reloadData();
		requestData();
	}

	@Override
	protected void requestData() {
		super.requestData();
		// Without a login no request is sent, and the login page opens instead.
		if (UserSession.isLogin()) {
			dataTask.getSubscribeUpdateList(this, 2);
		} else {
			LoginFragment.launch(getBaseActivity());
		}
	}

	@Override
	protected void taskStateChanged(TaskState taskState, int id, String tag) {
		super.taskStateChanged(taskState, id, tag);
		AppLogger.i("tag:" + tag);
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * True only when the model and its data exist and subList is null or empty. A null model or
	 * null data gives false, so the list stays visible.
	 */
	private boolean checkIsNodata(Object arg3) {
		ArrayList<BoxSubscribeMeListEntity> subList;
		BoxSubscribeMeModel subscribeMeModel = (BoxSubscribeMeModel) arg3;

		if (subscribeMeModel != null) {
			BoxSubscribeMeEntity data = subscribeMeModel.getData();
			if (data != null) {
				subList = data.getSubList();
				if (subList == null || subList.size() == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When data is present, it copies both counts into SubscribeCountManager's static fields. It
	 * then returns true only if their sum is zero; for example, 2 artists and 0 users gives false.
	 */
	private boolean checkIsGoSubRecommend(Object arg3) {
		BoxSubscribeMeModel boxSubscribeMeModel = (BoxSubscribeMeModel) arg3;
		if (boxSubscribeMeModel != null) {
			BoxSubscribeMeEntity boxSubscribeMeEntity = boxSubscribeMeModel.getData();
			if (boxSubscribeMeEntity != null) {
				SubscribeCountManager.subArtistCount = boxSubscribeMeEntity.getSubArtistCount();
				SubscribeCountManager.subUserCount = boxSubscribeMeEntity.getSubUserCount();
				if (boxSubscribeMeEntity.getSubUserCount() + boxSubscribeMeEntity.getSubArtistCount() == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Created on the first call, anchored to rl_more, and reused for every later entity.
	 */
	public void showMorePopWindow(MoreEntity entity) {
		if (morePopWindow == null) {
			morePopWindow = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
		}
		morePopWindow.showMorePop(entity);
	}
}
