// Stand-in for the QQ connect SDK class com.tencent.tauth.Tencent. There is no session and a login reports cancel.
// The QQ app is present only when its package (com.tencent.mobileqq) is installed: a share then opens QQ's share
// screen with the caller's params as the intent's extras, and QQ answers that it was sent; without QQ a share
// reports an error. Answers come through the caller's listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    private static final String QQ = "com.tencent.mobileqq";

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

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share(activity, "to_fri", params, listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share(activity, "to_qzone", params, listener); }

    public void releaseResource() {}

    private static void share(Activity activity, String to, Bundle params, final IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
        } catch (PackageManager.NameNotFoundException e) {
            post(new Runnable() { public void run() { listener.onError(new UiError(-1, "未安装QQ", null)); } });
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/" + to)).setPackage(QQ).putExtras(params));
        post(new Runnable() { public void run() { listener.onComplete(new JSONObject()); } });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
