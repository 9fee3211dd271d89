// Stand-in for the Umeng social SDK class com.umeng.socialize.media.UMVideo (shared video link).
package com.umeng.socialize.media;

public class UMVideo implements UMediaObject {
    private String url;
    private String thumb;

    public UMVideo(String url) { this.url = url; }

    public void setMediaUrl(String url) { this.url = url; }

    public void setThumb(String thumb) { this.thumb = thumb; }
}
