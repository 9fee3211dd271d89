package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class SearchAdEntity implements Serializable {
    private String imageUrl;
    private String clickUrl;
    private double duration;
    private List<String> traceUrls;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public double getDuration() {
        return duration;
    }

    public List<String> getTraceUrls() {
        return traceUrls;
    }
}
