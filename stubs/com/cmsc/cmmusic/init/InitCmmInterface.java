// Stand-in for the China Mobile music SDK class com.cmsc.cmmusic.init.InitCmmInterface: no carrier service here,
// so sending a code and the SMS sign-in both fail.
package com.cmsc.cmmusic.init;

import android.content.Context;

public class InitCmmInterface {
    private static Result failed() { return new Result("-1"); }

    public static Result getValidateCode(Context context, String phoneNo) { return failed(); }

    public static Result smsLoginAuth(Context context, String phoneNo, String code) { return failed(); }
}
