// Stand-in for the QQ connect SDK class com.tencent.tauth.Tencent. The QQ app is never present here: there is no
// session, a login reports cancel and a share reports an error, through the caller's listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() { return false; }

    public int loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel,
            String installChannel, String businessId) {
        post(new Runnable() { public void run() { listener.onCancel(); } });
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { fail(listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { fail(listener); }

    public void releaseResource() {}

    private static void fail(final IUiListener listener) {
        post(new Runnable() { public void run() { listener.onError(new UiError(-1, "未安装QQ", null)); } });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
