/*
 * Requests a splash ad from the ad SDK and relays the listener events to a SplashAdCallback.
 * Present becomes onADShown, click becomes onADClick, dismiss becomes onADDismissed, and a failed
 * request becomes onNoAD; exposure and ticks are only logged. The loader acts as its own listener.
 */
package com.quaviro.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.quaviro.utils.Logger;

public class GdtSplashAdLoader implements SplashADListener {

    private final static String TAG = GdtSplashAdLoader.class.getSimpleName();

    private SplashAD splashAD;

    private SplashAdCallback callback;
  
    // 拉取开屏广告
	private void fetchSplashAD(Activity activity, ViewGroup adContainer, SplashADListener listener, int fetchDelay) {
		// The delay passed here is already in milliseconds.
		splashAD = new SplashAD(activity,adContainer, null,"YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID",listener,fetchDelay);
	}
    
    public void loadSplashAD(Activity activity, ViewGroup parentView, int fetchDelay, SplashAdCallback callback) {
        Logger.debug(TAG, "loadSplashAD");
        // 超时时长由秒换算为毫秒
        fetchSplashAD(activity, parentView, this, fetchDelay*1000);
        // The callback is stored after the request is created, so any event delivered before this
        // assignment finds it null and is dropped by the null checks.
        this.callback = callback;
    }

    @Override
    public void onADClicked() {
        Logger.debug(TAG, "onADClicked");
        if (callback != null) {
            callback.onADClick();
        }
    }

    @Override
    public void onADDismissed() {
        Logger.debug(TAG, "onADDismissed");
        if (callback != null) {
            callback.onADDismissed();
        }
    }

    @Override
    public void onADExposure() {
        Logger.debug(TAG, "onADExposure");
    }

    @Override
    public void onADPresent() {
        Logger.debug(TAG, "onADPresent");
        if (callback != null) {
            callback.onADShown();
        }
    }

    @Override
    public void onADTick(long l) {
        Logger.debug(TAG, "onADTick l=" + l);
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.debug(TAG, "onNoAD errorCode=" + adError.getErrorCode() + ", msg=" + adError.getErrorMsg());
        if (callback != null) {
            callback.onNoAD();
        }
    }

}
