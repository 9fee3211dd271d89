// Stand-in for the old Sina Weibo SDK (2.x) class com.weibo.sdk.android.Weibo (app key and redirect URL).
package com.weibo.sdk.android;

public class Weibo {
    private final String appKey;
    private final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static Weibo getInstance(String appKey, String redirectUrl) { return new Weibo(appKey, redirectUrl); }
}
