/*
 * Shows a centered popup listing up to three video resolutions, highlights the one
 * VideoFormatManager reports as current, and reports a tap by position through
 * PlayerControllerView.Listener. showPop inflates content only when no popup exists, then toggles:
 * it shows a hidden popup or dismisses a showing one. The dismiss listener nulls popupWindow, so
 * each later showPop rebuilds the view from the list and index current at that moment. With
 * dimBackground set, anchorView doubles as a dim layer: it turns black and fades in on show, and
 * its background is reset on dismiss. Call onDestroy last, since it clears the context, listener
 * and click handler the other methods rely on.
 */
package com.quaviro.startv.video.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.startv.video.util.VideoFormatManager;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

public class DefinitionPopup {

	protected View rootView;
	protected PopupWindow popupWindow;
	protected Context context;
	protected boolean dimBackground = false;
	protected PlayerControllerView.Listener listener;
	protected View anchorView;

	public DefinitionPopup(Context context, View anchorView, boolean dimBackground, PlayerControllerView.Listener listener) {
		super();
		this.context = context;
		this.anchorView = anchorView;
		this.dimBackground = dimBackground;
		this.listener = listener;
	}

	/**
	 * 初始化弹出框
	 */
	private void initDownLoadPop(ArrayList<String> mResolutionList) {
		// Inflated with a null parent, so the popup's WRAP_CONTENT size governs the layout; a new
		// view is built on every call.
		rootView = LayoutInflater.from(context).inflate(R.layout.starttv_sel_definition_pop, null);
		popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable, even a fully transparent one, is set so that outside touches can
		// dismiss the popup together with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.popupAnimation);

		// 关闭按钮
		ViewUtils.setClickListener(rootView.findViewById(R.id.close_btn), clickListener);
		ViewUtils.setClickListener(rootView.findViewById(R.id.main_rl), clickListener);
		ViewUtils.setClickListener(rootView.findViewById(R.id.iv_def_one), clickListener);
		ViewUtils.setClickListener(rootView.findViewById(R.id.iv_def_two), clickListener);
		ViewUtils.setClickListener(rootView.findViewById(R.id.iv_def_three), clickListener);

		// With exactly two entries the third slot is hidden; with three or more only the first
		// three are shown; with fewer than two the slots keep their layout text. For example, a
		// list of "360p" and "720p" fills slots one and two and removes slot three.
		if (mResolutionList.size() == 2) {
			// 只有两种清晰度时隐藏第三项
			ViewUtils.setViewState(rootView.findViewById(R.id.iv_def_three), View.GONE);
			ViewUtils.setTextView(rootView.findViewById(R.id.iv_def_one), mResolutionList.get(0));
			ViewUtils.setTextView(rootView.findViewById(R.id.iv_def_two), mResolutionList.get(1));

		} else if (mResolutionList.size() > 2) {
			ViewUtils.setTextView(rootView.findViewById(R.id.iv_def_one), mResolutionList.get(0));
			ViewUtils.setTextView(rootView.findViewById(R.id.iv_def_two), mResolutionList.get(1));
			ViewUtils.setTextView(rootView.findViewById(R.id.iv_def_three), mResolutionList.get(2));
		}

		// Only indexes 0, 1 and 2 get the highlight color; any other value leaves every slot in
		// its default color. The index is read once per inflate, so a change while the popup is
		// open is not reflected.
		int currentIndex = VideoFormatManager.getInstance().getCurrentIndex();
		if (currentIndex == 0) {
			ViewUtils.setTextColor(rootView.findViewById(R.id.iv_def_one), context.getResources().getColor(R.color.C0fc584));
		} else if (currentIndex == 1) {
			ViewUtils.setTextColor(rootView.findViewById(R.id.iv_def_two), context.getResources().getColor(R.color.C0fc584));
		} else if (currentIndex == 2) {
			ViewUtils.setTextColor(rootView.findViewById(R.id.iv_def_three), context.getResources().getColor(R.color.C0fc584));
		}
	}

	/**
	 * 弹窗关闭
	 */
	public void dismissPop() {
		// Does nothing when no popup exists or it is already hidden, so it can be called
		// repeatedly.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 销毁
	 */
	public void onDestroy() {
		if (rootView != null) {
			ViewUtils.setClickListener(rootView.findViewById(R.id.close_btn), null);
			ViewUtils.setClickListener(rootView.findViewById(R.id.main_rl), null);
		}
		popupWindow = null;
		context = null;
		anchorView = null;
		listener = null;
		clickListener = null;
	}

	/**
	 * 监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_def_one:
				// dismissPop runs last because dismiss fires onDismiss, which clears the popup.
				// The event labels are fixed per position, whatever text the list supplied.
				listener.onSelectResolutionPosition(0);
				MobclickAgent.onEvent(context, "2016_startv_play_clarity", "360p");
				dismissPop();
				break;
			case R.id.iv_def_two:
				listener.onSelectResolutionPosition(1);
				MobclickAgent.onEvent(context, "2016_startv_play_clarity", "720p");
				dismissPop();
				break;
			case R.id.iv_def_three:
				listener.onSelectResolutionPosition(2);
				MobclickAgent.onEvent(context, "2016_startv_play_clarity", "960p");
				dismissPop();
				break;
			// The close button and the root layout both only dismiss, so closing this way reports
			// no selection to the listener.
			case R.id.close_btn:
				dismissPop();
				break;
			case R.id.main_rl:
				dismissPop();
				break;
			}
		}
	};

	/**
	 * 显示弹窗
	 */
	public void showPop(ArrayList<String> mResolutionList) {
		if (null == popupWindow) {
			initDownLoadPop(mResolutionList);
		}
		// Toggle: a hidden popup is shown, a showing one is dismissed, and that dismiss then nulls
		// popupWindow through the listener set below.
		if ((null != popupWindow) && !popupWindow.isShowing()) {
			// 弹窗消失监听
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					if (dimBackground) {
						// Restores the anchor's background once the popup goes away.
						anchorView.setBackgroundResource(R.color.C00000000_100);
					}
					popupWindow = null;
				}
			});

			// 设置位置，居中
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			// showAtLocation takes its window token from anchorView, so the anchor must be
			// attached; it is made visible first so it can also act as the dim layer.
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

			if (dimBackground) {
				anchorView.setBackgroundResource(R.color.C000000);
				// 透明度动画
				AlphaAnimation animation = new AlphaAnimation(0f, 0.8f);
				// Alpha goes from 0 to 0.8 over 300 ms, and fillAfter holds it at 0.8, so the
				// black anchor ends as an 80% opaque overlay.
				animation.setDuration(300);
				animation.setFillAfter(true);
				anchorView.startAnimation(animation);
			}
		} else if ((null != popupWindow) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
