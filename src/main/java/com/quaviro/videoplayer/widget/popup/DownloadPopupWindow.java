/*
 * Shows a bottom PopupWindow listing a playlist's videos so the user can pick some to download,
 * the portrait counterpart of the landscape panel. showPop builds the window when none exists,
 * fills it with a fresh DownloadPlayListView and shows it at the bottom of the parent, optionally
 * fading in a dark parent background. Every close goes through PopupWindow.dismiss, whose listener
 * calls onDestory to drop the window and clean up the list view, so the next showPop rebuilds it.
 * The static download routes the chosen MoreEntity to whichever player activity hosts the pop-up.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.callback.PopupDismissListener;
import com.quaviro.videoplayer.widget.DownloadPlayListView;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

public class DownloadPopupWindow implements PopupDismissListener {

	protected Context context;
	/**
	 * Null until showPop builds it and null again after any dismissal, which makes showPop inflate
	 * a new window each time.
	 */
	protected PopupWindow popupWindow;
	protected View popView;
	protected LinearLayout popLayout;
	protected View parentView;
	protected boolean showBackground = false;
	private DownloadPlayListView playListView;
	private TextView titleText;
	private TextView downloadText;
	private TextView selectAllText;

	public DownloadPopupWindow(Context context, View parentView, boolean showBackground) {
		super();
		this.context = context;
		this.parentView = parentView;
		this.showBackground = showBackground;
	}

	private void initDownLoadPop() {

		popView = LayoutInflater.from(context).inflate(R.layout.video_pop_more_mv, null);
		// Width fills the screen and height matches VideoSurfaceView.loadingHeight, read when the
		// window is built.
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, VideoSurfaceView.loadingHeight);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable lets outside touches and the back key dismiss the window, which
		// then runs the dismiss listener.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.animation_up_to_down);
		popLayout = (LinearLayout)popView.findViewById(R.id.ll_layout);
		titleText = (TextView)popView.findViewById(R.id.tv_title_pop);
		downloadText = (TextView)popView.findViewById(R.id.tv_download);
		selectAllText = (TextView)popView.findViewById(R.id.tv_select_all);
		ViewUtils.setViewState(downloadText, View.VISIBLE);
		ViewUtils.setViewState(selectAllText, View.VISIBLE);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_cancel), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.rl_layout), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_download), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_select_all), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.close_btn), clickListener);
	}

	/**
	 * Runs from the dismiss listener; dropping popupWindow makes the next showPop inflate again
	 * and set the title afresh.
	 */
	public void onDestory() {
		popupWindow = null;
		if (playListView != null) {
			playListView.onDestroy();
		}
	}

	public void showPop(String title, PlayListDetailEntity detailEntity) {
		if (detailEntity != null && detailEntity.getPlayListVideos() != null) {
			if (popupWindow == null) {
				initDownLoadPop();
				ViewUtils.setTextView(titleText, title);
			}
			if (popupWindow != null && !popupWindow.isShowing()) {
				playListView = new DownloadPlayListView(context, null);
				playListView.setListData(detailEntity.getPlayListVideos());
				playListView.registPopInterface(this);
				popLayout.addView(playListView);
				// Every dismissal path, including outside taps, back and the buttons, reaches this
				// listener, so cleanup and the background reset happen once per close.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						onDestory();
						if (showBackground) {
							parentView.setBackgroundResource(R.color.C00000000_100);
						}
					}
				});
				ViewUtils.setViewState(parentView, View.VISIBLE);
				popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				// The parent is painted black and faded to 0.8 alpha, held there by fillAfter
				// until the dismiss listener resets the background.
				if (showBackground) {
					parentView.setBackgroundResource(R.color.C000000);
					AlphaAnimation animation = new AlphaAnimation(0, 0.8f);
					animation.setDuration(500);
					animation.setFillAfter(true);
					parentView.startAnimation(animation);
				}
			} else if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Part of PopupDismissListener, registered on the list view; does nothing if the window is
	 * absent or already hidden.
	 */
	@Override
	public void dismissPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.close_btn:
					dismissPop();
					break;
				case R.id.tv_select_all:
					if (playListView != null) {
						if ("全选".equals(selectAllText.getText().toString())) {
							playListView.setSelectAll(true);
							selectAllText.setText("全不选");
						} else {
							playListView.setSelectAll(false);
							selectAllText.setText("全选");
						}
					}
					break;
				case R.id.tv_download:
					if (playListView != null) {
						boolean flag = playListView.selectedOneMore();
						if (flag) {
							MoreEntity entity = new MoreEntity();
							entity.setIds(playListView.getSelectMVIds());
							entity.setListVideoTypes(playListView.getVideoTypesList());
							// Closes before the download starts. context is the playlist player
							// or a VideoContainerActivity, whose player view downloads.
							dismissPop();
							download(context, entity);
						} else {
							ToastUtils.showWarnToast("请选中MV");
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Hands the chosen MVs to the player that the pop-up is in (the landscape pop-up too): the playlist player, or a
	 * VideoContainerActivity's player view when it has one.
	 */
	static void download(Context context, MoreEntity entity) {
		// Any context other than VideoPlayerActivity is cast to VideoContainerActivity, so callers
		// must be one of these two types; with no player view the entity is silently dropped.
		if (context instanceof VideoPlayerActivity) {
			((VideoPlayerActivity) context).download(entity);
		} else {
			VideoSurfaceView playerView = ((VideoContainerActivity)context).getVideoPlayerView();
			if (playerView != null) {
				playerView.download(entity);
			}
		}
	}
}
