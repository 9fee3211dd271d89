/*
 * Landscape variant of the share dialog. It inflates a landscape layout in a popup whose width
 * comes from the screen height, and shows it centered over the dimmed anchor instead of at the
 * bottom. It reuses the base click handling, share helper and callbacks, but has no bottom spacer,
 * so setHeiToBottom has no effect on it.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;

public class SharePopWindowLand extends SharePopWindow {

    public SharePopWindowLand(Context context, View parent) {
        // The base constructor calls the overridden initSharePop below before this constructor
        // body runs.
        super(context, parent);
    }

    @Override
    protected void initSharePop() {
        if (yContext != null) {
            yView = LayoutInflater.from(yContext).inflate(R.layout.popupwindow_share_land, null);
            // The width comes from ScreenUtils.getHeightInPx().
            ySharePopWindow = new PopupWindow(yView, (int) ScreenUtils.getHeightInPx(yContext),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ySharePopWindow.setOutsideTouchable(true);
            ySharePopWindow.setFocusable(true);
            ySharePopWindow.setBackgroundDrawable(new ColorDrawable(0));
            ySharePopWindow.setAnimationStyle(R.style.popupAnimation);

            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_wechat), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_wechat_circle), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_qq), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_qzone), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_weibo), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.rl_share_layout), yListener);
        }
    }

    @Override
    protected void initPopPosition() {
        if (ySharePopWindow != null && !ySharePopWindow.isShowing()) {
            ySharePopWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Only the anchor background is restored here; the base class's close listener
                    // is not notified when this popup is dismissed.
                    yParent.setBackgroundResource(R.color.C00000000_100);
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yParent.setBackgroundResource(R.color.C000000);
            // Shown centered without any spacer sizing, regardless of heiToBottom.
            ySharePopWindow.showAtLocation(yParent, Gravity.CENTER, 0, 0);
            // Same dimming as the base class: 0 to 0.8 alpha over 500 ms, held after the animation
            // ends.
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.8f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            yParent.startAnimation(alpha);
        }
    }

}
