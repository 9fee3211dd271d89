// Stand-in for the old Sina Weibo SDK (2.x) interface com.weibo.sdk.android.WeiboAuthListener.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);
    void onError(WeiboDialogError e);
    void onCancel();
    void onWeiboException(WeiboException e);
}
