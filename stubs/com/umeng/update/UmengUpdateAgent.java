// Stand-in for the Umeng update SDK class com.umeng.update.UmengUpdateAgent. No update server here: update()
// reports status TIMEOUT (3, the check could not be made) to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int TIMEOUT = 3;

    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {}

    public static void setUpdateAutoPopup(boolean autoPopup) {}

    public static void setUpdateListener(UmengUpdateListener l) { listener = l; }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { l.onUpdateReturned(TIMEOUT, null); }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {}
}
