/*
 * Holds the reply to a password-reset email request: the address and a long nextActionTime, both
 * stored as given with no unit conversion or checks.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class ResetPwdEmailResponseEntity implements Serializable {
    private String email;
    private long nextActionTime;

    public String getEmail() {
        return email;
    }

    public long getNextActionTime() {
        return nextActionTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNextActionTime(long nextActionTime) {
        this.nextActionTime = nextActionTime;
    }
}
