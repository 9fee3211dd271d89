// Stand-in for the Umeng social SDK class com.umeng.socialize.media.QZoneShareContent.
package com.umeng.socialize.media;

public class QZoneShareContent implements UMediaObject {
    private String title;
    private String content;
    private UMVideo video;

    public void setTitle(String title) { this.title = title; }

    public void setShareContent(String content) { this.content = content; }

    public void setShareVideo(UMVideo video) { this.video = video; }
}
