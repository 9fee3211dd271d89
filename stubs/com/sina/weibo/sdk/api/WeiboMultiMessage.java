// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.WeiboMultiMessage (a message of several parts).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
