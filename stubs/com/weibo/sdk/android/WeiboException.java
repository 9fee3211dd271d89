// Stand-in for the old Sina Weibo SDK (2.x) class com.weibo.sdk.android.WeiboException.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) { super(message); }
}
