// Stand-in for the old WeChat SDK class com.tencent.mm.sdk.openapi.WXVideoObject (shared video link).
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
    public String videoLowBandUrl;
}
