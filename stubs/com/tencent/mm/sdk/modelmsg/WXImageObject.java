// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.WXImageObject (shared image).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) { this.bitmap = bitmap; }
}
