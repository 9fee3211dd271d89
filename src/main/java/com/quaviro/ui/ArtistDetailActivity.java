/*
 * Shows one artist's header details, subscribe state and a paged video list, loading everything
 * through TaskHelper requests whose results come back to processTaskFinish, keyed by a command
 * number. The command number picks the work: 60 is the first load, 61 a pull-down refresh, 62 a
 * page of more videos, 80 and 82 unsubscribe and subscribe, and 175 clearing the artist's bubble.
 * mArtistEntity is the state that every handler shares: the detail commands replace it, paging
 * appends to its video list, and the subscribe commands flip its subscribed flag. initialize must
 * run before any request is sent, because the result handlers use the adapter, list and header
 * views that it builds.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.FileController;
import com.quaviro.data.AppsModel;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.StringUtils;
import com.quaviro.ui.adapter.ArtistDetailListAdapter;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

import roboguice.inject.InjectView;

public class ArtistDetailActivity extends BaseActivity
{
	// UI提供
	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;
	@InjectView(R.id.title_textview)
	TextView titleIV;
	@InjectView(R.id.artist_detail_headIcon_back)
	ImageView mHeadIconBackIv;/* 艺人头像 背景 */

	@InjectView(R.id.artist_detail_head_btn_layout)
	LinearLayout mHeadBtnLayout;/* 页头布局 */

	RelativeLayout mLayoutTitle;/* 布局 */
	@InjectView(R.id.artist_detail_body_layout)
	FrameLayout mBodyLayout;/* 内容布局 */
	@InjectView(R.id.artist_detail_head_subscribe_btn)
	ImageButton mSubscribeBtn;/* 订阅 按钮 */

	ImageView mHeadImage;/* 艺人头像 */
	ImageView header;
	TextView mMVNumText;/* 视频数 */

	TextView mSubscribeNumText;/* 订阅数 */

	private OperatorHelper mHelper;

	private ArtistDetailListAdapter mArtistDetailListAdapter;
	private PullToLoadListView mListView;

	private ListView mActualListView;

	/**
	 * Inflated list header. It holds the avatar, the video and subscription counts, and the
	 * optional app promotion block, and it scrolls with the videos because it is added as a list
	 * header view.
	 */
	private View ArtistHeader;

	/**
	 * Read once from the launching Intent and reused by every detail, paging and subscribe
	 * request; the Intent extras are the only source of this id.
	 */
	private String artistId;
	/**
	 * When true, the screen was opened from the subscribed-artists list, and opening it also sends
	 * the bubble-clear request.
	 */
	private boolean isFromMySubscribeArtistActivity;

	@InjectView(R.id.artist_detail_nonetwork_relativelayout)
	RelativeLayout mNoNetLayout;/* 获取艺人信息失败界面 */

	@InjectView(R.id.no_network_try)
	ImageView mNetworkTry;/* 网络 重试 */

	@InjectView(R.id.no_network_setting)
	ImageView mNetworkSet;/* 网络 设置 */
	// 呈现数据
	private ArtistEntity mArtistEntity = new ArtistEntity();

	/**
	 * The order matters: initialize builds the adapter and views before the first request goes
	 * out, so the cmd 60 result can fill them in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artist_detail);
		initialize(savedInstanceState);
		Intent intent = getIntent();
		artistId = intent.getStringExtra("artistId");
		isFromMySubscribeArtistActivity = intent.getBooleanExtra("isFromMySubscribeArtistActivity", false);
		// Offset 0 asks for the first page of videos along with the artist header data.
		TaskHelper.getMySubscribeArtistDetail(this, mListener, 60, 0, artistId);
		if (isFromMySubscribeArtistActivity)
		{
			// 清空想看气泡
			TaskHelper.getArtistBubbleClear(this, mListener, 175, artistId);
		}
	}

	private void boserverView()
	{
	}

	protected void initialize(Bundle savedInstanceState)
	{
		super.initialize(savedInstanceState);
		titleReturn.setBackgroundResource(R.drawable.back_btn_selector);
		titleReturn.setOnClickListener(new MyOnClickListener());
		titleIV.setOnClickListener(new MyOnClickListener());
		// The helper is built before the adapter because the adapter receives mHelper as an
		// argument.
		initOperatorHelper();
		mArtistDetailListAdapter = new ArtistDetailListAdapter(this, mNetWarnDialog,
				mFreeFlowDialog, getWindowManager().getDefaultDisplay().getWidth(), this, mHelper, mListener);
		mListView = (PullToLoadListView) findViewById(R.id.artist_detail_related_listView1);
		mListView.setBackgroundResource(android.R.color.transparent);
		// Click and header work is done on the inner ListView, not on the pull-to-load wrapper.
		mActualListView = mListView.getRefreshableView();
		mActualListView.setOnItemClickListener(new MyOnItemClickListener());
		// 侦听刷新事件
		mListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
		{
			// Offline, the refresh spinner is stopped at once after the toast, so the list does
			// not stay in its loading state.
			public void onRefresh()
			{
				// 首先检查网络工作状态
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) // 网络正常
				{
					// A negative scroll offset means the user pulled down from the top, so the
					// whole first page is reloaded as cmd 61; any other pull is taken as a request
					// to load more at the bottom.
					if (mListView.getScrollY() < 0)// listview下来的是页头数据
					{
						TaskHelper.getMySubscribeArtistDetail(ArtistDetailActivity.this, mListener, 61, 0,
								artistId);
					}
					else
					{

						// The adapter's current count is sent as the offset. For example, with
						// totalCount 50 and 20 rows shown, videos are requested from offset 20
						// (cmd 62); once the count reaches 50, no request is sent.
						int count = mArtistDetailListAdapter.getCount();
						if (mArtistEntity.getTotalCount() != count)
						{
							TaskHelper.getMySubscribeArtistDetail(ArtistDetailActivity.this, mListener, 62,
									count, artistId);
						}
						else
						{
							// Nothing is left to load, so the pull gesture just ends.
							mListView.onRefreshComplete();
						}
					}
				}
				else
				{
					Helper.DisplayFailedToastDialog(ArtistDetailActivity.this,
							getResources().getString(R.string.no_network_state));
					mListView.onRefreshComplete();

				}
			}
		});

		// Inflated with a null parent, because addHeaderView attaches it to the list later.
		ArtistHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.search_artist_header, null, false);
		mLayoutTitle = (RelativeLayout) ArtistHeader.findViewById(R.id.rl_body_head);
		mHeadImage = (ImageView) ArtistHeader.findViewById(R.id.artist_detail_big_imageView);
		mMVNumText = (TextView) ArtistHeader.findViewById(R.id.artist_detail_mv_number_textview);
		mSubscribeNumText = (TextView) ArtistHeader.findViewById(R.id.artist_detail_subscribe_number_textview);

		artistHeaderContainer = (RelativeLayout) ArtistHeader.findViewById(R.id.rl_body);
		logo = (ImageView) ArtistHeader.findViewById(R.id.iv_search_logo);
		appName = (TextView) ArtistHeader.findViewById(R.id.tv_search_appname);
		intro = (TextView) ArtistHeader.findViewById(R.id.tv_search_intro);
		down = (ImageView) ArtistHeader.findViewById(R.id.iv_search_down);
		down.setOnClickListener(new MyOnClickListener());
		// Body and error layouts both stay hidden until the first result arrives;
		// processTaskFinish then shows one of them.
		mBodyLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.GONE);
		mNetworkTry.setOnClickListener(new MyOnClickListener());
		mNetworkSet.setOnClickListener(new MyOnClickListener());

		mSubscribeBtn.setOnClickListener(new MyOnClickListener());
		// The header view is added before setAdapter, as older ListView versions require.
		mActualListView.addHeaderView(ArtistHeader);
		mActualListView.setAdapter(mArtistDetailListAdapter);
	}

	/**
	 * Retries the first-page load after the base class handles its own retry steps.
	 */
	@Override
	protected void netWorkTry()
	{
		super.netWorkTry();
		TaskHelper.getMySubscribeArtistDetail(this, mListener, 60, 0, artistId);
	}

	/**
	 * Page start and end are reported to the analytics agent as a pair, under the same page name
	 * in onPause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("艺人详情页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("艺人详情页");
		MobclickAgent.onPause(this);
	}

	/**
	 * Views of the app promotion block in the header, filled only when the loaded entity has an
	 * app with a non-empty name.
	 */
	private RelativeLayout artistHeaderContainer;
	TextView appName;
	ImageView logo;
	TextView intro;
	ImageView down;
	/**
	 * Last loaded app model; the download click reads its link, so it must be set by a detail load
	 * before that button does anything.
	 */
	private AppsModel appsModel;

	/**
	 * A taskId of 0 is handled as success and dispatched by cmd. Any other taskId is handled as
	 * failure: the spinner and loading dialog are dismissed and the error layout is shown. The
	 * base class is called in every case.
	 */
	@Override
	protected void processTaskFinish(int taskId, int cmd, Object data)
	{
		if (taskId == 0)
		{
			// Commands 60 and 61 both replace mArtistEntity completely, so a pull-down refresh
			// drops any pages loaded by cmd 62 and shows only the first page again.
			if (cmd == 60 || cmd == 61)/* 获取艺人详情 */
			{
				mLoadingDialog.dismiss();

				String data1 = (String) data;
				Gson gson = new Gson();
				try
				{
					// Any exception from here to the end of the block, whether from bad JSON or
					// from a missing artist object, sends control to the catch block, which shows
					// the error layout.
					mArtistEntity = gson.fromJson(data1, ArtistEntity.class);
					mArtistDetailListAdapter.setVideoList(mArtistEntity.getVideos());
					mArtistDetailListAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
					mBodyLayout.setVisibility(View.VISIBLE);
					mHeadBtnLayout.setVisibility(View.VISIBLE);
					// The header counts are turned into text by concatenating with "", because
					// setText with a bare int would be read as a resource id.
					ArtistBaseEntity artist = mArtistEntity.getArtist();
					titleIV.setText(artist.getName());
					mMVNumText.setText(artist.getVideoCount() + "");
					mSubscribeNumText.setText(artist.getSubCount() + "");
					FileController.getInstance().loadImage(mHeadImage, mArtistEntity.getArtist().getSmallAvatar(),
							13);
					FileController.getInstance().loadImage(mHeadIconBackIv,
							mArtistEntity.getArtist().getSmallAvatar(), 13);

					// The promotion block is hidden when there is no app model or its name is
					// empty, so an old block does not stay visible after a refresh.
					appsModel = mArtistEntity.getAppsModel();
					if (appsModel != null && !StringUtils.isEmpty(appsModel.getAppName()))
					{
						FileController.getInstance().loadImage(logo, appsModel.getLogo(), 12);
						appName.setText(appsModel.getAppName());
						intro.setText(appsModel.getIntro());
						artistHeaderContainer.setVisibility(View.VISIBLE);
					}
					else
					{
						artistHeaderContainer.setVisibility(View.GONE);
					}

					// The button background shows the action that is available: a subscribed
					// artist gets the cancel selector, and any other artist gets the subscribe
					// selector.
					if (artist.isSub())
					{
						mSubscribeBtn.setBackgroundResource(R.drawable.artist_detail_subscribe_cancel_btn_selector);
					}
					else
					{
						mSubscribeBtn.setBackgroundResource(R.drawable.artist_detail_subscribe_btn_selector);
					}
				}
				catch (Exception e)
				{
					// After a failed parse the header buttons and body are hidden, so the user
					// sees only the retry and settings screen.
					mListView.onRefreshComplete();
					mHeadBtnLayout.setVisibility(View.GONE);
					mNoNetLayout.setVisibility(View.VISIBLE);
					mBodyLayout.setVisibility(View.GONE);
				}

			}
			else if (cmd == 62)// listview刷新获取数据
			{
				mLoadingDialog.dismiss();
				Gson gson = new Gson();
				String data1 = (String) data;
				try
				{
					// A page is merged, not replaced: the total count is taken from the new
					// response and its videos are appended to the existing list, which is then
					// handed back to the adapter.
					ArtistEntity tempArtistEntity = gson.fromJson(data1, ArtistEntity.class);
					mArtistEntity.setTotalCount(tempArtistEntity.getTotalCount());
					mArtistEntity.getVideos().addAll(tempArtistEntity.getVideos());
					mArtistDetailListAdapter.setVideoList(mArtistEntity.getVideos());
					mArtistDetailListAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();

				}
				catch (Exception e)
				{
					mListView.onRefreshComplete();
				}

			}
			else if (cmd == 80)// 取消订阅成功
			{
				// Local state is changed only after the server confirms, so the button always
				// matches the last confirmed subscription state.
				mLoadingDialog.dismiss();
				mArtistEntity.getArtist().setSub(false);
				mSubscribeBtn.setBackgroundResource(R.drawable.artist_detail_subscribe_btn_selector);
			}
			else if (cmd == 82)// 订阅用户成功
			{
				mLoadingDialog.dismiss();
				mArtistEntity.getArtist().setSub(true);
				mSubscribeBtn.setBackgroundResource(R.drawable.artist_detail_subscribe_cancel_btn_selector);
			}
			else if (cmd == 175)// 清空艺人对应想看数目
			{
				String is = (String) data;

			}

		}
		else
		{

			// Failure path for every command, including a subscribe or paging call: the same error
			// screen is shown.
			mListView.onRefreshComplete();
			mLoadingDialog.dismiss();
			mHeadBtnLayout.setVisibility(View.GONE);
			mNoNetLayout.setVisibility(View.VISIBLE);
			mBodyLayout.setVisibility(View.GONE);
		}
		super.processTaskFinish(taskId, cmd, data);

	}

	/**
	 * The helper shares the base activity's dialogs, so the adapter and this screen show the same
	 * dialog instances.
	 */
	private void initOperatorHelper()
	{
		this.mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog,
				mFreeFlowDialog, mConfirmDiglog,mNetWarnDialog);
		mHelper.setmMain(mMain);

	}

	/**
	 * A 0,0 transition turns off the slide animation when the next activity starts.
	 */
	public void activityStartAndEnd()
	{
		this.overridePendingTransition(0, 0);
	}

	public void JumpToAccount()
	{
		this.overridePendingTransition(R.anim.push_up_in, 0);

	}

	/**
	 * Back finishes only on its first key event, not on auto-repeat. Home and Menu are consumed
	 * with no action, and every other key returns false without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isFinish = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			finish();
			isFinish = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU)
		{
			isFinish = true;
		}
		return isFinish;
	}

	/**
	 * One listener instance type serves all clickable views; each click is routed by comparing v
	 * with the known fields.
	 */
	private class MyOnClickListener implements View.OnClickListener
	{

		public void onClick(View v)
		{
			if (v.equals(titleIV))
			{

				if (mArtistDetailListAdapter != null)
				{
					// Tapping the title scrolls to the top, but only when the adapter has rows.
					if (mArtistDetailListAdapter.getCount() > 0)
					{
						mActualListView.setSelection(0);
					}
				}
			}
			else if (v.equals(titleReturn))
			{
				finish();/* 销毁该activity */
			}
			else if (v.equals(mSubscribeBtn))
			{
				// Without a logged-in username, the account screen opens instead and the method
				// returns early, so the 0,0 transition below is skipped and the push-up animation
				// is kept.
				if (StringUtils.isEmpty(Config.getUsername()))
				{
					Intent mIntent = new Intent();
					mIntent.setClass(ArtistDetailActivity.this, AccountActivity.class);
					mIntent.putExtra("status", "myartist");
					startActivity(mIntent);
					overridePendingTransition(R.anim.push_up_in, 0);
					return;
				}
				else
				{
					// The loading dialog is dismissed by the cmd 80 or 82 result, or by the
					// failure branch of processTaskFinish.
					mLoadingDialog.show();
					if (mArtistEntity.getArtist().isSub())
					{
						IntentServiceAgent.onMobclickEvent("Cancel_Subscribe", "取消订阅的用户数量");
						TaskHelper.delMySubscribeArtist(ArtistDetailActivity.this, mListener, 80,
								artistId);
					}
					else
					{
						IntentServiceAgent.onMobclickEvent("Subscribe_Artist", "订阅艺人的用户数量");
						TaskHelper.createMySubscribeArtist(ArtistDetailActivity.this, mListener, 82,
								artistId);
					}
				}
			}
			else if (v.equals(mNetworkTry))
			{
				// The body is shown before the result arrives; if the request fails, the failure
				// branch hides it again and brings back the error layout.
				mLoadingDialog.show();
				TaskHelper.getMySubscribeArtistDetail(ArtistDetailActivity.this, mListener, 60, 0,
						artistId);
				mBodyLayout.setVisibility(View.VISIBLE);
				mHeadBtnLayout.setVisibility(View.VISIBLE);
				mNoNetLayout.setVisibility(View.GONE);
			}
			else if (v.equals(mNetworkSet))
			{
				// Opens the system settings screen through its action string so the user can turn
				// on a network.
				Intent intent = new Intent("android.settings.SETTINGS");
				startActivity(intent);
			}
			else if (v.equals(down))
			{
				// The download click opens the app link in the in-app web view; with no model or
				// an empty link it does nothing.
				if (appsModel != null && !StringUtils.isEmpty(appsModel.getLink()))
				{
					
					Intent intent = new Intent();
					intent.setClass(ArtistDetailActivity.this, MyWebViewDetailActivity.class);
					intent.putExtra("url", appsModel.getLink());
					startActivity(intent);
					
				}

			}
			// Runs after every click except the account jump, including ones that started no activity.
			activityStartAndEnd();/* 切换activity效果 */
		}

	}

	private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// List positions include header rows, so the header count is subtracted. With the one
			// artist header, position 1 maps to video 0, and a tap on the header (position 0)
			// gives -1 and is ignored.
			final List<VideoEntity> list = mArtistEntity.getVideos();
			if (list != null && list.size() != 0 && position - mActualListView.getHeaderViewsCount() >= 0
					&& list.get(position - mActualListView.getHeaderViewsCount()) != null)
			{
				final VideoEntity tempEntity = list.get(position - mActualListView.getHeaderViewsCount());

				// When a data-use reminder is needed, one of three dialogs is shown before
				// playback, chosen by the carrier and free-flow checks; otherwise the player
				// starts at once.
				if (Helper.isNeedRemind())
				{
					// Carrier users who are not free-flow users are offered a free-flow order page
					// on the right button, and playing anyway on the left.
					if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom())
					{
						IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
						mFreeFlowDialog.setContent(getResources().getString(
								Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
										: R.string.yyt_freeflow_dialog_guide_paly));
						mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener()
						{

							public void processRightListener()
							{
								Intent intent = new Intent();
								intent.setClass(ArtistDetailActivity.this, FreeFlowWebViewActivity.class);
								startActivity(intent);
								IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
								IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
							}

							public void processLeftListener()
							{

								Intent intent = new Intent();
								intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
								intent.putExtra("videoId", tempEntity.getId() + "");
								intent.putExtra("title", tempEntity.getTitle());
								intent.putExtra("playUrl", tempEntity.getPlayUrl());
								intent.putExtra("enterFullPlay", false);
								intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
								startActivity(intent);
							}

							public void processCenterListener()
							{
							}
						});
						mFreeFlowDialog.show();
					}
					else if (Helper.isFreeUser())
					{
						// Free-flow users get a notice whose text depends on the carrier; the left
						// button plays the video and the right button dismisses the dialog.
						mNetWarnDialog.setContent(getResources().getString(
								Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
										: R.string.yyt_freeflow_dialog_playvideotext));
						mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
						{

							public void processRightListener()
							{
								mNetWarnDialog.dismiss();
							}

							public void processLeftListener()
							{
								Intent intent = new Intent();
								intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
								intent.putExtra("videoId", tempEntity.getId() + "");
								intent.putExtra("title", tempEntity.getTitle());
								intent.putExtra("playUrl", tempEntity.getPlayUrl());
								intent.putExtra("enterFullPlay", false);
								intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
								startActivity(intent);
							}
						});
						mNetWarnDialog.show();
					}
					else
					{
						// All other users see the network warning dialog with whatever content it
						// already holds; only the left button starts playback.
						mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
						{

							public void processRightListener()
							{

							}

							public void processLeftListener()
							{

								Intent intent = new Intent();
								intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
								intent.putExtra("videoId", tempEntity.getId() + "");
								intent.putExtra("title", tempEntity.getTitle());
								intent.putExtra("playUrl", tempEntity.getPlayUrl());
								intent.putExtra("enterFullPlay", false);
								intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
								startActivity(intent);
							}
						});
						mNetWarnDialog.show();
					}

				}
				else
				{

					// The player gets the id as a string, the title and play URL, and
					// enterFullPlay set to false, the same as in each dialog branch.
					Intent intent = new Intent();
					intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
					intent.putExtra("videoId", tempEntity.getId() + "");
					intent.putExtra("title", tempEntity.getTitle());
					intent.putExtra("playUrl", tempEntity.getPlayUrl());
					intent.putExtra("enterFullPlay", false);
					intent.setClass(ArtistDetailActivity.this, VideoPlayerDetailActivity.class);
					startActivity(intent);

				}

			}
		}
	}

	/** 设置addVideoId */
	public void setVideoId(String addVideoId)
	{
		this.addVideoId = addVideoId;
	}
}
