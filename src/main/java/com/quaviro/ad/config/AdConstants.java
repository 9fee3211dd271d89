package com.quaviro.ad.config;

public class AdConstants {

    /**
     * adType values are compared with equals, so case and spelling must match exactly.
     */
    public static String TYPE_WEB = "web";// web页面
    public static String TYPE_PLAY = "play";// 播放页
    public static String TYPE_PLAYLIST = "playlist";//播放列表页
    public static String TYPE_AR = "ar";// AR页面
    public static String TYPE_DEEPLINK = "deeplink";// 深链接页面
    
    public static String TYPE_IMG = "img";//图片
    public static String TYPE_VIDEO = "video";//视频
    
    public static int CODE_START = 1;
    public static int CODE_STEP_2 = CODE_START + 1;
    public static int CODE_STEP_3 = CODE_STEP_2 + 1;
    public static int CODE_STEP_4 = CODE_STEP_3 + 1;
    public static int CODE_STEP_5 = CODE_STEP_4 + 1;
    public static int CODE_STEP_6 = CODE_STEP_5 + 1;
    /**
     * Derived once at class load. The steps run from 1 to 6, this one is 10005, and CODE_STEP_8 is
     * 10006.
     */
    public static int CODE_OFFSET_9999 = CODE_STEP_6+9999;
    public static int CODE_STEP_8 = CODE_OFFSET_9999 + 1;

}
