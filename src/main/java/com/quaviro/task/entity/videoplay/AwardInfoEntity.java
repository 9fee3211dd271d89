package com.quaviro.task.entity.videoplay;

import java.io.Serializable;

public class AwardInfoEntity implements Serializable {
    private int integral;
    private int totalUser;

    public int getIntegral() {
        return integral;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }
}
