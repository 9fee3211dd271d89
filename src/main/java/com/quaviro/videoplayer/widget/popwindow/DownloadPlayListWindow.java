/*
 * Presents a popup at the bottom of the screen that lists a play list's videos so the user can
 * pick some to download. Each opening inflates a new layout, fills a new DownloadPlayListView with
 * the entity's videos and hands it this window through PopInterface. Dismissing drops the window
 * and destroys that list view. The download button gathers the selected ids and video types into a
 * MoreEntity, closes the popup and passes the entity to the context, which must implement
 * MvDetailInterface.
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
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.face.PopInterface;
import com.quaviro.videoplayer.widget.DownloadPlayListView;

/**
 * 下载视频
 */
public class DownloadPlayListWindow implements PopInterface {

    protected Context yContext;
    protected View yParent;
    protected View yView;
    protected PopupWindow yDownLoadWindow;
    protected boolean yFadeBg = false;
    protected LinearLayout ll_layout;
    private TextView tv_download;
    private TextView tv_select_all;
    private TextView tv_title_pop;
    private DownloadPlayListView yDownloadPlayListView ;

    public DownloadPlayListWindow(Context yContext, View yParent, boolean fadeBg) {
        this.yContext = yContext;
        this.yParent = yParent;
        this.yFadeBg = fadeBg;
    }

    //-------------------初始化下载PopupWindow
    private void initDownLoadPop() {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_pop_more_mv, null);
        // The popup is full width; its height comes from the static
        // VideoPlayerActivity.yHeightMvDetail as it stands when the window is built.
        yDownLoadWindow = new PopupWindow(yView, ViewGroup.LayoutParams.MATCH_PARENT, VideoPlayerActivity.yHeightMvDetail);
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        yDownLoadWindow.setAnimationStyle(R.style.animation_up_to_down);
        ll_layout = (LinearLayout) yView.findViewById(R.id.ll_layout);
        tv_title_pop = (TextView) yView.findViewById(R.id.tv_title_pop);
        tv_download = (TextView) yView.findViewById(R.id.tv_download);
        tv_select_all = (TextView) yView.findViewById(R.id.tv_select_all);

        ViewUtils.setViewState(tv_download,View.VISIBLE);
        ViewUtils.setViewState(tv_select_all, View.VISIBLE);

        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_download), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_select_all), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.close_btn), yListener);

    }


    /**
     * 显示弹出框
     */
    public void showPop(String title ,  PlayListDetailEntity data) {
        // Returns without doing anything when there is no video list, even if the popup is open,
        // so such a call does not act as a toggle.
        if(data == null ||  data.getPlayListVideos() == null){
            return ;
        }

        // The title is set only when a window is built, which happens on the first show and again
        // after each dismiss, because onDestory clears the window.
        if (yDownLoadWindow == null) {
            initDownLoadPop();
            ViewUtils.setTextView(tv_title_pop, title);
        }

        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing()) {
            //初始化数据
            yDownloadPlayListView = new DownloadPlayListView(yContext , null);
            yDownloadPlayListView.setListData(data.getPlayListVideos());
            // Registers this window so the list view can reach it through PopInterface.
            yDownloadPlayListView.registPopInterface(this);
            //加入数据
            ll_layout.addView(yDownloadPlayListView);

            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Drops the window and destroys the list view before resetting the dimmed
                    // parent background.
                    onDestory();
                    if (yFadeBg) {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            //显示位置
            yDownLoadWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            //做背景
            if (yFadeBg) {
                // The black background fades to 0.8 alpha over 500 ms and stays there through
                // setFillAfter until dismiss resets it.
                yParent.setBackgroundResource(R.color.C000000);
                AlphaAnimation animation = new AlphaAnimation(0.0f, 0.8f);
                animation.setDuration(500);
                animation.setFillAfter(true);
                yParent.startAnimation(animation);
            }
            return;
        }

        //如果展示状态则消失
        if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            // Calling showPop with valid data while the popup is open closes it instead.
            yDownLoadWindow.dismiss();
            return;
        }
    }

    View.OnClickListener yListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_select_all:
                    if(yDownloadPlayListView != null ){
                        // Uses the button's own label as the selection state: "全选" selects all and
                        // switches the label to "全不选"; any other label clears the selection and
                        // switches the label back.
                        String currentText = tv_select_all.getText().toString() ;
                        //全选
                        if("全选".equals(currentText)){
                            yDownloadPlayListView.setSelectAll(true);
                            tv_select_all.setText("全不选");
                        }else{
                            yDownloadPlayListView.setSelectAll(false);
                            tv_select_all.setText("全选");
                        }
                    }
                    break ;
                case R.id.close_btn:
                    dismissPop();
                    break ;
                case R.id.tv_download:
                    if(yDownloadPlayListView != null ){
                        //至少选中一个才下载
                        if(yDownloadPlayListView.selectedOneMore()){
                            //准备下载数据
                            MoreEntity entity=new MoreEntity();
                            // The selection is read into the entity before dismissPop, because
                            // dismissing runs onDestory through the dismiss listener and destroys
                            // the list view.
                            entity.setIds(yDownloadPlayListView.getSelectMVIds());
                            entity.setListVideoTypes(yDownloadPlayListView.getVideoTypesList());
                            // Closes the popup, then hands the entity to the context; the cast
                            // throws ClassCastException if the context does not implement
                            // MvDetailInterface.
                            dismissPop() ;
                            ((MvDetailInterface)yContext).download(entity);
                        }else{
                            // Shown when nothing is selected; no download starts.
                            ToastUtils.showWarnToast("请选中MV");
                        }
                    }
                    break ;
            }
        }
    };

    /**
     * Called from the dismiss listener; clearing the window makes the next showPop inflate a new
     * popup and set its title.
     */
    public void onDestory() {
        yDownLoadWindow = null;
        if(yDownloadPlayListView != null){
            yDownloadPlayListView.onDestroy();
        }
    }

    /**
     * Implements PopInterface and does nothing unless the popup is currently showing.
     */
    @Override
    public void dismissPop() {
        if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }
    }
}
