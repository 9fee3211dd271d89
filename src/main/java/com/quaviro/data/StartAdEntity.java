package com.quaviro.data;

import java.io.Serializable;

public class StartAdEntity implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
