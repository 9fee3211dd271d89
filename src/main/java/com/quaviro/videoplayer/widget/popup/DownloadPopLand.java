/*
 * Shows a landscape side panel listing a playlist's videos so the user can pick some to download.
 * showPop requires a detail entity with a video list, inflates the layout when none exists, puts a
 * fresh DownloadPlayListView inside it and slides the panel in from the right, optionally dimming
 * the parent in steps. The download button gathers the selected ids and video types into a
 * MoreEntity and passes it to DownloadPopupWindow.download after closing. Closing animates out and
 * calls onDestory when the animation ends, which tears down the list view and empties the parent.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.callback.PopupDismissListener;
import com.quaviro.videoplayer.widget.DownloadPlayListView;

public class DownloadPopLand implements PopupDismissListener {

	public Context context;
	protected LinearLayout popLayout;
	protected View popView;
	protected FrameLayout parentView;
	protected boolean showBackground = false;
	protected LinearLayout closeLayout;
	/**
	 * True from the moment the panel is added until a close starts; all three close paths clear it
	 * before any view work.
	 */
	protected boolean isShowing = false;
	private Animation showAnim;
	private Animation hideAnim;
	protected FrameLayout.LayoutParams layoutParams;
	private DownloadPlayListView playListView;
	private TextView titleText;
	private TextView downloadText;
	private TextView selectAllText;
	private ValueAnimator bgAnimator;

	// background colors stepped through by the dim animation
	private String[] colorSteps = new String[]{
			"#00000000", "#08000000", "#16000000", "#24000000", "#32000000",
			"#40000000", "#48000000", "#56000000", "#64000000", "#72000000",
			"#80000000", "#88000000", "#96000000", "#a4000000", "#b2000000",
			"#ba000000", "#c8000000"
	};


	/**
	 * parentView is cast to FrameLayout and is the container the panel is added to and removed
	 * from.
	 */
	public DownloadPopLand(Context context, View parentView, boolean showBackground) {
		super();
		this.context = context;
		this.parentView = (FrameLayout)parentView;
		this.showBackground = showBackground;
		initAnim();
	}

	/**
	 * Always slides in from the right and out to the right; the hide animation's end triggers
	 * cleanup.
	 */
	private void initAnim() {
		showAnim = AnimationUtils.loadAnimation(context, R.anim.right_left);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.left_right);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onDestory();
			}

		});
	}

	private void initDownLoadPop() {

		popView = LayoutInflater.from(context).inflate(R.layout.video_pop_more_mv_land, null);
		// Takes 3/7 of the parent width plus 2 px, with a left margin of 4/7 plus 2 px; a 700 px
		// parent gives 302 px at margin 402. The parent must be laid out for getWidth to be
		// non-zero.
		layoutParams = new FrameLayout.LayoutParams((int)(0.42857143f * parentView.getWidth()) + 2, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins((int)(0.5714286f * parentView.getWidth()) + 2, 0, 0, 0);
		popLayout = (LinearLayout)popView.findViewById(R.id.ll_layout);
		titleText = (TextView)popView.findViewById(R.id.tv_title_pop);
		downloadText = (TextView)popView.findViewById(R.id.tv_download);
		selectAllText = (TextView)popView.findViewById(R.id.tv_select_all);
		closeLayout = (LinearLayout)popView.findViewById(R.id.rl_layout);
		ViewUtils.setViewState(downloadText, View.VISIBLE);
		ViewUtils.setViewState(selectAllText, View.VISIBLE);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_cancel), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.rl_layout), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_download), clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_select_all), clickListener);
	}


	private void setBg() {
		// Steps through indices 0 to 16 over 300 ms, one per colorSteps entry; the end value must
		// stay within the array's 17 entries or the lookup goes out of bounds.
		bgAnimator = ValueAnimator.ofInt(0, 16);
		bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int colorPos = (Integer)animation.getAnimatedValue();
				if (context != null && popLayout != null) {
					String color = colorSteps[colorPos];
					parentView.setBackgroundColor(Color.parseColor(color));
				}
			}
		});
		bgAnimator.setDuration(300);
		bgAnimator.start();

	}

	/**
	 * Unlike the danmaku panel, the dim is cleared immediately here, before the slide-out runs.
	 */
	public void dismiss() {
		if (popView != null) {
			if (showBackground) {
				parentView.setBackgroundResource(R.color.C00000000_100);
			}
			isShowing = false;
			popView.clearAnimation();
			popView.startAnimation(hideAnim);
		}
	}

	/**
	 * Part of PopupDismissListener, which this pop registers on its list view; closes at once
	 * without the slide-out.
	 */
	@Override
	public void dismissPop() {
		if (popView != null && isShowing) {
			if (showBackground) {
				parentView.setBackgroundResource(R.color.C00000000_100);
			}
			isShowing = false;
			onDestory();
		}
	}

	/**
	 * Returns true only when an open panel began its hide animation, letting the caller treat the
	 * back press as handled.
	 */
	public boolean onBackClick() {
		boolean flag = false;
		if (popView != null && isShowing) {
			if (showBackground) {
				parentView.setBackgroundResource(R.color.C00000000_100);
			}
			isShowing = false;
			popView.clearAnimation();
			popView.startAnimation(hideAnim);
			flag = true;

		}
		return flag;
	}

	/**
	 * Removes every child of parentView and drops popView, so the next showPop inflates a new
	 * layout and sets the title again.
	 */
	public void onDestory() {
		if (playListView != null) {
			playListView.onDestroy();
		}
		parentView.removeAllViews();
		isShowing = false;
		parentView.setOnTouchListener(null);
		popView = null;
		showAnim.setAnimationListener(null);
		showAnim.cancel();

		hideAnim.setAnimationListener(null);
		showAnim.cancel();
	}

	public void showPop(String title, PlayListDetailEntity detailEntity) {
		if (detailEntity != null && detailEntity.getPlayListVideos() != null) {
			if (popView == null) {
				// onDestory clears the hide listener, so animations are rebuilt before each new
				// layout to keep the close cleanup working.
				initAnim();
				initDownLoadPop();
				ViewUtils.setTextView(titleText, title);
			}
			if (popView != null && !isShowing) {
				// A new list view is built on every opening from the given entity's videos, so the
				// list always reflects the latest call.
				playListView = new DownloadPlayListView(context, null);
				playListView.setListData(detailEntity.getPlayListVideos());
				playListView.registPopInterface(this);
				popLayout.addView(playListView);
				isShowing = true;
				ViewUtils.setViewState(parentView, View.VISIBLE);
				if (showBackground) {
					setBg();
				}
				popView.setAnimation(showAnim);
				parentView.addView(popView, layoutParams);
				// Touches that reach the parent outside the panel close it with animation;
				// returning true consumes them.
				parentView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						dismiss();
						return true;
					}
				});
			} else if (popView != null && isShowing) {
				dismiss();
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_select_all:
					if (playListView != null) {
						// The button's own label holds the toggle state: when it reads the
						// select-all text it selects every item and switches to the opposite
						// label, and the reverse otherwise.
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
					boolean flag = playListView.selectedOneMore();
					if (flag) {
						MoreEntity entity = new MoreEntity();
						entity.setIds(playListView.getSelectMVIds());
						entity.setListVideoTypes(playListView.getVideoTypesList());
						// Hides with the animation before the download starts. context is the
						// playlist player or a VideoContainerActivity, whose player view downloads.
						dismiss();
						DownloadPopupWindow.download(context, entity);
					} else {
						// Shown when no item is selected; the panel stays open.
						ToastUtils.showWarnToast("请选中MV");
					}
					break;
				case R.id.tv_cancel:
					dismiss();
					break;

				default:
					break;
			}
		}
	};
}
