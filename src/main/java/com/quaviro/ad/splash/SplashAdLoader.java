/*
 * Picks a splash ad source by platform name: only "gdt" loads an ad, and any other name, including
 * null, reports onNoAD at once if a callback exists.
 */
package com.quaviro.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAdLoader {

    public static void loadSplashAD(String platform, Activity activity, ViewGroup parentView, int fetchDelay, SplashAdCallback callback) {
        if ("gdt".equals(platform)) {
            new GdtSplashAdLoader().loadSplashAD(activity, parentView, fetchDelay, callback);
        } else {
            if (callback != null) {
                callback.onNoAD();
            }
        }
    }

}
