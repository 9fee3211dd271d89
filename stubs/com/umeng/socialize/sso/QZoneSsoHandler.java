// Stand-in for the Umeng social SDK class com.umeng.socialize.sso.QZoneSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId) {}

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {}
}
