// Stand-in for the Umeng social SDK class com.umeng.socialize.controller.UMServiceFactory. No Umeng service
// here: sign-in (doOauthVerify) reports cancel, a share or token upload reports failure (code FAILED), and
// removing a sign-in finds nothing stored (200); every callback runs on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMServiceFactory {
    public static final int FAILED = -1;

    public static UMSocialService getUMSocialService(String descriptor, com.umeng.socialize.bean.RequestType type) {
        return new Service();
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new Service();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static class Service implements UMSocialService {
        public SocializeConfig getConfig() { return SocializeConfig.getSocializeConfig(); }

        public void setShareContent(String content) {}

        public void setShareMedia(UMediaObject media) {}

        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.UMAuthListener listener) {
            post(new Runnable() { public void run() { listener.onStart(platform); listener.onCancel(platform); } });
        }

        public void deleteOauth(Context context, SHARE_MEDIA platform,
                final SocializeListeners.SocializeClientListener listener) {
            post(new Runnable() { public void run() { listener.onStart(); listener.onComplete(200, null); } });
        }

        public void directShare(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.SnsPostListener listener) {
            post(new Runnable() { public void run() { listener.onStart(); listener.onComplete(platform, FAILED, null); } });
        }

        public void uploadToken(Context context, UMToken token,
                final SocializeListeners.SocializeClientListener listener) {
            post(new Runnable() { public void run() { listener.onStart(); listener.onComplete(FAILED, null); } });
        }
    }
}
