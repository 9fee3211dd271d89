// Stand-in for the old WeChat SDK class com.tencent.mm.sdk.openapi.WXMusicObject (shared music link).
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
