// Stand-in for the Umeng social SDK interface com.umeng.socialize.controller.UMSocialService.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {
    SocializeConfig getConfig();
    void setShareContent(String content);
    void setShareMedia(UMediaObject media);
    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);
    void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);
    void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
    void uploadToken(Context context, UMToken token, SocializeListeners.SocializeClientListener listener);
}
