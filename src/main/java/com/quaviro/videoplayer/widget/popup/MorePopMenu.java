/*
 * Shows a bottom sheet of actions for the current video (download, collect, share, add to playlist
 * and grant). Each tap is passed to a VideoPlayActionListener, and then the sheet closes. Unlike
 * the other popups here, the window is built in the constructor, so showMorePop can be called
 * right away. showMorePop shows the sheet, with the download and grant rows hidden or shown by its
 * flags, or dismisses it if it is already visible. Each dismissal clears the context and listener,
 * so setMvDetailInterface must be called again before later taps reach a listener.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.callback.VideoPlayActionListener;

/**
 * 更多 弹框
 *
 */
public class MorePopMenu {

    private Context             context;

    private View                anchorView;

    private View                rootView;

    private PopupWindow         popupWindow;

    /**
     * May be null. In that case every action row only closes the menu.
     */
    private VideoPlayActionListener detailListener;

    /**
     * Kept as fields because each showMorePop call sets the download and grant row visibility and
     * the collection row's selected state.
     */
    private TextView            collectionText, downloadText, grantMvText;

    /**
     * 事件点击响应处理
     */
    View.OnClickListener        clickListener = new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Each action case calls the listener first and then
                                                      // dismisses. rl_more_layout, the outer layout, only
                                                      // dismisses.
                                                      switch (v.getId()) {
                                                          case R.id.rl_more_layout:
                                                              dismissPop();
                                                              break;
                                                          case R.id.tv_more_download:
                                                              if (null != detailListener) {
                                                                  detailListener.toDownload();
                                                              }
                                                              dismissPop();
                                                              break;
                                                          case R.id.tv_more_collection:
                                                              if (null != detailListener) {
                                                                  // Passes the selected state that showMorePop set
                                                                  // from isFavor. For example, showMorePop(false,
                                                                  // true, false) makes this pass true.
                                                                  detailListener
                                                                              .toColloct(collectionText.isSelected());
                                                              }
                                                              dismissPop();
                                                              break;
                                                          case R.id.tv_more_share:
                                                              if (null != detailListener) {
                                                                  detailListener.toShare();
                                                              }
                                                              dismissPop();
                                                              break;
                                                          case R.id.tv_more_add_playlist:
                                                              if (null != detailListener) {
                                                                  detailListener.toAddplaylist();
                                                              }
                                                              dismissPop();
                                                              break;
                                                          case R.id.tv_more_grant_mv:
                                                              if (null != detailListener) {
                                                                  detailListener.toGrantMv();
                                                              }
                                                              dismissPop();
                                                              break;
                                                      }
                                                  }
                                              };

    /**
     * 构造函数
     *
     * @param context
     * @param anchorView
     */
    public MorePopMenu(Context context, View anchorView){
        this.context = context;
        this.anchorView = anchorView;
        // The window is built here, so showMorePop never sees a null popupWindow.
        this.initMorePop();
    }

    /**
     * 初始化弹出框
     */
    private void initMorePop() {
        rootView = LayoutInflater.from(context).inflate(R.layout.video_pop_more, null);
        // The height wraps the content, so the sheet grows or shrinks with the rows that are
        // visible.
        popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The transparent ColorDrawable, together with outside-touchable and focusable, lets a
        // touch outside the sheet dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.animation_up_to_down);
        grantMvText = (TextView)rootView.findViewById(R.id.tv_more_grant_mv);
        collectionText = (TextView)rootView.findViewById(R.id.tv_more_collection);
        downloadText = (TextView)rootView.findViewById(R.id.tv_more_download);
        ViewUtils.setClickListener(grantMvText, clickListener);
        ViewUtils.setClickListener(collectionText, clickListener);
        ViewUtils.setClickListener(downloadText, clickListener);
        ViewUtils.setClickListener(rootView.findViewById(R.id.tv_more_share), clickListener);
        ViewUtils.setClickListener(rootView.findViewById(R.id.tv_more_add_playlist), clickListener);
        ViewUtils.setClickListener(rootView.findViewById(R.id.rl_more_layout), clickListener);
    }

    /**
     * 界面销毁
     *
     */
    private void onDestroy() {
        // Runs on each dismissal. The window and views are kept, so the menu can be shown again,
        // but the context and listener are dropped.
        context = null;
        detailListener = null;
    }

    /**
     * 关闭弹出框
     */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 点击回调接口设置
     *
     * @param mvListener
     */
    public void setMvDetailInterface(VideoPlayActionListener mvListener) {
        // Needs to be called before each show, because every dismissal clears detailListener.
        detailListener = mvListener;
    }

    /**
     * 弹出更多的框
     */
    public void showMorePop(boolean isSupportGrantMv, boolean isFavor, boolean hideDownload) {
        // Only a hidden window is shown; a showing one is dismissed, so repeated calls toggle the
        // menu.
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    onDestroy();
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            // For example, hideDownload true with isSupportGrantMv false leaves share, collect and
            // add-to-playlist as the visible action rows.
            if (hideDownload) {
                ViewUtils.setViewState(downloadText, View.GONE);
            } else {
                ViewUtils.setViewState(downloadText, View.VISIBLE);
            }
            if (isSupportGrantMv) {
                ViewUtils.setViewState(grantMvText, View.VISIBLE);
            } else {
                ViewUtils.setViewState(grantMvText, View.GONE);
            }
            popupWindow.update();
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            // This fade runs on every show, with no dimBackground check. It goes from 0 to 0.8
            // alpha over 500 ms and holds at 0.8 after it ends.
            AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            anchorView.startAnimation(alpha);
            // Set after the window is shown. The value is what toColloct later receives.
            collectionText.setSelected(isFavor);
        } else {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

}
