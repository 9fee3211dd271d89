// Stand-in for the Umeng social SDK class com.umeng.socialize.utils.OauthHelper: no platform is ever signed in,
// and nothing is stored.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) { return false; }

    public static void setUsid(Context context, SHARE_MEDIA platform, String usid) {}

    public static void saveAccessToken(Context context, SHARE_MEDIA platform, String token, String secret) {}

    public static void saveTokenExpiresIn(Context context, SHARE_MEDIA platform, String expiresIn) {}
}
