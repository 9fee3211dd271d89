/*
 * Holds the integer request codes for live-room operations, numbered one after another from 100 to
 * 113 so that each operation is told apart by a single int. The Chinese comment beside each code
 * names the operation it stands for.
 */
package com.quaviro.live.utils;

public class IndexUtils {

    //----------------直播相关------------------------////
    public static final int REQUEST_LIVE_ROOM_DETAIL_GET = 100;   // 获取直播详情
    public static final int REQUEST_LIVE_LONG_POLLING_ROOM_DETAIL_GET = 101;   // 长轮询获取直播详情
    public static final int REQUEST_LIVE_USER_SIG_GET = 102;   // 获取用户签名
    public static final int REQUEST_LIVE_ROOM_NOTICE_GET = 103;  //获取直播间公告
    public static final int REQUEST_LIVE_ENTER_ROOM_GET = 104;  //进入直播间
    public static final int REQUEST_LIVE_EXIT_ROOM_GET = 105;  //退出直播间
    public static final int REQUEST_LIVE_MODIFY_USER_FONT_SETTING_GET = 106; //修改用户字体
    public static final int REQUEST_LIVE_POPULARITY_PUSH = 107;  //人气值推送
    public static final int REQUEST_LIVE_LIKE_PUSH = 108;  //点赞推送
    public static final int REQUEST_LIVE_MESSAGE_GET = 109;  //主动获取直播间消息
    public static final int REQUEST_LIVE_MESSAGE_SEEK_GET = 110;  //主动获取直播间消息
    public static final int REQUEST_LIVE_USER_FONT_SETTING_GET = 111;  //获取用户直播设置
    public static final int REQUEST_LIVE_GIFT_LIST = 112;  //获取礼物列表
    public static final int REQUEST_LIVE_GATHER_LOG = 113;  //日志采集
}
