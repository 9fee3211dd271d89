// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.share.WeiboShareSDK. The Weibo app is never present
// here: no response is delivered and a share request reports cancel through the caller's listener on the main
// thread, so nothing is shared or signed in.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() { return false; }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) { return false; }

            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                    String token, final WeiboAuthListener listener) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() { listener.onCancel(); }
                    });
                }
                return false;
            }
        };
    }
}
