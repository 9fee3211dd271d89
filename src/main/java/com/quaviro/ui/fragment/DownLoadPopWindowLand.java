/*
 * Landscape variant of the download popup that keeps all the clarity, permission and download
 * logic of DownLoadPopWindow and changes only the window. It inflates a landscape layout sized as
 * a full-height side panel that slides in from the right. The panel is shown anchored to the right
 * edge of the parent.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;

public class DownLoadPopWindowLand extends DownLoadPopWindow {

    public DownLoadPopWindowLand(Context context, View parent) {
        super(context, parent);
    }

    /**
     * Runs from the base constructor, so it must set the same view fields the base row and click
     * logic read: ySuperLayout, ySuperView, yHighView and yStanderView. It must also attach
     * yListener to every clickable view.
     */
    @Override
    protected void initDownLoadPop() {
        yView = LayoutInflater.from(yContext).inflate(R.layout.pop_download_land, null);
        // Width is half of ScreenUtils.getHeightInPx and height fills the parent, giving a side
        // panel.
        yDownLoadWindow = new PopupWindow(yView, (int) (0.5F * ScreenUtils.getHeightInPx(yContext)), LayoutParams.MATCH_PARENT);
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        yDownLoadWindow.setAnimationStyle(R.style.animation_right_to_left);
        ySuperLayout = (RelativeLayout) yView.findViewById(R.id.rl_super_layout);
        ySuperView = (TextView) yView.findViewById(R.id.tv_super_clear);
        yHighView = (TextView) yView.findViewById(R.id.tv_high_clear);
        yStanderView = (TextView) yView.findViewById(R.id.tv_stander_clear);
        ViewUtils.setClickListener(ySuperLayout, yListener);
        ViewUtils.setClickListener(yHighView, yListener);
        ViewUtils.setClickListener(yStanderView, yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
    }

    /**
     * Same toggle as the base method, but the window is placed as a side panel. A non-null entity
     * still refreshes the rows, and a call while the panel is showing dismisses it.
     */
    @Override
    public void showDownLoadPop(MoreEntity entity) {
        if (entity != null) {
            yMoreEntity = entity;
            initUserInfo();
        }
        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing()) {
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    yParent.setBackgroundResource(R.color.C00000000_100);
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yParent.setBackgroundResource(R.color.C000000);
            // Right gravity with zero offsets pins the panel to the parent's right edge, matching
            // the right-to-left animation.
            yDownLoadWindow.showAtLocation(yParent, Gravity.RIGHT, 0, 0);
            AlphaAnimation animation = new AlphaAnimation(0f, 0.8f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            yParent.startAnimation(animation);
        } else if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }
    }
}
