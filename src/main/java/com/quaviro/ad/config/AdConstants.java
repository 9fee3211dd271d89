/*
 * Ad type strings that the action handlers compare against, content kinds, and integer codes for
 * ad requests.
 */
package com.quaviro.ad.config;

public class AdConstants {

    public static String TYPE_WEB = "web";// web页面
    public static String TYPE_PLAY = "play";// 播放页
    public static String TYPE_PLAYLIST = "playlist";//播放列表页
    public static String TYPE_AR = "ar";// AR页面
    public static String TYPE_DEEPLINK = "deeplink";// 深链接页面
    
    public static String TYPE_IMG = "img";//图片
    public static String TYPE_VIDEO = "video";//视频
    
    /**
     * Each code is derived from the one above it: CODE_START is 1 through CODE_STEP_6 at 6, then
     * CODE_OFFSET_9999 is 10005, CODE_STEP_8 is 10006 and CODE_VIDEO_ONE_IMAGE is 10007.
     */
    public static int CODE_START = 1;
    public static int CODE_STEP_2 = CODE_START + 1;
    public static int CODE_STEP_3 = CODE_STEP_2 + 1;
    public static int CODE_STEP_4 = CODE_STEP_3 + 1;
    public static int CODE_STEP_5 = CODE_STEP_4 + 1;
    public static int CODE_STEP_6 = CODE_STEP_5 + 1;
    public static int CODE_OFFSET_9999 = CODE_STEP_6+9999;
    public static int CODE_STEP_8 = CODE_OFFSET_9999 + 1;
    public static int CODE_VIDEO_ONE_IMAGE = CODE_STEP_8 + 1;
    /** 搜索列表中广告请求的 msgType，即 SearchDataLoader.getSearchAd 所用的 CODE_STEP_8 */
    public static int SEARCH_AD_MSG_TYPE = CODE_STEP_8;

    /** 点击类型：网页与深链接打开 clickUrl，播放与播放列表打开第一个资源地址 */
    public static String CLICK_TYPE_URL = TYPE_WEB;
    /**
     * These click types are aliases of the ad type strings, so each click type compares equal to
     * its matching ad type.
     */
    public static String CLICK_TYPE_URL_OTHER = TYPE_DEEPLINK;
    public static String CLICK_TYPE_RESOURCE = TYPE_PLAY;
    public static String CLICK_TYPE_RESOURCE_OTHER = TYPE_PLAYLIST;

}
