package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class ChannelBannerEntity implements Serializable {
    private String type;
    private String title;
    private String img;
    private String link;
    private int linkId;
    private String clickUrl;
    private List<String> traceUrls;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getTraceUrls() {
        return traceUrls;
    }
}
