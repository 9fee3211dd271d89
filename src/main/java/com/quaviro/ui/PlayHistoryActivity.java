/*
 * Lists the play history held by PlayHisDataController and lets the user replay an entry, delete
 * one or delete all. A tap passes through a data-fee reminder: depending on Helper's flags it
 * shows one of three dialogs inherited from BaseActivity, or plays at once. Every path to playback
 * goes through jumpActivity, which hands the video to PlayerController and opens
 * VideoPlayerDetailActivity. A long press deletes one entry, the title delete button clears all,
 * and a long enough rightward fling closes the page.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.PlayHisDataController;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.adapter.PlayHisListAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 功能描述:播放记录日志
 */
public class PlayHistoryActivity extends BaseActivity {

	@InjectView(R.id.title_return_btn)
	ImageButton mReturn;
	@InjectView(R.id.title_refresh_btn)
	ImageButton mDelet;

	@InjectView(R.id.lv_playlist)
	ListView mListView;

	@InjectView(R.id.title_textview)
	ImageView titleIV;

	private YinyuetaiDialog mPlayHisDelDialog;
	private YinyuetaiDialog mPlayDelSingleDialog;

	private GestureDetector mGestureDetector;
	private PlayHisListAdapter mAdapter;
	private OperatorHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.playhistory);

		initialize(savedInstanceState);

		initOperatorHelper();
		mGestureDetector = new GestureDetector(this, new MyGestureListener());

		// The adapter and all list listeners are set up only when history exists. With a null or
		// empty list the no-data layout shows instead and the delete-all button is disabled.
		if (PlayHisDataController.getInstance().getPlayHisList() != null
				&& PlayHisDataController.getInstance().getPlayHisList().size() > 0) {
			mAdapter = new PlayHisListAdapter(this, mNetWarnDialog, mFreeFlowDialog, getWindowManager()
					.getDefaultDisplay().getWidth(), this, mHelper, mListener);
			mListView.setAdapter(mAdapter);

			// Every touch is fed to the gesture detector for the fling-to-close check. Returning
			// false leaves the event to the list, so scrolling and item clicks still work.
			mListView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					mGestureDetector.onTouchEvent(event);
					return false;
				}
			});

			mListView.setOnItemClickListener(new MyOnItemListener());

			mListView.setFocusableInTouchMode(true);
			mListView.requestFocus();
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// The list is read again from the controller when the press happens, and
					// position is used directly as an index into it.
					final List<VideoEntity> videos = PlayHisDataController.getInstance().getPlayHisList();
					if (videos != null && videos.size() >= position && position >= 0) {
						final VideoEntity entity = videos.get(position);
						mPlayDelSingleDialog = new YinyuetaiDialog(PlayHistoryActivity.this,
								R.style.InputDialogStyle, PlayHistoryActivity.this.getResources().getString(
										R.string.playhistory_dialog_title), 0, PlayHistoryActivity.this
										.getResources().getString(R.string.warning_dialog_delected_single),
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Deletion is by entry id. The adapter then gets the
										// controller's list again and redraws, and the dialog is
										// closed last.
										PlayHisDataController.getInstance().removePlayHis(entity.getId());
										PlayHistoryActivity.this
												.showSuccessToast(PlayHistoryActivity.this.getResources()
														.getString(R.string.playhissingledel_success));
										mAdapter.setVideoList(PlayHisDataController.getInstance()
												.getPlayHisList());
										mAdapter.notifyDataSetChanged();
										mPlayDelSingleDialog.cancel();
									}
								}, R.drawable.dialog_commit_selector, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										mPlayDelSingleDialog.cancel();
									}
								}, R.drawable.dialog_cancel_selector, 0);
						mPlayDelSingleDialog.show();
					}
					// Returning true consumes the long press, so the item-click listener does not
					// also fire and start playback.
					return true;
				}
			});
		} else {
			mNoDataLayout.setVisibility(View.VISIBLE);
			mDelet.setEnabled(false);
		}

	}

	/**
	 * Closes the page on a mostly horizontal rightward fling. Slow flings, with horizontal speed
	 * under 100, are reported handled but do nothing. Example: start x 50, end x 500, vertical
	 * change 30, speed 800 gives a horizontal distance of 450, above 400, so the activity
	 * finishes. The same fling ending at x 300 (distance 250) falls to the base listener, which
	 * returns false.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean isHandle = true;
			if (Math.abs(velocityX) < 100) {
				isHandle = true;
			} else {
				if (e2 == null || e1 == null) {
					isHandle = false;
				} else if (Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
					isHandle = false;
				} else if (e2.getX() - e1.getX() > 400.0F) {
					// 向右划动足够距离时关闭页面
					PlayHistoryActivity.this.finish();
				} else {
					isHandle = super.onFling(e1, e2, velocityX, velocityY);
				}
			}
			return isHandle;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes reach the same detector, so fling-to-close also works on
		// the no-data page.
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initialize(Bundle savedInstanceState) {
		// The title image and delete button are styled and wired before the base initialization
		// runs; the no-data texts and images are set after it.
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_playhis));
		mDelet.setBackgroundDrawable(getResources().getDrawable(R.drawable.playhistory_delete_selector));
		mDelet.setVisibility(View.VISIBLE);

		mDelet.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
		mNoDataBigImage.setImageResource(R.drawable.no_playhis_data);
		mNoDataText1.setText(getResources().getString(R.string.playhistory_nodata));
		mNoDataText2.setVisibility(View.GONE);
		mNoDataImage.setVisibility(View.GONE);
		mNoDataText3.setVisibility(View.GONE);
	}

	private void initOperatorHelper() {
		// The helper receives the inherited dialogs and mMain. It must exist before onCreate
		// builds the adapter, which is given this helper.
		mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog,
				mFreeFlowDialog, mConfirmDiglog, mNetWarnDialog);
		mHelper.setmMain(mMain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_btn:
			activityStartAndEnd();
			finish();
			break;
		case R.id.title_refresh_btn:
			IntentServiceAgent.onMobclickEvent("PlayHistory_DeleteAll_CE", "");
			mPlayHisDelDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources()
					.getString(R.string.playhistory_dialog_title), 0, getResources().getString(
					R.string.playhistory_dialog_content), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing everything hides the list rather than emptying the adapter, shows
					// the no-data layout and disables the button, so delete-all cannot be offered
					// again on this screen.
					PlayHisDataController.getInstance().removeAllPlayHis();
					mListView.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
					mDelet.setEnabled(false);
					mPlayHisDelDialog.dismiss();
					mPlayHisDelDialog.cancel();
				}
			}, R.drawable.dialog_commit_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlayHisDelDialog.dismiss();
					mPlayHisDelDialog.cancel();
				}
			}, R.drawable.dialog_cancel_selector, 0);
			mPlayHisDelDialog.show();
			break;
		default:
			break;
		}
		// Every click, including the two cases handled above, is also passed on to the base class.
		super.onClick(v);
	}

	private class MyOnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final List<VideoEntity> videos = PlayHisDataController.getInstance().getPlayHisList();
			if (videos != null && videos.size() >= position && position >= 0) {
				final VideoEntity entity = videos.get(position);
				// Entries whose id is "0" are never played.
				if (entity != null && !"0".equals(entity.getId())) {
					if (Helper.isNeedRemind()) {// 资费提醒开关是打开状态的
						if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
							// 资费提醒开关打开，不是免流量用户，电信或者联通用户才进行提醒
							IntentServiceAgent.onMobclickEvent("Order_Prompt", "");

							// The free-flow dialog gets a telecom-specific guide text when
							// Helper.isTelecom() is true and the general text otherwise. Its left
							// button plays the entry; its right button opens
							// FreeFlowWebViewActivity without playing.
							mFreeFlowDialog.setContent(getResources().getString(
									Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
											: R.string.yyt_freeflow_dialog_guide_paly));
							mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

								@Override
								public void processRightListener() {
									// 点击我要开通按钮
									Intent intent = new Intent();
									intent.setClass(PlayHistoryActivity.this, FreeFlowWebViewActivity.class);
									startActivity(intent);
									IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "");
									//开通按钮点击次数
									IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
								}

								@Override
								public void processLeftListener() {
									// 点击播放按钮
									jumpActivity(entity);
								}

								@Override
								public void processCenterListener() {
								}
							});
							mFreeFlowDialog.show();
						} else if (Helper.isFreeUser()) {// 资费提醒开关打开，是免流量用户
							// The dialogs are instances shared with the base class, so each tap
							// replaces their listeners. The entity captured here is the one that
							// plays when the left button is pressed.
							mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
								@Override
								public void processRightListener() {
									mConfirmDiglog.dismiss();
								}

								@Override
								public void processLeftListener() {
									jumpActivity(entity);
								}
							});

							mConfirmDiglog.show();
						} else {
							// 既不是免流量用户，也不是电信或联通用户
							mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

								@Override
								public void processRightListener() {
								}

								@Override
								public void processLeftListener() {
									jumpActivity(entity);
								}
							});
							mNetWarnDialog.show();
						}
					} else {// 资费提醒开关是关闭状态的
						jumpActivity(entity);

					}
				}
			}
		}
	}

	private void jumpActivity(VideoEntity entity) {
		IntentServiceAgent.onMobclickEvent("PlayHistory_MV_Deatails", "播放历史记录跳转到MV详情页的次数");
		// Builds two hand-offs: a minimal VideoEntity (id, title, url, hd url) for
		// PlayerController, and intent extras carrying the id, full and plain play urls, click and
		// trace urls, and title for the detail page.
		String VideoId = entity.getId();
		String fullPlayUrl = entity.getFullPlayUrl();
		String clickUrl = entity.getClickUrl();
		// The cast needs getTraceUrls to return an ArrayList at run time; any other List type
		// throws ClassCastException here.
		ArrayList<String> traceUrls = (ArrayList<String>) entity.getTraceUrls();
		String playUrl = entity.getPlayUrl();
		String title = entity.getTitle();
		Intent mIntent = new Intent();
		VideoEntity playEntity = new VideoEntity();
		// Appending "" turns a null id into the text "null" instead of passing null.
		playEntity.setId(entity.getId() + "");
		playEntity.setTitle(entity.getTitle());
		playEntity.setUrl(entity.getUrl());
		playEntity.setHdUrl(entity.getHdUrl());
		PlayerController.getInstance().setVideo(playEntity);
		mIntent.putExtra("videoId", VideoId + "");
		mIntent.putExtra("fullPlayUrl", fullPlayUrl);
		mIntent.putExtra("clickUrl", clickUrl);
		mIntent.putStringArrayListExtra("traceUrls", traceUrls);
		mIntent.putExtra("playUrl", playUrl);
		mIntent.putExtra("title", title);
		mIntent.setClass(PlayHistoryActivity.this, VideoPlayerDetailActivity.class);
		PlayHistoryActivity.this.startActivity(mIntent);
		// Uses push_left_in as the entering animation and none (0) for this page's exit.
		overridePendingTransition(R.anim.push_left_in, 0);
	}

	@Override
	protected void processTaskFinish(int taskType, int resultCode, Object object) {
		// Any task type other than 0 closes the loading dialog before the base class handles the
		// result.
		if (taskType != 0) {
			mLoadingDialog.dismiss();
		}

		super.processTaskFinish(taskType, resultCode, object);
	}

	public void setVideoId(String id) {
		// Writes the field inherited from the base class.
		addVideoId = id;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, which the umeng
		// analytics library pairs to time the page.
		MobclickAgent.onPageStart("播放历史页面");
		MobclickAgent.onResume(PlayHistoryActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("播放历史页面");
		MobclickAgent.onPause(PlayHistoryActivity.this);
	}

}
