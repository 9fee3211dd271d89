// Stand-in for the old Sina Weibo SDK (2.x) class com.weibo.sdk.android.WeiboDialogError.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
    public WeiboDialogError(String message) { super(message); }
}
