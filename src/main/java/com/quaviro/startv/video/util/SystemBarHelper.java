/*
 * Static helpers that switch the status and navigation bars around a video view between immersive
 * full screen and visible bars. They adjust the view's top margin so the video sits at the screen
 * top or below the status bar.
 */
package com.quaviro.startv.video.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videoplayer.helper.ScreenUtils;

/**
 * 系统导航栏
 */
public class SystemBarHelper {
    /**
     * 透明化状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentState(Activity activity) {
        // The flag needs API 19 or later; a null activity is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && activity != null) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 取消透明化状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void clearTranslucentState(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && activity != null) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 系统状态栏。全屏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void hideSystemBar(YYTVideoView videoView){
        // From API 20 up, IMMERSIVE_STICKY is added so swiped-in bars hide again; lower levels get
        // the same flags without it.
        videoView.setSystemUiVisibility(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  :
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION );


        // The cast requires the video view's layout params to be RelativeLayout params; the margin
        // is zeroed so the full-screen video starts at the top.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)videoView.getLayoutParams();
        layoutParams.topMargin=0;
        videoView.setLayoutParams(layoutParams);

    }

    /**
     * 系统状态栏可见
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showSystemBar(YYTVideoView videoView) {
        // Replaces every earlier flag with LAYOUT_FULLSCREEN alone, so the bars return while
        // content may still lay out behind the status bar.
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 竖屏时 显示状态栏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showVerticalStateSystemBar(YYTVideoView videoView) {
        showSystemBar(videoView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The top margin equals the status bar height, so the video is not drawn under the bar
        // that LAYOUT_FULLSCREEN lets content reach.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(videoView.getContext());
        videoView.setLayoutParams(layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showSystemBarDelay(final YYTVideoView videoView){
        // Posts to the view's queue and runs about 100 ms later.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSystemBar(videoView);
            }
        },100);
    }


}
