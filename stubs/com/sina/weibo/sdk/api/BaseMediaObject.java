// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.BaseMediaObject (shared media content).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) { thumb = bitmap; }
}
