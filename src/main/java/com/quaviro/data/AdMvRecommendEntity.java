package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class AdMvRecommendEntity implements Serializable {
    private String clickUrl;
    private String img;
    private int linkId;
    private String linkType;
    private List<String> traceUrls;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImg() {
        return img;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getLinkType() {
        return linkType;
    }

    public List<String> getTraceUrls() {
        return traceUrls;
    }
}
