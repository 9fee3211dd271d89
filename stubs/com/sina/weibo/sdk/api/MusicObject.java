// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.MusicObject (shared music link).
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
