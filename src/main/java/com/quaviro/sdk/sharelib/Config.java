/*
 * Holds the numeric platform codes that ShareHelper.share switches on, the platform name strings
 * passed to ShareCallBack, and the app keys that initShareKey stores and ShareHelper reads when it
 * is constructed.
 */
package com.quaviro.sdk.sharelib;

public class Config {
	public static final int SINA = 100;
	public static final int WX_FRIDEN = 101;
	public static final int WX_GROUP = 102;
	public static final int QQ_FRIEND = 103;
	public static final int QQ_ZONE = 104;

	public static final String SINAWEIBO ="SINAWEIBO";
	public static final String WEIXIN ="WEIXIN";
	public static final String PENGYOUQUAN ="PENGYOUQUAN";
	public static final String QQ ="QQ";
	public static final String QZONE ="QZONE";

	public static String SINA_APP_KEY;
	public static String SINA_REDIRECT_URL;
	public static String SINA_APP_SCOPE;
	
	public static String QQ_APP_KEY;
	
	public static String WEIXIN_APP_SECRET;
	
	/**
	 * Must run before a ShareHelper is built, since its constructor reads these key fields only
	 * once.
	 */
	public static void initShareKey(String sina_key,String sina_redirect_url,String sina_scope,
			String qq_key,String wx_secret){
		SINA_APP_KEY = sina_key;
		SINA_REDIRECT_URL = sina_redirect_url;
		SINA_APP_SCOPE = sina_scope;
		QQ_APP_KEY = qq_key;
		WEIXIN_APP_SECRET = wx_secret;
	}
}
