/*
 * Landscape form of the share sheet: it inflates the landscape layout and shows the same share
 * targets centred over the anchor instead of docked at the bottom. The base constructor calls the
 * initSharePop override, so the window is built before the base registers share keys and creates
 * the ShareHelper. Click handling and the share result callbacks stay in SharePopup.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;

public class LandscapeSharePopup extends SharePopup {

	public LandscapeSharePopup(Context context, View anchorView) {
		super(context, anchorView);
	}

	@Override
	protected void initPopPosition(boolean isShowEffect, boolean needDimmer) {
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					anchorView.setBackgroundResource(R.color.C00000000_100);
				}
			});
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			if (needDimmer) {
				anchorView.setBackgroundResource(R.color.C000000);
			}
			if (sharePopHeight > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sharePopHeight);
				bottomView.setLayoutParams(layoutParams);
				popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
			} else {
				popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
			}

			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.8f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			anchorView.startAnimation(alphaAnimation);
		}
	}

	@Override
	protected void initSharePop() {
		if (context != null) {
			popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share_land, null);
			// The window is as wide as the screen height that ScreenUtils reports, and as tall as
			// its content.
			popupWindow = new PopupWindow(popView, (int) ScreenUtils.getHeightInPx(context), ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setAnimationStyle(R.style.popupAnimation);

			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_wechat), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_wechat_circle), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_qq), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_qzone), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_weibo), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.rl_share_layout), clickListener);
		}
	}

}
