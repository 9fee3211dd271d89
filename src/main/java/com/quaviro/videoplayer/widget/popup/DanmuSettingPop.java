/*
 * Shows an in-player panel for danmaku display settings inside a host FrameLayout, sliding in from
 * the right in landscape or up from the bottom in portrait. showPop inflates the layout when none
 * exists, seeds four tab toggles and four sliders from DanmakuSettings, and adds the view with an
 * animation and an optional dim. Each control writes its value back to DanmakuSettings and, where
 * a refresh call exists, asks the DanmakuController to refresh. Closing runs the hide animation,
 * whose end listener calls onDestory; onDestory empties the container, drops popView and rebuilds
 * the animations for the next opening.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import master.flame.danmaku.DanmakuController;
import master.flame.danmaku.DanmakuSettings;

public class DanmuSettingPop {

	protected Context context;
	/**
	 * Null until showPop inflates it and null again after onDestory, so every reopening
	 * re-inflates the layout and re-reads each setting.
	 */
	protected View popView;
	protected FrameLayout popContainer;
	protected boolean dimBackground = false;
	/**
	 * Set true when the panel is added and false as soon as a hide starts, before its animation
	 * ends; showPop reads it to choose between opening and closing.
	 */
	protected boolean isShowing = false;
	private Animation showAnim;
	private Animation hideAnim;
	FrameLayout.LayoutParams layoutParams;
	private boolean landscape = true;
	private LinearLayout tabTop;
	private LinearLayout tabBottom;
	private LinearLayout tabScroll;
	private LinearLayout tabColor;
	private SeekBar seekMaxCount;
	private SeekBar seekSpeed;
	private SeekBar seekAlpha;
	private SeekBar seekSize;
	private TextView textMaxCount;
	private TextView textSpeed;
	private TextView textAlpha;
	private TextView textSize;
	/**
	 * May be null; each refresh call checks it first, and the setting is still written to
	 * DanmakuSettings when it is absent.
	 */
	private DanmakuController danmakuView;

	/**
	 * view is cast to FrameLayout, so it must be one; landScape fixes both the slide direction and
	 * the panel geometry for this object's lifetime.
	 */
	public DanmuSettingPop(Context context, View view, boolean dimBackground, boolean landScape, DanmakuController danmaKuView) {
		super();
		this.context = context;
		this.popContainer = (FrameLayout)view;
		this.dimBackground = dimBackground;
		this.landscape = landScape;
		this.danmakuView = danmaKuView;
		initAnim();
	}

	/**
	 * Only starts the hide animation; the view is removed later by the animation's end listener,
	 * which calls onDestory.
	 */
	private void dismiss() {
		if (popView != null) {
			isShowing = false;
			popView.clearAnimation();
			popView.startAnimation(hideAnim);
		}
	}

	/**
	 * onDestory strips the hide listener and calls this again, so every opening gets a hide
	 * animation that still ends in cleanup.
	 */
	private void initAnim() {
		if (landscape) {
			showAnim = AnimationUtils.loadAnimation(context, R.anim.right_left);
			hideAnim = AnimationUtils.loadAnimation(context, R.anim.left_right);
		} else {
			showAnim = AnimationUtils.loadAnimation(context, R.anim.down_up);
			hideAnim = AnimationUtils.loadAnimation(context, R.anim.up_down);
		}
		hideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The dim is undone only after the slide-out finishes, so the darkened background
				// stays while the panel leaves.
				if (dimBackground) {
					popContainer.setBackgroundResource(R.color.C00000000_100);
				}
				onDestory();
			}

		});
	}


	private void initDanmuPopView() {

		popView = LayoutInflater.from(context).inflate(R.layout.video_pop_danmu_setting_land, null);
		if (landscape) {
			// Reads the container's current width, so the container must already be laid out. The
			// panel takes 3/7 of the width and starts 2 px past the other 4/7; a 700 px container
			// gives a 300 px panel at left margin 402.
			layoutParams = new FrameLayout.LayoutParams((int)(0.42857143f * popContainer.getWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins((int)(0.5714286f * popContainer.getWidth()) + 2, 0, 0, 0);
		} else {
			// Full width and 375 dp tall, pushed down by screen height minus that height so its
			// bottom edge lines up with the screen height measured from the container's top.
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 375));
			layoutParams.setMargins(0, DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(context, 375), 0, 0);

		}
		tabTop = (LinearLayout)popView.findViewById(R.id.ll_tab_one);
		tabBottom = (LinearLayout)popView.findViewById(R.id.ll_tab_two);
		tabScroll = (LinearLayout)popView.findViewById(R.id.ll_tab_three);
		tabColor = (LinearLayout)popView.findViewById(R.id.ll_tab_four);

		seekMaxCount = (SeekBar)popView.findViewById(R.id.progress_1);
		seekSpeed = (SeekBar)popView.findViewById(R.id.progress_2);
		seekAlpha = (SeekBar)popView.findViewById(R.id.progress_3);
		seekSize = (SeekBar)popView.findViewById(R.id.progress_4);
		textMaxCount = (TextView)popView.findViewById(R.id.tv_1);
		textSpeed = (TextView)popView.findViewById(R.id.tv_2);
		textAlpha = (TextView)popView.findViewById(R.id.tv_3);
		textSize = (TextView)popView.findViewById(R.id.tv_4);

		textMaxCount.setText(DanmakuSettings.getDanmuShowMaxCount() + "");
		textSpeed.setText(DanmakuSettings.getDanmuShowSpeed() + "秒");
		textAlpha.setText((int)(DanmakuSettings.getDanmuShowAlpha() * 100) + "%");
		textSize.setText(DanmakuSettings.getDanmuShowSize() + "倍");

		// These invert the listener formulas below: count is stored as twice the progress, speed
		// maps 4..10 s onto 0..100, size maps 0.5..2.0 onto 0..100. Speed 7.0 gives (7-4)/6*100 =
		// 50; size 1.2 gives 46.
		seekMaxCount.setProgress(DanmakuSettings.getDanmuShowMaxCount() / 2);
		seekSpeed.setProgress((int)((DanmakuSettings.getDanmuShowSpeed() - 4) / 6 * 100));
		seekAlpha.setProgress((int)(DanmakuSettings.getDanmuShowAlpha() * 100));
		seekSize.setProgress((int)((DanmakuSettings.getDanmuShowSize() - 0.5f) / 1.5f * 100));

		ViewUtils.setClickListener(tabTop, tabClickListener);
		ViewUtils.setClickListener(tabBottom, tabClickListener);
		ViewUtils.setClickListener(tabScroll, tabClickListener);
		ViewUtils.setClickListener(tabColor, tabClickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.tv_cancel), tabClickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.rl_layout), tabClickListener);
		// A tab shows as selected when its setting is off, and the click listener keeps that same
		// pairing when it flips the setting.
		if(!DanmakuSettings.getDanmuShowTopPosition()) {
			tabTop.setSelected(true);
		}else {
			tabTop.setSelected(false);
		}
		if(!DanmakuSettings.getDanmuShowBottomPosition()) {
			tabBottom.setSelected(true);
		}else {
			tabBottom.setSelected(false);
		}
		if(!DanmakuSettings.getDanmuShowScrollPosition()) {
			tabScroll.setSelected(true);
		}else {
			tabScroll.setSelected(false);
		}
		if(!DanmakuSettings.getDanmuShowColor()) {
			tabColor.setSelected(true);
		}else {
			tabColor.setSelected(false);
		}
		// Each slider updates its label live in onProgressChanged but writes DanmakuSettings only
		// in onStopTrackingTouch, so dragging stores one value on release.
		seekMaxCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				textMaxCount.setText((progress * 2) + "");
				// Progress 30 stores and shows 60; the layout's slider maximum therefore bounds
				// the largest count.
				DanmakuSettings.setDanmuShowMaxCount(progress * 2);
				if(danmakuView != null) {
					danmakuView.setDanmakuMaximumVisibleSizeInScreen();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textMaxCount.setText((progress * 2) + "");
			}
		});
		seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Truncates to one decimal through the int cast: progress 33 gives 4 + 0.33*6 =
				// 5.98, then 59.8 becomes 59, stored as 5.9 seconds.
				float progress = (int)((4 + (seekBar.getProgress() / 100f) * 6) * 10) / 10f;
				textSpeed.setText(progress + "秒");
				DanmakuSettings.setDanmuShowSpeed(progress);
				if(danmakuView != null) {
					danmakuView.setSpeedDanmakuVisibility();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textSpeed.setText((int)((4 + (progress / 100f) * 6) * 10) / 10f + "秒");
			}
		});

		seekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				textAlpha.setText((progress) + "%");
				DanmakuSettings.setDanmuShowAlpha(progress / 100f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textAlpha.setText(progress + "%");
			}
		});

		seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Same truncation for size: progress 50 gives 0.5 + 0.75 = 1.25, then 12.5 becomes
				// 12, stored as 1.2.
				float progress = (int)((0.5f + (seekBar.getProgress() / 100f) * 1.5f) * 10) / 10f;
				textSize.setText(progress + "倍");
				DanmakuSettings.setDanmuShowSize(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textSize.setText((int)((0.5f + (progress / 100f) * 1.5f) * 10) / 10f + "倍");
			}
		});
	}

	/**
	 * Each tab flips its DanmakuSettings flag, sets the matching selected state and then asks the
	 * controller to re-apply that category; tapping the outer layout or cancel closes the panel
	 * with animation.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ll_tab_one:
					if (!DanmakuSettings.getDanmuShowTopPosition()) {
						tabTop.setSelected(false);
						DanmakuSettings.setDanmuShowTopPosition(true);
					} else {
						tabTop.setSelected(true);
						DanmakuSettings.setDanmuShowTopPosition(false);
					}
					if(danmakuView!= null){
						danmakuView.setFTDanmakuVisibility();
					}
					break;
				case R.id.ll_tab_two:
					if (!DanmakuSettings.getDanmuShowBottomPosition()) {
						tabBottom.setSelected(false);
						DanmakuSettings.setDanmuShowBottomPosition( true);
					} else {
						tabBottom.setSelected(true);
						DanmakuSettings.setDanmuShowBottomPosition(false);
					}
					if(danmakuView!= null){
						danmakuView.setFBDanmakuVisibility();
					}
					break;
				case R.id.ll_tab_three:
					if (!DanmakuSettings.getDanmuShowScrollPosition()) {
						tabScroll.setSelected(false);
						DanmakuSettings.setDanmuShowScrollPosition(true);
					} else {
						tabScroll.setSelected(true);
						DanmakuSettings.setDanmuShowScrollPosition(false);
					}
					if(danmakuView!= null){
						danmakuView.setR2LDanmakuVisibility();
					}
					break;
				case R.id.ll_tab_four:
					if (!DanmakuSettings.getDanmuShowColor()) {
						tabColor.setSelected(false);
						DanmakuSettings.setDanmuShowColor(true);
					} else {
						tabColor.setSelected(true);
						DanmakuSettings.setDanmuShowColor(false);
					}
					if(danmakuView!= null){
						danmakuView.setColorDanmakuVisibility();
					}
					break;
				case R.id.rl_layout:
				case R.id.tv_cancel:
					dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shared end step for both the animated close and dismissPop; afterwards showPop builds
	 * everything again from scratch.
	 */
	private void onDestory() {
		// Clears every child of the container, not only popView, so the container should hold
		// nothing else.
		popContainer.removeAllViews();
		isShowing = false;
		popContainer.setOnTouchListener(null);
		popView = null;
		showAnim.setAnimationListener(null);
		showAnim.cancel();

		hideAnim.setAnimationListener(null);
		showAnim.cancel();
		// Restores animations with a working hide listener after the listener was cleared just
		// above.
		initAnim();
	}

	/**
	 * Closes at once without the slide-out, and does nothing when the panel is not showing.
	 */
	public void dismissPop() {
		if (popView != null && isShowing) {
			isShowing = false;
			onDestory();
		}
	}

	/**
	 * Returns true only when an open panel was found and its hide animation started, so the caller
	 * can treat the back press as consumed.
	 */
	public boolean onBackClick() {
		boolean flag = false;
		if (popView != null && isShowing) {
			isShowing = false;
			popView.clearAnimation();
			popView.startAnimation(hideAnim);
			flag = true;
		}
		return flag;
	}

	/**
	 * Acts as a toggle: the first call opens the panel, and a call while it is open closes it with
	 * animation.
	 */
	public void showPop() {
		if (popView == null) {
			initDanmuPopView();
		}

		if (popView != null && !isShowing) {
			isShowing = true;
			ViewUtils.setViewState(popContainer, View.VISIBLE);
			if (dimBackground) {
				popContainer.setBackgroundResource(R.color.C000000);
				AlphaAnimation animation = new AlphaAnimation(0, 0.8f);
				animation.setDuration(500);
				animation.setFillAfter(true);
				popContainer.startAnimation(animation);
			}
			// setAnimation rather than startAnimation, so the slide-in runs when the newly added
			// view is first drawn.
			popView.setAnimation(showAnim);
			popContainer.addView(popView, layoutParams);
			// Touches that reach the container itself, outside the panel's own click targets,
			// close the panel; returning true consumes them.
			popContainer.setOnTouchListener(new View.OnTouchListener() {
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
