// Stand-in for the China Mobile music SDK class com.cmsc.cmmusic.init.GetAppInfoInterface: values the carrier SDK
// would hold are empty; the package name is the app's own.
package com.cmsc.cmmusic.init;

import android.content.Context;

public class GetAppInfoInterface {
    public static String getAppid(Context context) { return ""; }

    public static String getIMSI(Context context) { return ""; }

    public static String getNetMode(Context context) { return ""; }

    public static String getSign(Context context) { return ""; }

    public static String getPackageName(Context context) { return context.getPackageName(); }
}
