// Stand-in for the Cardboard SDK head tracker com.google.vrtoolkit.cardboard.sensors.HeadTracker (a sensor
// device): it keeps whether tracking was started; no sensor is read.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;

public class HeadTracker {
    private boolean tracking;

    public HeadTracker(Context context) {}

    public void startTracking() { tracking = true; }

    public void stopTracking() { tracking = false; }
}
