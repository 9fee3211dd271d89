package com.quaviro.task.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * QQ 授权返回的 token
 */
public class QQTokenEntity implements Serializable {
    private String access_token;
    private String openid;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getExpires_in() {
        return expires_in;
    }

    /**
     * 有 token、openid 且有效期大于 0 才算已授权
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid) && expires_in > 0;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
