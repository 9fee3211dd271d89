package com.quaviro.data;

import java.io.Serializable;

public class ErrorEntity implements Serializable {
    private String display_message;

    public String getDisplay_message() {
        return display_message;
    }
}
