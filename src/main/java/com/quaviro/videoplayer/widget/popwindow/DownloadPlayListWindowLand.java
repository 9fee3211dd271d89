/*
 * Shows a right-anchored landscape popup that lists a playlist's videos for download, with
 * select-all and download actions. showPop builds the window lazily and fills a fresh
 * DownloadPlayListView with the entity's videos. It can also fade in the parent behind the popup,
 * and a second call while the popup is showing dismisses it. Dismissal runs onDestory, which drops
 * the window and destroys the list view, so the next showPop inflates a new layout and sets the
 * title again. The download action gathers the selected ids and video types into a MoreEntity and
 * passes it to the context, which must implement MvDetailInterface.
 */
package com.quaviro.videoplayer.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.face.PopInterface;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.videoplayer.widget.DownloadPlayListView;

public class DownloadPlayListWindowLand implements PopInterface {

    protected Context yContext;
    protected View  yView;
    protected View yParent;
    protected PopupWindow yDownLoadWindow;
    protected boolean     yFadeBg = false;
    protected LinearLayout ll_layout;
    protected LinearLayout ll_main;
    private DownloadPlayListView yDownloadPlayListView;
    private TextView tv_download,tv_select_all,tv_title_pop;

    public DownloadPlayListWindowLand(Context context, View parent, boolean fadeBg) {
        yContext = context;
        yParent = parent;
        yFadeBg = fadeBg;
    }

    private void initDownLoadPop() {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_pop_more_mv_land, null);
        // The width is a fixed fraction of the screen width in pixels, truncated by the int cast:
        // on a 1920 px wide screen 0.42857143 × 1920 ≈ 822.86, giving 822 px, while the height
        // fills the parent.
        yDownLoadWindow = new PopupWindow(yView, (int)(0.42857143f*ScreenUtils.getWidthInPx(yContext)),
                ViewGroup.LayoutParams.MATCH_PARENT);
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        yDownLoadWindow.setAnimationStyle(R.style.animation_right_to_left);

        ll_layout = (LinearLayout) yView.findViewById(R.id.ll_layout);
        tv_title_pop = (TextView) yView.findViewById(R.id.tv_title_pop);
        tv_download = (TextView) yView.findViewById(R.id.tv_download);
        tv_select_all = (TextView) yView.findViewById(R.id.tv_select_all);
        ll_main = (LinearLayout) yView.findViewById(R.id.rl_layout);

        ViewUtils.setViewState(tv_download,View.VISIBLE);
        ViewUtils.setViewState(tv_select_all,View.VISIBLE);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_download), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_select_all), yListener);
    }

    /**
     * 根据列表信息显示popwindow
     * @param title title
     * @param entity 列表信息
     */
    public void showPop(final String title, PlayListDetailEntity entity) {
        // Without an entity or a video list nothing happens, and a popup that is already showing
        // is not dismissed either.
        if(entity == null || entity.getPlayListVideos() == null) {
            return;
        }
        if (yDownLoadWindow == null) {
            initDownLoadPop();
            // The title is set only when the layout is inflated; because dismissal nulls the
            // window, that happens again on every show after a dismiss.
            ViewUtils.setTextView(tv_title_pop,title);
        }
        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing()) {
            // A new list view is created and added to ll_layout each time the popup opens, and
            // since dismissal forces a fresh inflation, ll_layout here normally comes from that
            // new layout.
            yDownloadPlayListView = new DownloadPlayListView(yContext,null);
            yDownloadPlayListView.setListData(entity.getPlayListVideos());
            // Registers this object as the view's PopInterface, whose dismissPop is implemented
            // below.
            yDownloadPlayListView.registPopInterface(this);
            ll_layout.addView(yDownloadPlayListView);
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Releases the window and the list view before the background is reset, so the
                    // next showPop starts again from initDownLoadPop.
                    onDestory();
                    if (yFadeBg) {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                }
            });
            ViewUtils.setViewState(yParent,View.VISIBLE);
            yDownLoadWindow.showAtLocation(yParent, Gravity.RIGHT, 0, 0);
            if (yFadeBg) {
                yParent.setBackgroundResource(R.color.C000000);
                // Fades the parent's black background from transparent to 0.8 alpha over 500 ms;
                // setFillAfter holds 0.8 after the animation ends, and onDismiss later swaps the
                // background resource.
                AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                yParent.startAnimation(alpha);
            }
        } else if(yDownLoadWindow != null && yDownLoadWindow.isShowing()){
            yDownLoadWindow.dismiss();
        }
    }

    View.OnClickListener yListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_select_all://全选//全不选
                    if(yDownloadPlayListView != null) {
                        // The button's current label decides the toggle: the select-all label
                        // selects every item and flips to the deselect-all label, and any other
                        // label deselects everything and flips back.
                        if("全选".equals(tv_select_all.getText().toString())) {
                            yDownloadPlayListView.setSelectAll(true);
                            tv_select_all.setText("全不选");
                        } else {
                            yDownloadPlayListView.setSelectAll(false);
                            tv_select_all.setText("全选");
                        }
                    }
                    break;
                case R.id.tv_download://下载
                    if(yDownloadPlayListView.selectedOneMore()) {
                        // Ids and video types are read before dismissPop because dismissing runs
                        // onDestory, which calls onDestroy on this list view.
                        MoreEntity entity = new MoreEntity();
                        entity.setIds(yDownloadPlayListView.getSelectMVIds());
                        entity.setListVideoTypes(yDownloadPlayListView.getVideoTypesList());
                        dismissPop();
                        ((MvDetailInterface)yContext).download(entity);
                    } else {
                        // With nothing selected the popup stays open and only a warning toast is
                        // shown.
                        ToastUtils.showWarnToast("请选中MV");
                    }
                    break;
                case R.id.tv_cancel:
                    dismissPop();
                    break;
                default:
                    break;
            }
        }
    };

    public void onDestory() {
        // Nulling the window makes the next showPop rebuild everything, while the list view
        // reference is kept and only its onDestroy is called.
        yDownLoadWindow = null;
        if(yDownloadPlayListView != null) {
            yDownloadPlayListView.onDestroy();
        }
    }

    @Override
    public void dismissPop() {
        // Does nothing when the popup was never built or is not showing; otherwise the dismissal
        // fires the onDismiss listener set in showPop.
        if(yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }
    }
}
