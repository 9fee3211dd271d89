/*
 * Shows a full-screen popup anchored at the bottom that hosts a PopMvMoreView, and each showPop
 * call toggles it open or closed. The PopupWindow is built lazily once and then reused. The hosted
 * view is created on every show and torn down by the dismiss listener, so the container never
 * holds two copies. With fadeBg set, the popup's own container gets a black background faded up to
 * 0.8 alpha while open, and that background is cleared on dismiss.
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

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.widget.base.PopMvMoreView;

/**
 * 公共背景的popWindow显示
 */
public class CommonPopWindow {

    protected Context yContext ;
    protected View yParent ;
    protected View yView ;
    protected PopupWindow yDownLoadWindow ;
    protected boolean yFadeBg  = false ;
    protected LinearLayout ll_layout ;
    protected View close_btn ;
    protected PopMvMoreView yPopMvMoreView ;
    /**
     * Keeps the view passed to the constructor, because initDownLoadPop later points yParent at
     * the popup's inner layout while showAtLocation still needs a view from the caller's window.
     */
    private View yAnchor ;

    public CommonPopWindow(Context yContext, View yParent ,boolean fadeBg) {
        this.yContext = yContext;
        this.yParent = yParent;
        this.yAnchor = yParent;
        this.yFadeBg = fadeBg ;
    }

    //-------------------初始化下载PopupWindow
    private void initDownLoadPop(){
        yView =  LayoutInflater.from(yContext).inflate(R.layout.video_pop_more_mv, null);
        yDownLoadWindow = new PopupWindow(yView ,  ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        yDownLoadWindow.setAnimationStyle(R.style.animation_up_to_down);
        ll_layout = (LinearLayout)yView.findViewById(R.id.rl_layout) ;
        // From here on, the visibility and fade changes in showPop act on the popup's own
        // container rather than on the view passed in.
        yParent = ll_layout ;

        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.close_btn), yListener);
    }

    /**
     * 显示弹出框
     */
    public void showPop() {
        if(yDownLoadWindow == null){
            initDownLoadPop();
        }

        // When the popup is closed this branch attaches the more-view and opens it; when it is
        // open, the branch below dismisses it, so repeated calls alternate.
        if(yDownLoadWindow != null && !yDownLoadWindow.isShowing()){
            //初始化数据
            if(yPopMvMoreView == null){
                yPopMvMoreView = new PopMvMoreView(yContext , null);
            }
            //加入数据
            ll_layout.addView(yPopMvMoreView);

            // The listener is set again on every show. It restores the transparent background when
            // fading is on, then detaches the more-view so the next show can add a fresh one
            // without addView finding it already parented.
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(yFadeBg){
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                    onDestroy();
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            //显示位置
            yDownLoadWindow.showAtLocation(yAnchor , Gravity.BOTTOM ,0 , 0 );
            //做背景
            if(yFadeBg){
                yParent.setBackgroundResource(R.color.C000000);
                // Fades from transparent to 0.8 alpha over 500 ms; setFillAfter holds the 0.8
                // level afterwards instead of letting the view snap back to fully opaque black.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 0.8f);
                animation.setDuration(500);
                animation.setFillAfter(true);
                yParent.startAnimation(animation);
            }
            return ;
        }

        //如果展示状态则消失
        if(yDownLoadWindow != null && yDownLoadWindow.isShowing()){
            yDownLoadWindow.dismiss();
            return ;
        }
    }

    public void dismissPop(){
        if(yDownLoadWindow != null && yDownLoadWindow.isShowing()){
            yDownLoadWindow.dismiss();
        }
    }

    View.OnClickListener yListener = new  View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.close_btn:
                    dismissPop();
                    break;
            }
        }
    };

    /**
     * Runs on every dismiss. It detaches and releases the more-view; a new one is made on the
     * next show.
     */
    private void onDestroy(){
        if(yPopMvMoreView != null){
            ll_layout.removeView(yPopMvMoreView);
            yPopMvMoreView.onDestroy();
            yPopMvMoreView = null ;
        }
    }
}
