/*
 * A pair of callbacks for one ad: one call when it is shown, one when loading fails.
 */
package com.quaviro.ad.controller;

/**
 * 广告事件的回调接口
 * 
 */
public interface YytAdListener {
	public void onYytAdSuccess();// 广告成功展示

	public void onYytAdError();// 广告加载失败
}
