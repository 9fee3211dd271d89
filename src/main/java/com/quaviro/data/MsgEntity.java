package com.quaviro.data;

import java.io.Serializable;

public class MsgEntity implements Serializable {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
