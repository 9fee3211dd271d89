package com.quaviro.data;

import java.io.Serializable;

public class UploadPicEntity implements Serializable {
    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }
}
