/*
 * Shows a bottom popup, as high as VideoSurfaceView.loadingHeight, that hosts a RepliedCommentView
 * for one comment and passes support and new-comment events on to it. The window is inflated on
 * the first showPop. Calling showPop again while the popup is showing dismisses it instead, so the
 * method acts as a toggle. On dismissal, the listener set in showPop restores the anchor
 * background when dimming is on, then clears the context and tears down the hosted view.
 * addCommentSupport and addNewComment do nothing until the window has been built.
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

import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.widget.RepliedCommentView;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

public class CommentPopup2 {

    protected Context       context;

    /**
     * The popup is positioned against this view, and it is the view that gets painted and faded
     * when dimBackground is set.
     */
    protected View          anchorView;

    protected View          contentView;

    protected PopupWindow   popupWindow;

    /**
     * When true, showPop paints the anchor black and fades it in, and dismissal paints it back
     * with C00000000_100.
     */
    protected boolean       dimBackground = false;

    protected String        tag;

    /**
     * The layout's ll_content container. Its height is forced to loadingHeight, and
     * setLlContentState changes its state.
     */
    private LinearLayout    containerLayout;

    private RepliedCommentView repliedCommentView;

    /**
     * 事件点击响应处理
     */
    View.OnClickListener    clickListener = new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Only close_btn has a case here. tv_cancel and
                                                  // rl_layout are given this listener too, but their
                                                  // clicks match no case and do nothing.
                                                  switch (v.getId()) {
                                                      case R.id.close_btn:
                                                          dismissPop();
                                                          break;
                                                  }
                                              }
                                          };

    public CommentPopup2(Context context, View anchorView, boolean dimBackground, String tag){
        this.context = context;
        this.anchorView = anchorView;
        this.dimBackground = dimBackground;
        this.tag = tag;
    }

    /**
     * Builds the window. It must run before repliedCommentView or containerLayout is used. The
     * window is focusable and outside-touchable with a transparent ColorDrawable background, so a
     * touch outside it can dismiss it.
     */
    private void initDownLoadPop() {
        contentView = LayoutInflater.from(context).inflate(R.layout.video_pop_more_comment, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    VideoSurfaceView.loadingHeight);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.animation_up_to_down);
        containerLayout = (LinearLayout)contentView.findViewById(R.id.ll_content);
        // The container's layout height is overwritten so that it matches the window height passed
        // to the PopupWindow.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)containerLayout.getLayoutParams();
        params.height = VideoSurfaceView.loadingHeight;
        containerLayout.setLayoutParams(params);
        repliedCommentView = (RepliedCommentView)contentView.findViewById(R.id.replied_comment_view);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_cancel), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.rl_layout), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.close_btn), clickListener);
    }

    /**
     * Called from the dismiss listener. It drops the context and lets the replied-comment view
     * release its own resources.
     */
    private void onDestroy() {
        context = null;
        if (repliedCommentView != null) {
            repliedCommentView.onDestroy();
        }
    }

    public void addCommentSupport(long commentId) {
        if (repliedCommentView != null) {
            repliedCommentView.addCommentSupport(commentId);
        }
    }

    public void addNewComment(CommentEntity resultEntity) {
        if (repliedCommentView != null) {
            repliedCommentView.addNewComment(resultEntity);
        }
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * true hides the content with INVISIBLE, which keeps its space; false shows it again. Before
     * the first showPop, contentView is null and nothing happens.
     */
    public void setInvisiable(boolean flag) {
        if (null != contentView) {
            if (flag) {
                contentView.setVisibility(View.INVISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLlContentState(int state){
        ViewUtils.setViewState(containerLayout, state);
    }

    /**
     * On a hidden window this binds the comment, installs the dismiss listener and shows at the
     * bottom. On a showing window it only dismisses.
     */
    public void showPop(CommentEntity commentEntity, boolean showVideo) {
        if (null == popupWindow) {
            initDownLoadPop();
        }

        if (null != popupWindow && !popupWindow.isShowing()) {
            // The comment and showVideo flag are bound before showAtLocation, so the view has its
            // data when it appears.
            repliedCommentView.setId(commentEntity, showVideo);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (dimBackground) anchorView.setBackgroundResource(R.color.C00000000_100);
                    onDestroy();
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            if (dimBackground) {
                anchorView.setBackgroundResource(R.color.C000000);
                // The anchor is first made black, then faded from 0 to 0.8 alpha over 500 ms.
                // fillAfter holds it at 0.8, which gives a translucent dim behind the popup.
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
