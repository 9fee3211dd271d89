// Stand-in for the China Mobile music SDK class com.cmsc.cmmusic.init.GetAppInfo: never signed in, so the token,
// IMSI, app id and exCode are empty.
package com.cmsc.cmmusic.init;

import android.content.Context;

public class GetAppInfo {
    public static String getToken(Context context) { return ""; }

    public static String getIMSIbyFile(Context context) { return ""; }

    public static String getexCode(Context context) { return ""; }

    public static String getAppid(Context context) { return ""; }

    public static String getSDKVersion() { return ""; }
}
