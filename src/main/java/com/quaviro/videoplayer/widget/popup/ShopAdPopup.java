/*
 * Shows a centered ad dialog for one item, picked at random from a VideoShopAdEntity's list.
 * Tapping the ad records an "alert" statistic, opens the item's link in a web view and closes the
 * dialog; tapping close only closes it. On dismissal, playback resumes through playListener unless
 * the ad was tapped, a dimmed anchor is restored, and the window is dropped so the next showPop
 * builds a new one. onDestroy detaches the listeners and clears every reference when the owner
 * goes away.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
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
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;

import java.util.Random;

public class ShopAdPopup {

    protected Context               context;

    protected View                  anchorView;

    protected View                  contentView;

    protected PopupWindow           popupWindow;

    protected boolean               dimBackground = false;

    /**
     * The item picked by the latest showPop. A main_rl tap opens its href.
     */
    private ShopAdItem              adItem;

    /**
     * Set by an ad tap and read by the dismiss listener to skip resuming playback. It is reset on
     * each show.
     */
    private boolean                 clicked       = false;

    /**
     * Asked to resume playback when the ad closes without being tapped. It may be null after
     * onDestroy.
     */
    SuperVideoPlayer.VideoPlayCallback playListener;

    /**
     * 事件点击响应处理
     */
    View.OnClickListener            clickListener = new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          switch (v.getId()) {
                                                              case R.id.close_btn:
                                                                  dismissPop();
                                                                  break;
                                                              case R.id.main_rl:
                                                                  // Set before dismissPop is called, so that the
                                                                  // dismiss listener sees that the ad was opened.
                                                                  clicked = true;
                                                                  VideoPlayManager.getInstance().shopAdStatistic(
                                                                              "alert");
                                                                  // context must be a BaseActivity here, or the cast
                                                                  // throws ClassCastException.
                                                                  WebViewFragment.launchByVideo(
                                                                              (BaseActivity)context,
                                                                              adItem.getHref());
                                                                  dismissPop();
                                                                  break;
                                                          }
                                                      }
                                                  };

    public ShopAdPopup(Context context, View anchorView, boolean dimBackground, SuperVideoPlayer.VideoPlayCallback playListener){
        this.context = context;
        this.anchorView = anchorView;
        this.dimBackground = dimBackground;
        clicked = false;
        this.playListener = playListener;
    }

    /**
     * 初始化广告的框
     */
    private void initDownLoadPop(ShopAdItem item) {
        contentView = LayoutInflater.from(context).inflate(R.layout.video_shop_ad_pop, null);
        // Sizes are based on the screen's smaller side. For example, 1080 px gives popWidth 864
        // and popHeight 601 after the int cast. A zero reading falls back to 300 dp.
        float screenWidth = DisplayUtils.getScreenMinWidth();
        if (0.0f == screenWidth) {
            screenWidth = ScreenUtils.dip2px(context, 300.0f);
        }
        float popWidth = screenWidth * 0.8f;
        float popHeight = popWidth * 0.6967f;
        popupWindow = new PopupWindow(contentView, (int)popHeight, (int)popWidth);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        SimpleDraweeView imageView = ((SimpleDraweeView)contentView.findViewById(R.id.iv_img));
        // The image is a square whose side is popHeight, for example 601 px for a 1080 px screen.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)popHeight, (int)popHeight));
        ViewUtils.setClickListener(contentView.findViewById(R.id.close_btn), clickListener);
        // Title and image are bound only here, when the window is built, from the item passed in.
        ViewUtils.setTextView(contentView.findViewById(R.id.ad_title), item.getTitle());
        ViewUtils.setSimpleDraweeView(contentView.findViewById(R.id.iv_img), item.getImg());
        ViewUtils.setClickListener(contentView.findViewById(R.id.main_rl), clickListener);
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Call when the owner is destroyed. Listeners are detached only if the layout was inflated;
     * the context and callback are dropped, so this instance is not shown again.
     */
    public void onDestroy() {
        if (null != contentView) {
            ViewUtils.setClickListener(contentView.findViewById(R.id.close_btn), null);
            ViewUtils.setClickListener(contentView.findViewById(R.id.main_rl), null);
        }
        popupWindow = null;
        playListener = null;
        context = null;
        anchorView = null;
        clickListener = null;
    }

    /**
     * 创建弹框，随机取数组中的一个数据
     *
     * @param videoShopAdEntity
     */
    public void showPop(VideoShopAdEntity videoShopAdEntity) {
        // A new Random is made per call. nextInt(size) returns an index from 0 to size-1, and an
        // empty list makes it throw IllegalArgumentException, so the list needs at least one item.
        Random randomNum = new Random();
        int random = randomNum.nextInt(videoShopAdEntity.getAdList().size());
        adItem = videoShopAdEntity.getAdList().get(random);
        // After a dismissal the window is null, so this rebuilds the layout with the newly picked
        // item.
        if (null == popupWindow) {
            initDownLoadPop(adItem);
        }

        if (null != popupWindow && !popupWindow.isShowing()) {
            clicked = false;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Playback is resumed unless the ad was opened. The window is dropped so the
                    // next showPop rebuilds it.
                    if (!clicked && playListener != null) {
                        playListener.startToPlay();
                    }
                    if (dimBackground) anchorView.setBackgroundResource(R.color.C00000000_100);
                    popupWindow = null;
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            // The dim fade here runs 300 ms, shorter than the 500 ms used by the other popups.
            if (dimBackground) {
                anchorView.setBackgroundResource(R.color.C000000);
                AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
                alpha.setDuration(300);
                alpha.setFillAfter(true);
                anchorView.startAnimation(alpha);
            }
        } else {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
