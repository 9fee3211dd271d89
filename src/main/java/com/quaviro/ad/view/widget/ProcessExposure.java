/*
 * Tracks whether an ad view is on screen and reports its impression URLs through TrackingReporter.
 * generateData, generateTabAdData or generateVideoAdData makes the view visible and builds
 * exposurePoller, but only when none exists yet. The poller's polling() reads the view's screen
 * position and decides visibleInWindow against the screen size measured at construction. It then
 * reports when the view is both visible and shown. The three variants differ in the region counted
 * as on screen. Attaching to a window clears the report flags and calls setSendMessage, detaching
 * calls setRemoveMessage and keeps the poller, and onDestroy also drops it.
 */
package com.quaviro.ad.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.ad.view.PollingHandler;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.utils.AppLogger;

public class ProcessExposure extends BaseAdView {

    // 屏幕高度
    private int screenHeight;

    // 屏幕宽度
    private int screenWidth;

    /**
     * Guards the second report path, which fires when the view becomes shown again while its
     * position stays on screen; cleared whenever isShown() is false.
     */
    private boolean impressionShownSent;

    // 是否在窗口内可见
    private boolean visibleInWindow = false;

    // 是否被曝光
    private boolean impressionSent = false;

    //获取自身位置信息的容器
    private int[] locationOnScreen = new int[2];

    //轮训机制
    protected PollingHandler exposurePoller;

    /**
     * When false, generateData and generateTabAdData never create a poller; generateVideoAdData
     * ignores it.
     */
    protected boolean handlerEnabled = true;

    /**
     * Set together with impressionSent by the main report; cleared when the view is off screen or
     * not shown, which lets the second path report again on a later poll.
     */
    private boolean exposureTracking = false;

    public ProcessExposure(Context context) {

        super(context);

        // The context must be an Activity because measureScreen casts it; the screen size is read
        // only in the constructors, so a later size change is not seen.
        this.measureScreen(context);
    }

    public ProcessExposure(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.measureScreen(context);
    }

    public ProcessExposure(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        this.measureScreen(context);
    }

    /**
     * 测量屏幕大小
     */
    private void measureScreen(Context context) {

        // 得到实例,然后用这实例测量获取设备屏幕
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 屏幕高度
        screenHeight = dm.heightPixels;

        // 窗口的宽度
        screenWidth = dm.widthPixels;
    }

    protected void generateData() {

        if (currentEntity != null) {

            this.setVisibility(View.VISIBLE);

            // The null check builds the poller only once per view, until onDestroy clears it.
            if (exposurePoller == null && handlerEnabled) {

                this.initHandler();
            }
        }
    }

    /**
     * 更新数据
     */
    protected void generateTabAdData() {

        if (currentEntity != null) {
            this.setVisibility(View.VISIBLE);
            if (exposurePoller == null && handlerEnabled) {
                this.initTabHandler();
            }
        }
    }
    /**
     * 视频页图片广告曝光
     */
    protected void generateVideoAdData() {

        if (currentEntity != null) {
            this.setVisibility(View.VISIBLE);
            // Unlike the other two paths, this one does not consult handlerEnabled.
            if (exposurePoller == null) {
                this.initVideoHandler();
            }
        }
    }

