/*
 * Shows a bottom popup, as high as VideoSurfaceView.loadingHeight. Its body is either a
 * PlayListMoreView or an MvMorePopView, chosen by the ListInfo type. When the window is hidden,
 * showPop inflates the layout if needed, sets the title, adds a new child view that gets this
 * object as its dismiss interface, and shows the popup. When the window is showing, showPop only
 * dismisses. Dismissal undims the anchor and releases the window and child views, so the next show
 * starts from a new layout; onDestroy also drops the context and anchor.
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

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.callback.PopupDismissListener;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.widget.MvMorePopView;
import com.quaviro.videoplayer.widget.PlayListMoreView;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

/**
 * Child views get this object through registPopInterface, so they can close the popup by calling
 * dismissPop.
 */
public class VideoMorePopup implements PopupDismissListener {

    protected Context       context;

    protected View          anchorView;

    protected View          contentView;

    protected LinearLayout  containerLayout;

    protected PopupWindow   popupWindow;

    /**
     * When true, the anchor is painted black and faded in on show, and painted back on dismissal.
     */
    protected boolean       dimBackground = false;

    /**
     * A PlayListMoreView is created for a playlist type and an MvMorePopView for any other type.
     * releaseWindow tears down whichever of the two fields is set.
     */
    private PlayListMoreView playListMoreView;

    private TextView        titleText;

    private MvMorePopView   mvMorePopView;

    /**
     * 事件点击响应处理
     */
    View.OnClickListener    clickListener = new View.OnClickListener() {
                                              // Only close_btn is handled; tv_cancel and rl_layout get
                                              // this listener only to consume their clicks.
                                              @Override
                                              public void onClick(View v) {
                                                  switch (v.getId()) {
                                                      case R.id.close_btn:
                                                          dismissPop();
                                                          break;
                                                  }
                                              }
                                          };

    public VideoMorePopup(Context context, View anchorView, boolean dimBackground){
        this.context = context;
        this.anchorView = anchorView;
        this.dimBackground = dimBackground;
    }

    /**
     * Types from MIN_PLAYLIST_TYPE to MAX_PLAYLIST_TYPE, both included, get a PlayListMoreView;
     * any other type gets an MvMorePopView. The child is added to containerLayout before its data
     * is set.
     */
    private void addView(ListInfo info) {
        if (ListInfo.MAX_PLAYLIST_TYPE >= info.type && info.type >= ListInfo.MIN_PLAYLIST_TYPE) {
            playListMoreView = new PlayListMoreView(context, null);
            playListMoreView.registPopInterface(this);
            containerLayout.addView(playListMoreView);
            // The boolean argument is true only when info.type equals MIN_PLAYLIST_TYPE.
            playListMoreView.setId(info.id, info.subId, ListInfo.MIN_PLAYLIST_TYPE == info.type, info);
        } else {
            mvMorePopView = new MvMorePopView(context, null);
            mvMorePopView.registPopInterface(this);
            containerLayout.addView(mvMorePopView);
            // With no preloaded listData, the view gets the id and type. Otherwise the list is
            // handed over as it is.
            if (null == info.listData) {
                mvMorePopView.setId(info.id, info.type, info);
            } else {
                mvMorePopView.setListData(info.listData, info);
            }
        }
    }

    private void initDownLoadPop() {
        contentView = LayoutInflater.from(context).inflate(R.layout.video_pop_more_mv, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    VideoSurfaceView.loadingHeight);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.animation_up_to_down);
        // containerLayout is reassigned on every inflate, so addView always adds to the current
        // layout.
        containerLayout = (LinearLayout)contentView.findViewById(R.id.ll_layout);
        titleText = (TextView)contentView.findViewById(R.id.tv_title_pop);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_cancel), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.rl_layout), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.close_btn), clickListener);
    }

    @Override
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * popupWindow, contentView, context and anchorView are nulled, so this instance is not shown
     * again. The hosted child views are torn down as well.
     */
    public void onDestroy() {
        context = null;
        anchorView = null;
        releaseWindow();
    }

    // Drops the window and its layout and tears down the hosted child views.
    private void releaseWindow() {
        // With popupWindow null, the next showPop calls initDownLoadPop again and gets a fresh
        // layout.
        popupWindow = null;
        contentView = null;
        if (playListMoreView != null) {
            playListMoreView.onDestroy();
        }
        if (mvMorePopView != null) {
            mvMorePopView.onDestroy();
        }
    }

    /**
     * The title is set only when the layout has just been inflated. Since dismissal drops the
     * layout, that happens on each show after a dismissal.
     */
    public void showPop(ListInfo info) {
        if (null == popupWindow) {
            initDownLoadPop();
            ViewUtils.setTextView(titleText, info.title);
        }

        if (null != popupWindow && !popupWindow.isShowing()) {
            // A new child view is added on each show. Because dismissal drops the old layout,
            // child views do not pile up across shows.
            addView(info);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undims the anchor, then releases the window and child views. Context and
                    // anchorView are kept so the next showPop inflates a fresh layout.
                    if (dimBackground) anchorView.setBackgroundResource(R.color.C00000000_100);
                    releaseWindow();
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            new TextView(context).setTextColor(context.getResources().getColor(R.color.C000000));
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            if (dimBackground) {
                anchorView.setBackgroundResource(R.color.C000000);
                // The fade goes from 0 to 0.8 alpha over 500 ms, and fillAfter keeps the anchor
                // translucent until dismissal paints it back.
                AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
                alpha.setDuration(500);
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
