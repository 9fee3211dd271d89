/*
 * Shows music videos for one category group, picked by the "type" intent extra, with a horizontal
 * gallery of menu entries above a pull-to-load list. Creation requests the menu (command 3). Once
 * it arrives the gallery is filled, and each settled gallery selection loads that entry's videos
 * (command 4). Pulling the list reloads (10) or appends (11) videos for the current entry. Every
 * result comes back through processTaskFinish, which redraws the list and keeps the paging offset.
 * Tapping a video opens an ad page, a traffic dialog or the player screen.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaviro.YytApplication;
import com.quaviro.controller.PlayerController;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.manager.DataManager;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.FlipperAdapter;
import com.quaviro.ui.adapter.MVBaseAdapter;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.CustomGallery;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MvListActivity extends BaseActivity {
	
	private static final int GALLERY_SELECTION = 100;

	private static final String TAG = "MvListActivity";
	@InjectView(R.id.body_coutent)
	LinearLayout mBodyLayout;
	@InjectView(R.id.mvlist_nonetwork_relativelayout)
	RelativeLayout mNoNetLayout;
	@InjectView(R.id.mv_gallery)
	CustomGallery mGallery;
	@InjectView(R.id.title_textview)
	ImageView mTitleImage;

	@InjectView(R.id.title_return_btn)
	ImageView mTitleReturn;

	@InjectView(R.id.ll_title_home)
	LinearLayout mLayoutTitle;

	private PullToLoadListView mListView;
	private ListView mActualListView;

	private MVBaseAdapter mMvAdapter;
	/**
	 * Offset for the next append (command 11), copied from VideoDataController after every
	 * successful task.
	 */
	private int mOffset;
	private OperatorHelper mHelper;
	private String type;
	private FlipperAdapter mFlipperAdapter;
	/**
	 * Raw gallery position, not a menu index: reduce it modulo Config.getMvMenuCount() before
	 * indexing the menu list.
	 */
	private int galleryPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mvlist);
		// The extra must be present, because initialize calls type.equals and a missing extra
		// throws NullPointerException.
		type = getIntent().getStringExtra("type");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		initialize(savedInstanceState);
		// Command 3 fetches the gallery menu, and processTaskFinish builds the gallery when it
		// succeeds.
		TaskHelper.getMVMenuList(this, mListener,
				3, 0, type);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		mListView = (PullToLoadListView) findViewById(R.id.mvlist_pullto_refresh_ListView);
		mListView.setVisibility(View.VISIBLE);
		mActualListView = mListView.getRefreshableView();
		mActualListView.setOnItemClickListener(new MyOnItemListener());
		mListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				mMvAdapter.setmPos(-1);
				if (info != null && info.isConnected()) {
					// A negative scroll means the list was pulled down from the top: reload from
					// offset 0 (command 10). Otherwise it was pulled up: append from mOffset
					// (command 11). With no menu loaded there is no entry to load: the pull ends.
					if (DataManager.getInstance().getTypeAreaEntity() == null
							|| DataManager.getInstance().getTypeAreaEntity().isEmpty()) {
						mListView.onRefreshComplete();
					} else if (mListView.getScrollY() < 0) { // LOAD PULL-TO-REFRESH
														// DATA
						String code = DataManager.getInstance().getTypeAreaEntity()
								.get(galleryPosition % Config.getMvMenuCount()).getCode();
						// The modulo maps the raw gallery position to a menu index. With 6
						// entries, position 603 selects entry 3.
						TaskHelper.getMVList(MvListActivity.this,
								mListener, 10,
								0, code);
					} else {
						String code = DataManager.getInstance().getTypeAreaEntity()
								.get(galleryPosition % Config.getMvMenuCount()).getCode();
						TaskHelper.getMVList(MvListActivity.this,
								mListener, 11,
								mOffset, code);
					}
				} else {
					Helper.DisplayFailedToastDialog(MvListActivity.this,
							getResources().getString(R.string.no_network_state));
					mListView.onRefreshComplete();
				}

			}
		});
		// "pop" and "dv" each have their own title image, and any other type gets the generic one.
		if (type.equals("pop")) {
			mTitleImage.setBackgroundResource(R.drawable.title_pop);
		} else if (type.equals("dv")) {
			mTitleImage.setBackgroundResource(R.drawable.title_hot);
		} else {
			mTitleImage.setBackgroundResource(R.drawable.title_mv);
		}
		// mHelper must exist before the adapter is built, since the adapter's constructor receives
		// it.
		initOperatorHelper();
		mTitleReturn.setOnClickListener(this);
		mMvAdapter = new MVBaseAdapter(this, getWindowManager()
				.getDefaultDisplay().getWidth(), mHelper, mListener);
		mActualListView.setAdapter(mMvAdapter);
	}

	@Override
	public void onClick(View v) {
		// Retry from the no-network screen: restore the list views and request the menu again, as
		// onCreate does.
		if (v.equals(mNetworkTry)) {
			mLoadingDialog.show();
			mBodyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mNoNetLayout.setVisibility(View.GONE);
			TaskHelper.getMVMenuList(this, mListener,
					3, 0, type);
		} else if (v.equals(mTitleReturn)) {
			finish();
		}
		// The base class still sees every click, including the two handled above.
		super.onClick(v);
	}

	private void initOperatorHelper() {
		mHelper = new OperatorHelper(this, mFreeDownloadDialog,
				mNetWarnDownDialog, mLoadingDialog, mFreeFlowDialog,
				mConfirmDiglog, mNetWarnDialog);
		mHelper.setmMain(mMain);
	}

	/**
	 * Routes a tapped row to an ad page, to one of three traffic dialogs whose left button plays
	 * the video, or straight to the player.
	 */
	private class MyOnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<VideoEntity> videos = VideoDataController.getInstance().getMVList()
					.getVideos();
			// Row positions are one ahead of the video list, so position 1 is videos[0]. Position
			// 0 and positions past the end do nothing.
			if (videos == null || videos.size() <= position - 1
					|| position - 1 < 0) {// BOUNDARY CHECK
				return;
			}
			final VideoEntity finalyEntity = videos.get(position - 1);
			// A null entry or one whose id is "0" is ignored.
			if (finalyEntity == null || "0".equals(finalyEntity.getId()))
				return;
			String clickUrl = finalyEntity.getClickUrl();
			// Ads that carry a click URL open in the web view instead of the player.
			if (finalyEntity.isAd() && clickUrl != null) {
				Intent intent2 = new Intent();
				intent2.putExtra("url", clickUrl);
				intent2.setClass(MvListActivity.this,
						MyWebViewDetailActivity.class);
				startActivity(intent2);
			} else if (Helper.isNeedRemind()) {// REMIND TRAFFIC
				// Users who are not free users and are on Unicom or Telecom get the free-flow
				// offer. Its right button opens the free-flow page and logs two events, and its
				// left button plays the video.
				if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
					IntentServiceAgent.onMobclickEvent("Order_Prompt",
							"播放订购提示的提醒数");
					mFreeFlowDialog
							.setContent(getResources()
									.getString(
											Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
													: R.string.yyt_freeflow_dialog_guide_paly));
					mFreeFlowDialog
							.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

								@Override
								public void processRightListener() {
									Intent intent = new Intent();
									intent.setClass(MvListActivity.this,
											FreeFlowWebViewActivity.class);
									startActivity(intent);
									IntentServiceAgent
											.onMobclickEvent(
													"MVDetails_Flow_Remind",
													"MV详情页_免_按钮点击次数");
									IntentServiceAgent.onMobclickEvent(
											"Order_Prompt", "播放订购提示的我要免流量的的点击次数");
								}

								@Override
								public void processLeftListener() {
									jumpActivity(finalyEntity);
								}

								@Override
								public void processCenterListener() {

								}

							});
					mFreeFlowDialog.show();
				} else {
					// Free users get a confirm dialog (right button dismisses it), and all others
					// get the network warning. In both, the left button plays.
					if (Helper.isFreeUser()) {
						mConfirmDiglog
								.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

									@Override
									public void processRightListener() {
										mConfirmDiglog.dismiss();
									}

									@Override
									public void processLeftListener() {
										jumpActivity(finalyEntity);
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
										jumpActivity(finalyEntity);
									}
								});
						mNetWarnDialog.show();
					}
				}

			} else {
				jumpActivity(finalyEntity);
			}

		}
	}

	/**
	 * Hands the video to the player in two ways: a trimmed copy (id, title, url, hdUrl) is stored
	 * in the PlayerController singleton, and the id, URLs, trace URLs and title go in as intent
	 * extras. getTraceUrls must return an ArrayList or null because of the cast.
	 */
	private void jumpActivity(VideoEntity entity) {
		String videoId = entity.getId();
		String fullPlayUrl = entity.getFullPlayUrl();
		String clickUrl = entity.getClickUrl();
		ArrayList<String> traceUrls = (ArrayList<String>) entity.getTraceUrls();
		String playUrl = entity.getPlayUrl();
		String title = entity.getTitle();
		Intent mIntent = new Intent();
		VideoEntity playEntity = new VideoEntity();
		playEntity.setId(entity.getId() + "");
		playEntity.setTitle(entity.getTitle());
		playEntity.setUrl(entity.getUrl());
		playEntity.setHdUrl(entity.getHdUrl());
		PlayerController.getInstance().setVideo(playEntity);
		mIntent.putExtra("videoId", "" + videoId);
		mIntent.putExtra("fullPlayUrl", fullPlayUrl);
		mIntent.putExtra("clickUrl", clickUrl);
		mIntent.putStringArrayListExtra("traceUrls", traceUrls);
		mIntent.putExtra("playUrl", playUrl);
		mIntent.putExtra("title", title);
		// The ad event of type 1 is reported with the click URL before the player starts.
		IntentServiceAgent.onAdEvent(this, clickUrl, 1);
		mIntent.setClass(MvListActivity.this, VideoPlayerDetailActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_left_in, 0);
	}
	@Override
	protected void processTaskFinish(int status, int commandid, Object data) {
		// Status 0 means success. The paging offset is refreshed after every successful command,
		// whichever one it was.
		if (status == 0) {
			mOffset = VideoDataController.getInstance().getVideoEntityOffset();
			if (commandid == 3) {
				// The selection starts at count*100. With 6 entries that is 600, and 600 % 6 = 0,
				// so the first entry is selected with room to scroll either way.
				mFlipperAdapter = new FlipperAdapter(YytApplication.getApplication(),Config.getMvMenuCount()*100,DataManager.getInstance()
						.getTypeAreaEntity());
				mGallery.setAdapter(mFlipperAdapter);
				mGallery.setSelection(Config.getMvMenuCount()*100);
				// With callbacks off during a fling, selection events arrive only once the gallery
				// settles, so one fling triggers one load.
				mGallery.setCallbackDuringFling(false);
				mGallery.setOnItemSelectedListener(new OnMVGalleryListener());
			} else if (commandid == 4 || commandid == 11
					|| commandid == 10) {
				// Commands 4, 10 and 11 pass no list here. The adapter is only told to redraw, and
				// the loading dialog and pull indicator are closed.
				mMvAdapter.notifyDataSetChanged();
				mLoadingDialog.dismiss();
				mListView.onRefreshComplete();
			}
		} else {
			mLoadingDialog.dismiss();
			mListView.onRefreshComplete();
			// Only a failed menu load or gallery load reporting "net_none" swaps in the no-network
			// screen. Failed pulls (10, 11) just end the pull.
			if ((commandid == 3 || commandid == 4)
					&& "net_none".equals(data)) {
				mBodyLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mNoNetLayout.setVisibility(View.VISIBLE);
			}
		}
		// The base class handles every result after the screen-specific steps above.
		super.processTaskFinish(status, commandid, data);
	}

	/**
	 * Stores the id in the inherited addVideoId field.
	 */
	public void setVideoId(String id) {
		this.addVideoId = id;
	}
	
	/**
	 * Forwards each gallery selection to mvGalleryControls.
	 */
	class OnMVGalleryListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(final AdapterView<?> parent,
				View view, int position, long id) {
			mvGalleryControls(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	Handler mhandler = new Handler();
	Runnable mvGalleryRunner = new Runnable() {
		@Override
		public void run() {
			// Runs 300 ms after the last gallery selection and reads galleryPosition at that
			// moment. It stores the selected entry's code in the shared Config.code and loads its
			// list (command 4) only when the code is not empty; an empty code closes the dialog again.
			mFlipperAdapter.notifyDataSetChanged(galleryPosition);
			if (mLoadingDialog != null) {
				mLoadingDialog.show();
			}
			Config.code = DataManager.getInstance().getTypeAreaEntity()
					.get(galleryPosition % Config.getMvMenuCount())
					.getCode();
			if (!StringUtils.isEmpty(Config.code)) {
				TaskHelper.getMVList(MvListActivity.this, mListener,
						4, 0, Config.code);
			} else if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	};
	/**
	 * Debounces gallery selections: each call cancels the pending runner and posts it again 300 ms
	 * later. If positions 601, 602 and 603 are selected within 300 ms, only 603 is loaded.
	 */
	private void mvGalleryControls(int position) {
		galleryPosition = position;
		mHandler.removeCallbacks(mvGalleryRunner);
		mHandler.postDelayed(mvGalleryRunner, 300);
		// The adapter's position is reset to -1 on every selection, as it is before a pull.
		mMvAdapter.setmPos(-1);
	}
}
