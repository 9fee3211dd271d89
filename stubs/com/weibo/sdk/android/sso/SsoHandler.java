// Stand-in for the old Sina Weibo SDK (2.x) class com.weibo.sdk.android.sso.SsoHandler. No Weibo service here:
// authorize reports cancel through the caller's listener on the main thread, so nothing signs in.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, Weibo weibo) {}

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onCancel(); }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}
}
