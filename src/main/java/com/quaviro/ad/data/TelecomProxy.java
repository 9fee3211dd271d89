package com.quaviro.ad.data;

import android.net.Uri;
import android.text.TextUtils;

public class TelecomProxy {
    public static boolean telecomActive = false;
    public static String agentUrl = null;
    public static int proxyPort = 8080;
    public static int agentCode = 809;
    public static void closeTelecomAgent() {
        if(telecomActive)
        {
            telecomActive = false;
            agentUrl = null;
        }
    }
    public static Uri getStreamProxyUri(Uri uri) {
        String str = uri.toString();
        if(!TextUtils.isEmpty(agentUrl) && telecomActive && str != null && str.contains("http://")) {
            String newUrl = String.format("http://127.0.0.1:%d/%s", proxyPort, str);
            return Uri.parse(newUrl);
        }
        return uri;
    }
    public static void openTelecomAgent(String url) {
        if (!TextUtils.isEmpty(url)) {
            // An already-active agent keeps its first URL; call closeTelecomAgent first to switch
            // to another one.
            if(!telecomActive) {
                telecomActive = true;
                agentUrl = url;
            }
        } else {
            if(telecomActive) {
                telecomActive = false;
                agentUrl = null;
            }
        }
    }
}
