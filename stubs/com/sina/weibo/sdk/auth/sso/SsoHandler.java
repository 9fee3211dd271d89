// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.auth.sso.SsoHandler. No Weibo service here: every
// authorization reports cancel through the caller's listener on the main thread, so nothing signs in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {}

    public void authorize(WeiboAuthListener listener) { cancel(listener); }

    public void authorizeWeb(WeiboAuthListener listener) { cancel(listener); }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}

    private static void cancel(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onCancel(); }
        });
    }
}
