/*
 * Stores one integer setting, the root report value, in its own private preferences file behind a
 * lazily created singleton. Writes commit synchronously, and reads fall back to 1 when nothing has
 * been written.
 */
package com.quaviro.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.task.YytAppMain;

public class MobileConfigController {
    private static final String PREFS_MOBILE_CONFIG = "mobile_config_data";
    private SharedPreferences mPreference;
    private static MobileConfigController mInstance;
    public static String ROOT_REPORT = "rootReport";

    private MobileConfigController() {
        // Opens the file with the context from YytAppMain, so that context must exist before the
        // first getInstance call.
        mPreference = YytAppMain.getContext().getSharedPreferences(PREFS_MOBILE_CONFIG, Context.MODE_PRIVATE);
    }

    public static MobileConfigController getInstance() {
        if (mInstance == null) {
            synchronized (MobileConfigController.class) {
                mInstance = new MobileConfigController();
            }
        }
        return mInstance;
    }

    public void putMobileRootReport(int rootReport) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt(ROOT_REPORT, rootReport);
        editor.commit();
    }

    public int getMobileRootReport() {
        return mPreference.getInt(ROOT_REPORT, 1);
    }
}
