package com.quaviro.data;

import java.io.Serializable;

public class ProStatusEntity implements Serializable {
    private int productStatus;
    private long spareTime;
    private String carrier;

    public int getProductStatus() {
        return productStatus;
    }

    public long getSpareTime() {
        return spareTime;
    }

    public String getCarrier() {
        return carrier;
    }
}
