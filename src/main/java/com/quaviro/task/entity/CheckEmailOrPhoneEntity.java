/*
 * Serializable result of an existence check: an exist flag plus a message string, which stay false
 * and null until their setters run.
 */
package com.quaviro.task.entity;

import java.io.Serializable;


public class CheckEmailOrPhoneEntity implements Serializable {

    private String message;
    private boolean exist;

    public String getMessage() {
        return message;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
