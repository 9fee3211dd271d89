/*
 * Adds to the ad callbacks a signal that the splash ad has ended and the next screen may open.
 */
package com.quaviro.ad.controller;

/**
 * 启动广告事件的回调接口
 * 
 */
public interface YytSplashAdListener extends YytAdListener {
	public void gotoNext();// 启动广告结束,准备下一步跳转
}
