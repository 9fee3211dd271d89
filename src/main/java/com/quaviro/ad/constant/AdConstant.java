/*
 * String values for the ad jump type and the resource kind, and place ids numbered in a row from
 * 1: splash 1, corner 2, welt 3, static 4 and closable banner 5.
 */
package com.quaviro.ad.constant;

public class AdConstant {
	public static String WEB = "web";
	public static String PLAY = "play";
	public static String PLAYLIST = "playlist";
	public static String RESOURCE_IMG_TYPE = "img";
	public static String RESOURCE_VIDEO_TYPE = "video";
	
	//PlaceID		广告位置
	public static int SPLASH_VIEW = 1;//开屏广告
	public static int CORNER_VIEW = SPLASH_VIEW + 1;//角标广告
	public static int WELT_VIEW = CORNER_VIEW + 1;//浪花广告
	public static int AD_STATIC = WELT_VIEW + 1;//插播广告
	public static int BANNER_CAN_CLOSE_VIEW = AD_STATIC + 1;//banner广告
}
