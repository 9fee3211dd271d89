/*
 * Builds the landscape version of the download-definition picker: a DownloadPop whose popup comes
 * from pop_download_land and slides in from the right edge. initDownLoadPop fills the view fields
 * inherited from DownloadPop and sends every row to the inherited clickListener. showDownLoadPop
 * stores the entity, refreshes the definitions through the superclass, then either shows the
 * window or closes it if it is already open. While the popup is up, the anchor view is a dimmed
 * backdrop behind it.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;

public class LandscapeDownloadPop extends DownloadPop
{
    public LandscapeDownloadPop(Context context, View anchorView)
    {
        super(context, anchorView);
    }

    @Override
    protected void initDownLoadPop()
    {

        popView = LayoutInflater.from(context).inflate(R.layout.pop_download_land, null);
        // The width is half the screen height, which is the short side in landscape. A 1080 px
        // height gives a 540 px wide panel, with any fraction dropped by the int cast, and the
        // panel fills the full height.
        popupWindow = new PopupWindow(popView, (int)(0.5f * ScreenUtils.getHeightInPx(context)), ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The transparent background drawable lets the outside-touch and focus settings above
        // close the window; on older platform versions a PopupWindow with no background ignores
        // touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.animation_right_to_left);
        layout1080p = (RelativeLayout)popView.findViewById(R.id.rl_1080p_layout);
        superLayout = (RelativeLayout)popView.findViewById(R.id.rl_super_layout);
        highLayout = (RelativeLayout)popView.findViewById(R.id.rl_high_layout);
        standardLayout = (RelativeLayout)popView.findViewById(R.id.rl_stander_layout);
        standardVipIcon = (ImageView)popView.findViewById(R.id.iv_stander_vip);
        text1080p = (TextView)popView.findViewById(R.id.tv_1080p_clear);
        textSuper = (TextView)popView.findViewById(R.id.tv_super_clear);
        textHigh = (TextView)popView.findViewById(R.id.tv_high_clear);
        textStandard = (TextView)popView.findViewById(R.id.tv_stander_clear);
        // The quality rows, the cancel text and the root layout all share the inherited
        // clickListener, so DownloadPop decides what each tap does.
        ViewUtils.setClickListener(layout1080p, clickListener);
        ViewUtils.setClickListener(superLayout, clickListener);
        ViewUtils.setClickListener(highLayout, clickListener);
        ViewUtils.setClickListener(standardLayout, clickListener);
        ViewUtils.setClickListener(popView.findViewById(R.id.tv_cancel), clickListener);
        ViewUtils.setClickListener(popView.findViewById(R.id.rl_layout), clickListener);

    }

    @Override
    protected void landScapeDownLoad()
    {
        super.landScapeDownLoad();
        // The superclass landscape setup runs first, and then the super-clear row gets the
        // selector background.
        superLayout.setBackgroundResource(R.drawable.video_item_selector);
    }

    @Override
    public void showDownLoadPop(MoreEntity moreEntity)
    {
        // A null entity keeps the one stored earlier and skips the definition refresh, but the
        // call still opens or closes the window.
        if (moreEntity != null)
        {
            this.moreEntity = moreEntity;
            getUserInfoAndShowDefinition();
        }

        if (popupWindow != null && !popupWindow.isShowing())
        {

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    anchorView.setBackgroundResource(R.color.C00000000_100);
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            anchorView.setBackgroundResource(R.color.C000000);
            popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
            // Fades the anchor backdrop from transparent to 0.8 alpha over 500 ms, and fillAfter
            // holds it at 0.8 after the animation ends.
            AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            anchorView.startAnimation(alpha);

        }
        else if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }
}
