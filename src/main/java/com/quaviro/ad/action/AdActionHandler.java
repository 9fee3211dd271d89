/*
 * Contract for turning an ad's type, target id and URLs into navigation, with separate entries for
 * splash and in-app ads plus a VIP skip action.
 */
package com.quaviro.ad.action;

import android.content.Context;

public interface AdActionHandler {

    // 从启动页面的广告
    public void fromSplashLaunch(Context context, String adType, int objectId, String webUrl, String deepLinkUrl, boolean needLogin);

    // APP内部广告启动
    public void launch(Context context, String adType, int objectId, String webUrl, String deepLinkUrl, boolean needLogin);
    
    //使用VIP 可以跳过广告
    public void vipSkipAd(Context context);

}
