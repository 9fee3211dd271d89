// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.share.BaseResponse (a response from the Weibo app).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String transaction;
}
