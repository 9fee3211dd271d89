// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.util.Util (the members the app calls).
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.5";
    }

    public static int inferContentType(String fileName) {
        if (fileName == null) return TYPE_OTHER;
        String name = fileName.toLowerCase();
        if (name.endsWith(".mpd")) return TYPE_DASH;
        if (name.endsWith(".ism") || name.endsWith(".isml")) return TYPE_SS;
        if (name.endsWith(".m3u8")) return TYPE_HLS;
        return TYPE_OTHER;
    }
}
