package com.quaviro.share;

/**
 * 分享 SDK 的应用 key，由 initShareKey 设置；默认值为占位符。
 */
public class AppKeys {

    public static String weiboAppKey = "YOUR_SINA_APP_KEY";
    public static String weiboRedirectUrl = "http://www.redirect.example";
    public static String weiboScope = "";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wxAppId = "YOUR_WECHAT_APP_ID";

    public static void initShareKey(String sinaKey, String sinaRedirectUrl, String sinaScope, String qqId, String wxId) {
        weiboAppKey = sinaKey;
        weiboRedirectUrl = sinaRedirectUrl;
        weiboScope = sinaScope;
        qqAppId = qqId;
        wxAppId = wxId;
    }
}
