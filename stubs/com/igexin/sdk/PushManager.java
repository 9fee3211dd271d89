// Stand-in for the Getui push SDK class com.igexin.sdk.PushManager: no push service here, initialize does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() { return INSTANCE; }

    public void initialize(Context context) {}
}
