package com.quaviro.data;

import java.io.Serializable;

public class LoadingAdEntity implements Serializable {
    private long expire;

    public long getExpire() {
        return expire;
    }
}
