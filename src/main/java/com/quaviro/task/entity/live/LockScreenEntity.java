/*
 * Carries an alert string and a blockState flag for the live lock screen; blockState is false and
 * alert null until the setters run.
 */
package com.quaviro.task.entity.live;

/**
 * 直播锁屏entity
 */
public class LockScreenEntity {
    private String alert;
    private boolean blockState;

    public String getAlert() {
        return alert;
    }

    public boolean isBlockState() {
        return blockState;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBlockState(boolean blockState) {
        this.blockState = blockState;
    }
}
