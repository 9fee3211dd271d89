// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.VideoObject (shared video link).
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
