/*
 * Shows a bottom-anchored popup that holds a RepliedCommentView for one comment, sized to
 * VideoPlayerActivity.yHeightMvDetail, and can dim the parent view behind it. showPop builds the
 * popup through initDownLoadPop on its first call. After that it toggles: a call while the popup
 * is hidden binds the comment and shows it, and a call while it is showing dismisses it.
 * addNewComment and addCommentSupport pass updates to the comment view once it exists. Every
 * dismissal, whether from the close button, dismissPop or the toggle, runs the dismiss listener,
 * which restores the parent background and then calls onDestroy.
 */
package com.quaviro.videoplayer.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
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
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.utils.VideoUtil;
import com.quaviro.videoplayer.widget.RepliedCommentView;

public class MoreCommentsWindow
{
    protected Context yContext;

    protected PopupWindow yDownLoadWindow;

    protected View yView;

    protected View yParent;

    protected boolean yFadeBg = false;

    private LinearLayout         ll_content;

    private int              id;

    private RepliedCommentView replied_comment_view;

    private int              commentId;

    protected String         posterPic;

    public MoreCommentsWindow(Context context, View parent, boolean fadeBg, String mPosterPic)
    {
        yContext = context;
        yParent = parent;
        yFadeBg = fadeBg;
        posterPic = mPosterPic;
    }

    private void initDownLoadPop()
    {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_pop_more_comment, null);
        // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the parent's width;
        // its height is the static yHeightMvDetail as read at build time.
        yDownLoadWindow = new PopupWindow(yView, -1, VideoPlayerActivity.yHeightMvDetail);

        // Focus, outside touch and a non-null background together let outside taps and the back
        // key close the popup; the transparent drawable keeps the layout's own look.
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        yDownLoadWindow.setAnimationStyle(R.style.animation_up_to_down);

        ll_content = (LinearLayout)yView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_content.getLayoutParams();
        // The inner content is forced to the window's height, so the comment area fills the popup
        // whatever height the layout XML gives it.
        params.height = VideoPlayerActivity.yHeightMvDetail;
        ll_content.setLayoutParams(params);
        replied_comment_view = (RepliedCommentView)yView.findViewById(R.id.replied_comment_view);

        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.close_btn), yListener);
        VideoUtil.burBackground(null, yContext, ll_content);

    }

    /**
     * ll_content is assigned only in initDownLoadPop, so call this after the first showPop.
     */
    public void setLlContentState(int state)
    {
        ViewUtils.setViewState(ll_content, state);
    }

    public void addNewComment(CommentEntity item)
    {
        // replied_comment_view is null until the first showPop inflates the layout; comments that
        // arrive before then are dropped, not queued.
        if (replied_comment_view != null)
        {
            replied_comment_view.addNewComment(item);
        }
    }

    public void addCommentSupport(long commentId)
    {
        // Same guard as addNewComment: support updates that arrive before the popup is built are
        // ignored.
        if (replied_comment_view != null)
        {
            replied_comment_view.addCommentSupport(commentId);
        }
    }

    public void showPop(CommentEntity item, boolean isPlayList)
    {
        if (yDownLoadWindow == null)
        {
            initDownLoadPop();
        }

        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing())
        {
            // The comment view is bound on every show, not only at build time, so each opening
            // reflects the item passed in.
            replied_comment_view.setId(item, isPlayList);
            // The listener is set again on each show, and it runs on every dismissal path,
            // including the else branch below and dismissPop.
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    if (yFadeBg)
                    {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                    onDestroy();
                }
            });
            // The parent is made visible first because it is both the anchor whose window
            // showAtLocation uses and the layer that gets dimmed.
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yDownLoadWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            if (yFadeBg)
            {
                yParent.setBackgroundResource(R.color.C000000);
                // Fades the parent from alpha 0 to 0.8 over 500 ms; fillAfter holds 0.8 while the
                // popup is open.
                AlphaAnimation alpha = new AlphaAnimation(0F, 0.8F);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                yParent.startAnimation(alpha);
            }
        } else if (yDownLoadWindow != null && yDownLoadWindow.isShowing())
        {
            yDownLoadWindow.dismiss();
        }
    }

    public void setInvisiable(boolean invisiable)
    {
        if (yView != null)
        {
            if (invisiable)
            {
                yView.setVisibility(View.INVISIBLE);
            } else
            {
                yView.setVisibility(View.VISIBLE);
            }
        }
    }

    View.OnClickListener yListener = new View.OnClickListener()
                                   {

                                       @Override
                                       public void onClick(View v)
                                       {
                                           switch (v.getId())
                                           {
                                               // Closing goes through dismissPop, so the dismiss
                                               // listener restores the parent and releases the
                                               // comment view.
                                               case R.id.close_btn:
                                               {
                                                   dismissPop();
                                               }
                                                   break;
                                           }
                                       }
                                   };

    public void dismissPop()
    {
        // The null and isShowing checks make this do nothing when the popup was never built or is
        // already closed.
        if (yDownLoadWindow != null && yDownLoadWindow.isShowing())
        {
            yDownLoadWindow.dismiss();
        }
    }

    private void onDestroy()
    {
        yContext = null;
        if (replied_comment_view!=null) {
            replied_comment_view.onDestroy();
        }
    }

}