    /**
     * 轮询器
     */
    protected void initHandler() {

        // Each polling() call recomputes visibility from scratch, and every off-screen branch also
        // clears impressionSent and exposureTracking, so scrolling back on screen reports a fresh
        // impression.
        exposurePoller = new PollingHandler(new PollingHandler.PollingListener() {

            @Override
            public void polling() {

                // 广告位当前位置
                ProcessExposure.this.getLocationOnScreen(locationOnScreen);

                /*
                 * 在屏幕内或者之外
                 */

                if (locationOnScreen[1] == 0 && locationOnScreen[0] == 0) {

                    // A position of exactly (0,0) counts as off screen, even for a view placed at
                    // the top-left corner.
                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[1] >= screenHeight) { // 广告的位置是否超出屏幕

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if ((locationOnScreen[1] + getHeight() <= 5)) {

                    // The bottom edge is within 5 px of the screen top or above it: for example y
                    // = -200 with height 204 gives 4, so the view is not visible.
                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[0] + getWidth() <= 5) { // 是否超出屏幕左边缘

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[0] >= screenWidth) { // 是否超出屏幕宽度

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else {

                    visibleInWindow = true;
                }

                // 发送曝光统计

                if (visibleInWindow && !impressionSent && !exposureTracking && ProcessExposure.this.isShown()) {

                    // First report after coming on screen: with both flags clear it sends the URLs
                    // and sets both flags, which also blocks the second path on this same poll.
                    TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
                    impressionSent = true;
                    exposureTracking = true;
                }

                if (visibleInWindow && !impressionShownSent && ProcessExposure.this.isShown() && !exposureTracking) {

                  // Second path: after isShown() went false while the view stayed positioned on
                  // screen, impressionSent is still true but exposureTracking and
                  // impressionShownSent were cleared, so being shown again reports once more.
                  TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
                    impressionShownSent = true;
                }

                if (!ProcessExposure.this.isShown()) {

                    // Runs after both report checks, so the clearing takes effect from the next
                    // poll.
                    impressionShownSent = false;
                    exposureTracking = false;
                }
            }
        });
    }

    protected void initTabHandler() {

        exposurePoller = new PollingHandler(new PollingHandler.PollingListener() {

            @Override
            public void polling() {

                int iViewHeight = 50;
                // Recomputed on every poll: 50dp converted to pixels, a strip at the bottom of the
                // screen that does not count as visible.
                final int yy = DisplayUtils.dip2px(context, iViewHeight);

                // 广告位当前位置
                ProcessExposure.this.getLocationOnScreen(locationOnScreen);

                //在屏幕内或者之外
                if (locationOnScreen[1] == 0 && locationOnScreen[0] == 0) {
                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;
                } else if (locationOnScreen[1] >= screenHeight - yy) {
                    // 广告的位置是否超出屏幕


                    visibleInWindow = false;
                    // The top edge must lie above screenHeight - yy: if yy is 150 px on a 1920 px
                    // screen, a top at 1770 or lower counts as off screen.
                    impressionSent = false;
                    exposureTracking = false;

                } else if ((locationOnScreen[1] + getHeight() <= 5)) {

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[0] + getWidth() <= 5) {
                    // 是否超出屏幕左边缘
                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[0] >= screenWidth) {
                    // 是否超出屏幕宽度
                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else {
                    visibleInWindow = true;
                }

                // Unlike initHandler, this check does not also require exposureTracking to be
                // clear; impressionSent alone gates it.
                if (visibleInWindow && !impressionSent && ProcessExposure.this.isShown()) {
                    AppLogger.error("====曝光======曝光== 000 " + currentEntity.getName());
                  TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());

                    impressionSent = true;
                    exposureTracking = true;

                }

                if (!ProcessExposure.this.isShown()) {

                    impressionShownSent = false;
                    exposureTracking = false;
                }

                if (visibleInWindow && !impressionShownSent && ProcessExposure.this.isShown() && !exposureTracking) {
                    AppLogger.error("====曝光======曝光== from ShowState :" + currentEntity.getName());
                  TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());

                    impressionShownSent = true;
                }
            }
        });
    }

    /**
     * 视频页图片广告的曝光监测
     */
    protected void initVideoHandler() {

        exposurePoller = new PollingHandler(new PollingHandler.PollingListener() {

            @Override
            public void polling() {

                // 广告位当前位置
                ProcessExposure.this.getLocationOnScreen(locationOnScreen);

                // 200dp in pixels, taken as a region at the top of the screen; the ad counts as on
                // screen only when its top edge lies below it.
                int playViewHeight = DisplayUtils.dip2px(context, 200);

                /*
                 * 在屏幕内或者之外
                 */

                if (locationOnScreen[1] - playViewHeight == 0 && locationOnScreen[0] == 0) {

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[1] >= screenHeight) { // 广告的位置是否超出屏幕

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[1] <= playViewHeight) {// 广告位是否在视频区域下

                    // If playViewHeight is 600 px, a top edge at 550 px is off screen even when
                    // the rest of the view extends lower.
                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[1] - playViewHeight + getHeight() <= 5) { //广告在视频区域之下但是不可见

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[0] + getWidth() <= 5) { // 是否超出屏幕左边缘

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else if (locationOnScreen[0] >= screenWidth) { // 是否超出屏幕宽度

                    visibleInWindow = false;
                    impressionSent = false;
                    exposureTracking = false;

                } else {

                    visibleInWindow = true;
                }

                // 发送曝光统计

                if (visibleInWindow && !impressionSent && ProcessExposure.this.isShown()) {

					AppLogger.error("====曝光======曝光== from ShowState :" + currentEntity.getName());
					TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
					impressionSent = true;
					exposureTracking = true;
                }

                if (!ProcessExposure.this.isShown()) {

                    impressionShownSent = false;
                    exposureTracking = false;
                }

                if (visibleInWindow && !impressionShownSent && ProcessExposure.this.isShown() && !exposureTracking) {

					AppLogger.error("====曝光======曝光== from ShowState :" + currentEntity.getName());
					 TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
                    impressionShownSent = true;
                }

            }
        });
    }

    /**
     * 开始曝光监控
     */
    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Clearing both flags makes each new attachment a new exposure, so the next visible, shown
        // poll reports again.
        if (exposurePoller != null && exposurePoller instanceof PollingHandler) {
            impressionSent = false;
            exposureTracking = false;
            exposurePoller.setSendMessage();
        }
    }

    /**
     * 销毁时停止轮询
     */
    @Override
    public void onDestroy() {

        if (exposurePoller != null) {
            // Stopping and dropping the poller lets a later generate call build a fresh one.
            exposurePoller.setRemoveMessage();
            exposurePoller = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (exposurePoller != null && exposurePoller instanceof PollingHandler) {

            // The poller is kept, so onAttachedToWindow can restart it with the flags cleared.
            exposurePoller.setRemoveMessage();
        }
    }
}
