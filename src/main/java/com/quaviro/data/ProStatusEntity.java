package com.quaviro.data;

import java.io.Serializable;

public class ProStatusEntity implements Serializable {
    private int productStatus;

    public int getProductStatus() {
        return productStatus;
    }
}
