/*
 * Holds a switchPlay flag with a long version, both plain fields; an unset instance reads false
 * and 0.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

public class SwitchEntity implements Serializable{
    private boolean switchPlay;
    private long version;

    public long getVersion() {
        return version;
    }

    public boolean isSwitchPlay() {
        return switchPlay;
    }

    public void setSwitchPlay(boolean switchPlay) {
        this.switchPlay = switchPlay;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
