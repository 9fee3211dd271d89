package com.quaviro.data;

import java.io.Serializable;

public class WeiboTokenParam implements Serializable {
    private String optype;
    private String opuid;
    private String token;
    private String refresh_token;
    private String expires_in;

    public WeiboTokenParam(String optype, String opuid, String token, String refresh_token, String expires_in) {
        this.optype = optype;
        this.opuid = opuid;
        this.token = token;
        this.refresh_token = refresh_token;
        this.expires_in = expires_in;
    }

    public String getOptype() {
        return optype;
    }

    public String getOpuid() {
        return opuid;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
