/*
 * Shows a bottom-anchored "more" popup whose body is either a PlayListMoreView or an
 * MvMorePopView, chosen by the ClickMoreData type. showPop builds the window through
 * initDownLoadPop when none exists and sets the title at that point. Otherwise it toggles: when
 * the popup is hidden it adds the child view and shows it, and when it is showing it dismisses it.
 * The dismiss listener drops the window and content view and destroys the child, so the next show
 * inflates a fresh layout and child. Each child is registered with this object as its
 * PopInterface, so it can close the popup through dismissPop.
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
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.entity.ClickMoreData;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.face.PopInterface;
import com.quaviro.videoplayer.widget.MvMorePopView;
import com.quaviro.videoplayer.widget.PlayListMoreView;

public class MvMorePopWindow implements PopInterface
{

    protected PopupWindow  yDownLoadWindow;

    protected View         yView;

    protected View         yParent;

    protected boolean      yFadeBg  = false;

    private TextView       tv_title_pop;

    protected LinearLayout ll_layout;

    protected Context      yContext;

    private PlayListMoreView playListMoreView;

    private MvMorePopView mvMorePopView;

    View.OnClickListener yListener = new View.OnClickListener()
                                   {

                                       @Override
                                       public void onClick(View v)
                                       {
                                           switch (v.getId())
                                           {

                                           }
                                       }
                                   };

    public MvMorePopWindow(Context context, View parent, boolean fadeBg)
    {
        yContext = context;
        yParent = parent;
        yFadeBg = fadeBg;
    }

    private void initDownLoadPop()
    {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_pop_more_mv, null);
        // -1 is MATCH_PARENT width; the height follows the static
        // VideoPlayerActivity.yHeightMvDetail at build time.
        yDownLoadWindow = new PopupWindow(yView, -1, VideoPlayerActivity.yHeightMvDetail);

        yDownLoadWindow.setOutsideTouchable(true);
        // Focus, outside touch and a transparent background let outside taps and the back key
        // close the popup without adding any visible frame.
        yDownLoadWindow.setFocusable(true);
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        yDownLoadWindow.setAnimationStyle(R.style.animation_up_to_down);

        ll_layout = (LinearLayout)yView.findViewById(R.id.ll_layout);
        tv_title_pop = (TextView)yView.findViewById(R.id.tv_title_pop);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
    }

    public void showPop(ClickMoreData viewData)
    {
        if (yDownLoadWindow == null)
        {
            initDownLoadPop();
            // The title is set only when the window is built; because every dismissal nulls the
            // window, each opening after a dismissal takes its title from the current viewData.
            ViewUtils.setTextView(tv_title_pop, viewData.title);
        }

        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing())
        {
            // The child is added on each show, but ll_layout comes from a layout inflated again
            // after every dismissal, so children do not pile up across openings.
            addView(viewData);
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    if (yFadeBg)
                    {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                    // Releases the window and its child views but keeps yContext and yParent, so
                    // a later showPop can build the window again.
                    yDownLoadWindow = null;
                    yView = null;
                    if (playListMoreView != null)
                    {
                        playListMoreView.onDestroy();
                    }
                    if (mvMorePopView != null)
                    {
                        mvMorePopView.onDestroy();
                    }
                }
            });
            // The parent is made visible first because it serves as both the showAtLocation anchor
            // and the dimmed layer.
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yDownLoadWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            if (yFadeBg)
            {
                yParent.setBackgroundResource(R.color.C000000);
                // Alpha 0 to 0.8 over 500 ms, held at 0.8 by fillAfter until onDismiss resets the
                // background.
                AlphaAnimation alpha = new AlphaAnimation(0F, 0.8F);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                yParent.startAnimation(alpha);
            }
        } else if (yDownLoadWindow != null && yDownLoadWindow.isShowing())
        {
            // A second showPop while the popup is open closes it, which runs the listener above.
            yDownLoadWindow.dismiss();
        }
    }

    private void addView(ClickMoreData viewData)
    {
        // The same ListInfo, built from the id, type, MV flag, title and list, goes to whichever
        // child is created.
        ListInfo info = new ListInfo(viewData.id, viewData.type, viewData.isMV, viewData.title, viewData.list);
        // Types from MORE_PLAYLIST_SIMILAR up to MORE_PLAYLIST_CONTAIN, both inclusive, get the
        // playlist view; every other type gets MvMorePopView.
        if (ClickMoreData.MORE_PLAYLIST_CONTAIN >= viewData.type && viewData.type >= ClickMoreData.MORE_PLAYLIST_SIMILAR)
        {
            playListMoreView = new PlayListMoreView(yContext, null);
            // Registering this window lets the child call back into dismissPop.
            playListMoreView.registPopInterface(this);
            ll_layout.addView(playListMoreView);
            // The boolean tells the playlist view whether the type is exactly
            // MORE_PLAYLIST_SIMILAR, the lower end of the range.
            playListMoreView.setId(viewData.id, viewData.videoId, ClickMoreData.MORE_PLAYLIST_SIMILAR == viewData.type, info);
        }else{
            mvMorePopView = new MvMorePopView(yContext, null);
            mvMorePopView.registPopInterface(this);
            ll_layout.addView(mvMorePopView);
            // Without a list the child receives the id and type; with a list it receives the
            // entries directly.
            if (viewData.list == null)
            {
                mvMorePopView.setId(viewData.id, viewData.type, info);
            } else
            {
                mvMorePopView.setListData(viewData.list, info);
            }
        }
    }

    public void onDestroy()
    {
        yContext = null;
        // Call when the owner is destroyed; without the context this instance is not shown again.
        yDownLoadWindow = null;
        yParent = null;
        yView = null;
        if (playListMoreView != null)
        {
            playListMoreView.onDestroy();
        }
        if (mvMorePopView!=null) {
            mvMorePopView.onDestroy();
        }
    }

    @Override
    public void dismissPop()
    {
        // The null and isShowing checks make this do nothing before the first show or after a
        // dismissal.
        if (yDownLoadWindow != null && yDownLoadWindow.isShowing())
        {
            yDownLoadWindow.dismiss();
        }
    }

}
