package com.quaviro.data;

import java.io.Serializable;

public class AdVideoRecomEntity implements Serializable {
    private String shopRecomImage;
    private String shopRecomTitle;
    private String shopRecomUrl;

    public String getShopRecomImage() {
        return shopRecomImage;
    }

    public String getShopRecomTitle() {
        return shopRecomTitle;
    }

    public String getShopRecomUrl() {
        return shopRecomUrl;
    }
}
