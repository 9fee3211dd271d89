// Stand-in for the old Sina Weibo SDK (2.x) class com.weibo.sdk.android.Oauth2AccessToken.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    private long expiresTime;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        try {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }
}
