// Stand-in for the Umeng social SDK class com.umeng.socialize.media.UMImage (shared image by URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String url;
    private String title;

    public UMImage(Context context, String url) { this.url = url; }

    public void setTitle(String title) { this.title = title; }
}
