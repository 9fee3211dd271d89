// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.WXVideoObject (shared video link).
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
