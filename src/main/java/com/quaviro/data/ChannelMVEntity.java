package com.quaviro.data;

import java.io.Serializable;

public class ChannelMVEntity implements Serializable {
    private String area;
    private boolean filter;
    private String order;

    public String getArea() {
        return area;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
