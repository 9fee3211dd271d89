// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.ImageObject (shared image).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) { image = bitmap; }
}
