/*
 * The contract for ad click handling: an in-app jump, a jump from the splash screen, and the VIP
 * ad-skip entry. AdIntentManager implements it.
 */
package com.quaviro.ad.controller;

import android.content.Context;

/**
 * 所有广告事件统一调用的接口
 * 
 */
public interface YytAdTask {
	public void launch(Context context, String type, int dataId, String url);

	public void fromSplashLaunch(Context context, String type, int dataId,
			String url);

	public void vipSkipAd(Context context);
}
