/*
 * Loads one native express ad into a container the caller supplies, replacing any ad shown there
 * before. Each loadNativeAd builds a new NativeExpressAD with width 1200 and automatic height,
 * sets muted video autoplay options and requests a single ad. The shown view is tracked twice, in
 * expressAdView and in the container's tag. onADLoaded uses the tag to destroy the previous view,
 * onADClosed clears both, and destroy releases the view held in the field.
 */
package com.quaviro.ad.splash;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quaviro.utils.Logger;

import java.util.List;

/**
 * 广点通原生模版广告（信息流广告）辅助类
 */
public class NativeExpressAdManager {

    private final static String TAG = NativeExpressAdManager.class.getSimpleName();
    Activity activity;
    public NativeExpressAdManager(Activity activity){
        this.activity=activity;
    }
    private NativeExpressAD nativeAd;
    /**
     * Most recently loaded ad view, shared by the listener callbacks and destroy.
     */
    private NativeExpressADView expressAdView;

    //刷新广告
    private void refreshAd(final ViewGroup container) {
        nativeAd = new NativeExpressAD(activity, new ADSize(1200, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID",
                "YOUR_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            public void onADLoaded(List<NativeExpressADView> ads) {
                Log.d(TAG, "onADLoaded size=" + ads.size());
                // Any exception in this block, including get(0) on an empty list, is printed and
                // swallowed, so the container may keep its old content.
                try {
                // With a null container nothing is shown and expressAdView is not updated.
                if (container != null) {
                    if (container.getTag() != null) {
                        View adView =  (View) container.getTag();
                        if (adView instanceof NativeExpressADView) {
                            ((NativeExpressADView) adView).destroy();
                        }
                    }
                    expressAdView = ads.get(0);
                    // Ads of every pattern type, video ads (type 2) included, are rendered
                    // and added to the container.
                    expressAdView.render();
                    // Clearing the container first keeps only the new ad in it; the tag then
                    // records that view for the next load.
                    if(container.getChildCount()>0){
                        container.removeAllViews();
                    }
                    container.addView(expressAdView);
                    container.setTag(expressAdView);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onRenderSuccess");
            }

            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onRenderFail");
            }

            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADExposure");
            }

            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADClicked");
            }

            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Logger.debug(TAG, "onADClosed");
                // 当广告模板中的关闭按钮被点击时，广告将不会再展示。
                container.removeAllViews();
                // Clearing the tag keeps the next load from destroying this view again, and
                // nulling the field stops destroy() from releasing it a second time; requestLayout
                // lets the emptied container resize.
                container.setTag(null);
                 if(expressAdView!=null){
                     expressAdView.destroy();
                     expressAdView=null;
                 }
                container.requestLayout();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Logger.debug(TAG, "onADLeftApplication");
            }

            /** 请求广告出错时的回调。 */
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD code=" + adError.getErrorCode() + ", msg=" + adError.getErrorMsg());
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }
        });

         // Video options are applied before loadAD, so the single requested ad uses muted
         // autoplay.
         nativeAd.setVideoOption(new VideoOption.Builder()
         .setAutoPlayPolicy(0)
         .setAutoPlayMuted(true)
         .build());
        // 拉取1条广告
        nativeAd.loadAD(1);

    }

    /**
     * Releases the current view but leaves expressAdView set and the container's children and tag
     * unchanged.
     */
    public void destroy() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    public void loadNativeAd(ViewGroup container) {
        Log.d(TAG, "loadNativeAd");
        refreshAd(container);
    }
}
