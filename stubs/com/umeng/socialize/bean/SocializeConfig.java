// Stand-in for the Umeng social SDK class com.umeng.socialize.bean.SocializeConfig.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig CONFIG = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() { return CONFIG; }

    public void setSsoHandler(UMSsoHandler handler) {}

    public void closeToast() {}
}
