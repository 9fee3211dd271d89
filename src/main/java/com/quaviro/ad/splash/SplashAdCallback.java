/*
 * Events a splash ad loader reports: no ad, shown, clicked, dismissed.
 */
package com.quaviro.ad.splash;

/**
 * splash 广告回调事件
 */
public interface SplashAdCallback {

    public void onNoAD();

    public void onADShown();

    public void onADClick();

    public void onADDismissed();

}
