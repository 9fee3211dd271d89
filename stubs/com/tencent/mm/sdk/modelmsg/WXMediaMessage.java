// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.WXMediaMessage (shared message content).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject {}

    public String title;
    public String description;
    public IMediaObject mediaObject;
    public Bitmap thumb;

    public WXMediaMessage() {}

    public WXMediaMessage(IMediaObject object) { mediaObject = object; }

    public void setThumbImage(Bitmap bitmap) { thumb = bitmap; }
}
