// Stand-in for the Umeng social SDK class com.umeng.socialize.bean.SNSPair (platform and user id).
package com.umeng.socialize.bean;

public class SNSPair {
    public final String platform;
    public final String usid;

    public SNSPair(String platform, String usid) {
        this.platform = platform;
        this.usid = usid;
    }
}
