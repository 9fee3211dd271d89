// Stand-in for the obfuscated name (com.google.a.a.a.a, written a_2 by the decompiler) of the Cardboard SDK
// head tracker com.google.vrtoolkit.cardboard.sensors.HeadTracker.
package com.google.a.a.a;

import android.content.Context;

import com.google.vrtoolkit.cardboard.sensors.HeadTracker;

public class a_2 extends HeadTracker {
    public a_2(Context context) { super(context); }
}
