/*
 * Holds extra attributes of one carousel item as plain fields, read through
 * StartvLiveCarouselsEntity.getExtras. It does no checks, so unset fields stay null, false or 0.
 */
package com.quaviro.task.entity.startv;

public class ExtrasEntity {

    /**
     * liveStatus is kept as a String here, while VideoDetailEntity keeps it as an int to compare
     * with its LIVE_STATUS constants, so a value from here needs converting before that
     * comparison.
     */
    private String liveStatus;
    private boolean multi;
    private int screenOrientation;
    private boolean charge;
    private int encryptionType;
    private String videoType;

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public boolean isMulti() {
        return multi;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isCharge() {
        return charge;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public String getVideoType() {
        return videoType;
    }
}
