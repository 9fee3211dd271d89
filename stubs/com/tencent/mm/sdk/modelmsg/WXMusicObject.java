// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.WXMusicObject (shared music link).
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
}
