package com.quaviro.task.entity;

import java.io.Serializable;

public class LoginEntity2 implements Serializable {
    private String access_token;
    private String expires_in;
    private int bindResultStatus;
    private UserDetailEntity user;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public int getBindResultStatus() {
        return bindResultStatus;
    }

    public UserDetailEntity getUser() {
        return user;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setBindResultStatus(int bindResultStatus) {
        this.bindResultStatus = bindResultStatus;
    }

    public void setUser(UserDetailEntity user) {
        this.user = user;
    }
}
