package com.quaviro.data;

import java.io.Serializable;

public class TipDataEntity implements Serializable {
    private String content;
    private String dateCreated;

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
