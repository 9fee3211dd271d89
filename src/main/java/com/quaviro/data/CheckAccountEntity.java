package com.quaviro.data;

import java.io.Serializable;

public class CheckAccountEntity implements Serializable {
    private boolean exist;
    private String message;

    public boolean isExist() {
        return exist;
    }

    public String getMessage() {
        return message;
    }
}
