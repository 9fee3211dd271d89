// Stand-in for the Umeng social SDK class com.umeng.socialize.bean.UMToken (a platform token to upload).
package com.umeng.socialize.bean;

public class UMToken {
    private final SNSPair pair;
    private final String token;

    private UMToken(SNSPair pair, String token) {
        this.pair = pair;
        this.token = token;
    }

    public static UMToken buildToken(SNSPair pair, String token) { return new UMToken(pair, token); }
}
