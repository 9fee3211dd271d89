/*
 * Shows a centered shop ad, picked at random from a VideoShopAdEntity, as a popup over the player,
 * and can dim the parent view. showPop picks one ad, builds the window for it when none exists and
 * shows it, or dismisses the popup if it is already showing. The window size comes from
 * DisplayUtils.getScreenMinWidth, and the popup holds a square image, a title and a close button.
 * The dismiss listener resumes playback through the VideoPlayCallbackImpl unless the dismissal
 * came from tapping the ad, which opens the ad link in a WebViewFragment. isClickAd carries that
 * choice from the click handler to the dismiss listener.
 */
package com.quaviro.videoplayer.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.ShopAdItem;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;

import java.util.Random;

/**
 * 电商广告弹出框
 */
public class ShopAdPopWindow
{
    protected Context             yContext;

    protected PopupWindow         yShopAdPopWindow;

    protected View                yView;
    protected View                yParent;

    protected boolean             yFadeBg = false;

    protected View ll_dlg_bg;
    protected SimpleDraweeView iv_img;
    /**
     * Resumes playback when the ad closes without a click; it may be null, which the dismiss
     * listener checks before calling it.
     */
    SuperVideoPlayer.VideoPlayCallbackImpl yVideoPlayCallback;

    private VideoShopAdEntity yVideoShopAdEntity;
    private ShopAdItem        yShopAdItem;
    private static final float widthRatio = 0.6967f;// 宽度比例
    /**
     * The popup height is this fraction of the base size, and the width is widthRatio times that
     * height.
     */
    private static final float heightBScreenHeight = 0.8f;

    /**
     * Set by the ad click before dismissPop and read in onDismiss; it is reset to false on each
     * show.
     */
    private boolean isClickAd = false;

    public ShopAdPopWindow(Context context, View parent, boolean fadeBg, SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback)
    {
        yContext = context;
        yParent = parent;
        yFadeBg = fadeBg;
        isClickAd = false;
        yVideoPlayCallback = mVideoPlayCallback;
    }

    private void initDownLoadPop(ShopAdItem shopAdItem)
    {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_shop_ad_pop, null);
        // Base size; if DisplayUtils reports 0, a fallback of 300 dp converted to pixels is used.
        float height = DisplayUtils.getScreenMinWidth();
        if (0 == height)
        {
            height = ScreenUtils.dip2px(yContext, 300);
        }
        // Example: a base of 1080 px gives a height of 864 and a width of 864 × 0.6967 ≈ 601.9,
        // which is truncated to a 601 × 864 popup.
        height *= heightBScreenHeight;
        float width = height * widthRatio;
        yShopAdPopWindow = new PopupWindow(yView, (int)width, (int)height);

        yShopAdPopWindow.setOutsideTouchable(true);
        yShopAdPopWindow.setFocusable(true);
        yShopAdPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        yShopAdPopWindow.setAnimationStyle(R.style.popupAnimation);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView)yView.findViewById(R.id.iv_img);
        // The image is made a width-by-width square, 601 × 601 in that example, and the rest of
        // the height is left for the remaining layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)width, (int)width);
        simpleDraweeView.setLayoutParams(params);

        ViewUtils.setClickListener(yView.findViewById(R.id.close_btn), yListener);
        // The title and image come from the item passed in at build time, so a newly picked item
        // appears only once the window has been rebuilt after a dismissal.
        ViewUtils.setTextView(yView.findViewById(R.id.ad_title), shopAdItem.getTitle());
        ViewUtils.setSimpleDraweeView(yView.findViewById(R.id.iv_img), shopAdItem.getImg());
        ViewUtils.setClickListener(yView.findViewById(R.id.main_rl), yListener);
    }

    public void showPop(VideoShopAdEntity entity)
    {
        // adList must not be empty, because Random.nextInt(0) throws IllegalArgumentException; an
        // ad is drawn on every call, including one that only closes the popup.
        int index = new Random().nextInt(entity.getAdList().size());
        yShopAdItem = entity.getAdList().get(index);
        if (yShopAdPopWindow == null)
        {
            initDownLoadPop(yShopAdItem);
        }
        if (yShopAdPopWindow != null && !yShopAdPopWindow.isShowing())
        {
            // Cleared before each show so that a click from an earlier showing does not stop
            // playback from resuming.
            isClickAd = false;
            yShopAdPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    // Playback resumes after a plain close, an outside tap or the back key; after
                    // an ad tap the web page opens instead.
                    if(!isClickAd&&yVideoPlayCallback!=null){
                        yVideoPlayCallback.startToPlay();
                    }
                    if (yFadeBg)
                    {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                    // Only the window is dropped here, so the next showPop rebuilds it with its
                    // new item; the other references are released in onDestroy.
                    yShopAdPopWindow = null;
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            // Centered on the parent rather than at the bottom, with a 300 ms fade to alpha 0.8
            // that fillAfter holds.
            yShopAdPopWindow.showAtLocation(yParent, Gravity.CENTER, 0, 0);
            if (yFadeBg)
            {

                yParent.setBackgroundResource(R.color.C000000);
                AlphaAnimation alpha = new AlphaAnimation(0F, 0.8f);
                alpha.setDuration(300);
                alpha.setFillAfter(true);
                yParent.startAnimation(alpha);
            }
        } else if (yShopAdPopWindow != null && yShopAdPopWindow.isShowing())
        {
            // A call while the popup is showing closes it, which runs the dismiss listener above.
            yShopAdPopWindow.dismiss();
        }
    }

    View.OnClickListener yListener = new View.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(View v)
                                       {
                                           switch (v.getId())
                                           {
                                               case R.id.close_btn:
                                               {
                                                   dismissPop();
                                                   break;
                                               }
                                               case R.id.main_rl:
                                               {
                                                   // This must be set before dismissPop, so the dismiss
                                                   // listener sees it and skips startToPlay.
                                                   isClickAd = true;
                                                   VideoContorller.getInstance().shopAdStatistic("alert");
                                                   // yContext must be a BaseActivity here; any other
                                                   // Context makes the cast throw ClassCastException.
                                                   WebViewFragment.launch((BaseActivity)yContext, yShopAdItem.getHref());

                                                   dismissPop();
                                               }
                                           }
                                       }
                                   };

    /**
     * Call when the owner is destroyed. It detaches the click listeners and drops the callback, context,
     * parent and listener references.
     */
    public void onDestroy()
    {
        if (yView != null)
        {
            ViewUtils.setClickListener(yView.findViewById(R.id.close_btn), null);
            ViewUtils.setClickListener(yView.findViewById(R.id.main_rl), null);
        }
        yShopAdPopWindow = null;
        yVideoPlayCallback = null;
        yContext = null;
        yParent = null;
        yListener = null;
    }

    public void dismissPop()
    {
        // The null and isShowing checks make this do nothing before a show or after onDismiss has
        // dropped the window.
        if (yShopAdPopWindow != null && yShopAdPopWindow.isShowing())
        {
            yShopAdPopWindow.dismiss();
        }
    }

}
