/*
 * Shows a pull-to-refresh list of the choice play lists held by YueDataController and opens a
 * playback detail screen for the tapped entry. A pull calls TaskHelper.getYueList with request id
 * 36, and processTaskFinish matches that id to copy the loaded lists into the adapter and end the
 * pull. A tapped row is mapped to its entity and logged as an ad event. Depending on Helper's
 * reminder, free-user and carrier checks, jumpActivity then runs at once or only from the left
 * button of one of three dialogs.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaviro.controller.YueDataController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.YListAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import roboguice.inject.InjectView;

public class YueListActivity extends NaviBaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.ylist_listView)
	private PullToLoadListView mListView;

	/**
	 * The inner ListView inside the pull wrapper; the item listener and the adapter are attached
	 * here, not to mListView.
	 */
	private ListView mActualListView;

	@InjectView(R.id.ll_title_home)
	LinearLayout mLayoutTitle;
	@InjectView(R.id.ylist_nonetwork_relativelayout)
	RelativeLayout mNoNetLayout;

	private YListAdapter mYueListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android only accepts requestWindowFeature before content is added, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ylist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		mListView.setVisibility(View.VISIBLE);
		mActualListView = this.mListView.getRefreshableView();

		mActualListView.setOnItemClickListener(this);

		// With a connection the pull reloads the choice list's first page (processTaskFinish ends
		// the pull); without one it shows a toast and ends the pull so the list does not stay in
		// its loading state.
		mListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {

				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

				if (activeNetwork == null || !activeNetwork.isConnected()) {

					Helper.DisplayFailedToastDialog(YueListActivity.this, getResources()
							.getString(R.string.no_network_state));
					mListView.onRefreshComplete();
				} else {
					// The id 36 passed here is the one processTaskFinish checks to handle this
					// result; "CHOICE", 0 and 20 go to the task unchanged.
					TaskHelper.getYueList(YueListActivity.this, mListener, 36, 0, "CHOICE", 20);
				}
			}
		});

		mTitleImage.setImageResource(R.drawable.title_vlistgood);
		// The base initialize runs after the listeners and title image are set and before the
		// adapter is built, so the adapter gets whichever dialog objects the base class holds at
		// that point.
		super.initialize(savedInstanceState);

		// The adapter also gets the current display width in pixels from
		// getDefaultDisplay().getWidth().
		mYueListAdapter = new YListAdapter(this, mNetWarnDialog, mFreeFlowDialog
				,getWindowManager().getDefaultDisplay().getWidth());

		this.mActualListView.setAdapter(this.mYueListAdapter);

	}

	@Override
	public void onClick(View v) {
		// The loading dialog is shown before the base class handles the retry click.
		if (v.equals(mNetworkTry)) {
			mLoadingDialog.show();
		}
		super.onClick(v);
	}

	@Override
	protected void processTaskFinish(int what, int nid, Object data) {
		// Only results for id 36 are handled here; others go straight to the base class. The pull
		// is ended for any result code, so a failed load also stops the loading indicator, while
		// the list is only replaced when what is 0.
		if (nid == 36) {
			if (what == 0) {
				mYueListAdapter.setYplList(YueDataController.getInstance().getChoiceYplListEntity().getPlayLists());
				mYueListAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
		}
		super.processTaskFinish(what, nid, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// list positions are offset by one from the play list entries
		if (YueDataController.getInstance().getChoiceYplListEntity()
				.getPlayLists() != null
				&& YueDataController.getInstance().getChoiceYplListEntity()
						.getPlayLists().size() > (position - 1)
				&& (position - 1) >= 0) {
			final YplayListEntity finalyEntity = YueDataController
					.getInstance().getChoiceYplListEntity().getPlayLists()
					.get((position - 1));

			// A null entity or one whose id is "0" is ignored.
			if (finalyEntity != null
					&& !"0".equals(finalyEntity.getId())) {
				final String clickUrl = finalyEntity.getClickUrl();
				final String traceUrl = finalyEntity.getTraceUrl();
				final String title = finalyEntity.getTitle();
				// The ad click event is sent before any dialog appears, so it is recorded even
				// when the user then declines to play.
				IntentServiceAgent.onAdEvent(this, clickUrl, 1);
				finalyEntity.getPlayUrl();
				// With no reminder needed, playback opens directly. Otherwise a non-free user on
				// Unicom or Telecom gets the free-flow dialog, a free user gets the confirm
				// dialog, and anyone else gets the network warning; in each case only the left
				// button calls jumpActivity.
				if (Helper.isNeedRemind()) {
					
					if ((!Helper.isFreeUser()) && Helper.isUnicomOrTelecom()) {
						IntentServiceAgent
								.onMobclickEvent("Order_Prompt",
										"\u64ad\u653e\u8ba2\u8d2d\u63d0\u793a\u7684\u63d0\u9192\u6570");
						// The prompt text depends on Helper.isTelecom(), so Telecom users see a
						// different guide string.
						mFreeFlowDialog
								.setContent(getResources().getString(
										Helper.isTelecom()? R.string.yyt_freeflow_dialog_guide_paly_telecom: R.string.yyt_freeflow_dialog_guide_paly));
						mFreeFlowDialog
								.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

									@Override
									public void processRightListener() {
										// The right button opens FreeFlowWebViewActivity and logs
										// two events; it does not start playback.
										Intent intent = new Intent();
										intent.setClass(YueListActivity.this,
												FreeFlowWebViewActivity.class);
										startActivity(intent);

										IntentServiceAgent
												.onMobclickEvent(
														"MVDetails_Flow_Remind",
														"MV\u8be6\u60c5\u9875_\u514d_\u6309\u94ae\u70b9\u51fb\u6b21\u6570");
										IntentServiceAgent
												.onMobclickEvent(
														"Order_Prompt",
														"\u64ad\u653e\u8ba2\u8d2d\u63d0\u793a\u7684\u6211\u8981\u514d\u6d41\u91cf\u7684\u7684\u70b9\u51fb\u6b21\u6570");

									}

									@Override
									public void processLeftListener() {
										jumpActivity(finalyEntity.getId(), clickUrl, traceUrl, title);

									}

									@Override
									public void processCenterListener() {
									}
								});
						mFreeFlowDialog.show();
					} else if (Helper.isFreeUser()) {
						mConfirmDiglog
								.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
									@Override
									public void processRightListener() {
										// Here the right button dismisses the dialog itself.
										mConfirmDiglog.dismiss();
									}

									@Override
									public void processLeftListener() {
										jumpActivity(finalyEntity.getId(), clickUrl, traceUrl, title);
									}
								});
						mConfirmDiglog.show();
					} else {
						mNetWarnDialog
								.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
									@Override
									public void processRightListener() {

									}

									@Override
									public void processLeftListener() {

										jumpActivity(finalyEntity.getId(), clickUrl, traceUrl, title);

									}
								});

						mNetWarnDialog.show();
					}

				} else {
					jumpActivity(finalyEntity.getId(), clickUrl, traceUrl, title);
				}

			}
			
		}
		
	}

	/**
	 * Puts the play list id under the "yplId" key with the trace URL, click URL and title, then
	 * starts VideoPlayerDetailActivity. The new screen slides in with push_left_in, and the 0
	 * means no exit animation for this screen.
	 */
	private void jumpActivity(String VideoId, String clickUrl, String traceUrl, String title){
		Intent mIntent = new Intent();
		mIntent.putExtra("yplId", VideoId);
		mIntent.putExtra("traceUrl", traceUrl);
		mIntent.putExtra("clickUrl", clickUrl);
		mIntent.putExtra("title", title);
		mIntent.setClass(YueListActivity.this, VideoPlayerDetailActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_left_in, 0);
	}

}
