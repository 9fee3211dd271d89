/*
 * Holds the client's HTTP endpoint table as string constants and turns a relative endpoint path
 * into a full request address. Most constants are paths that begin with "/" and usually end with
 * "?", while a few are complete addresses with their own scheme and host. getUrl is the single
 * entry point. It rejects empty input, makes sure a "?" is present and passes absolute addresses
 * through. Otherwise it picks one of four host constants by comparing the path exactly against the
 * fixed groups tested by isLiveUrl, isVrankStatistics and isVideoPlayStatistics. No state is kept
 * between calls, and the only non-final field, URL_FREE_IP, is not read by getUrl.
 */
package com.quaviro.constant;

import com.quaviro.utils.StringUtils;
import android.util.Base64;

/**
 * 
 * @ClassName: HttpUrls
 * @Detail: 请求URL
 * 
 */
public class HttpUrls {
    /**
     * Default host: getUrl puts it in front of every relative path that none of the three matchers
     * recognises, so URL_ARTIST becomes this host followed by "/artist/groups.json?".
     */
    public static final String URL_HEAD_HTTP = "http://mapiv2.musicvideo.example";

    /**
     * Bare scheme prefix that getUrl does not use; its own absolute-address test looks for "http:"
     * or "https:" instead.
     */
    public static final String HTTP = "http://";

    public static final String URL_WEBVIEW_SUBSCRIBE = "/product/subscribe-new?";
    /**
     * Basis for OAUTH_BASE64_HEADER below: its bytes are taken with the platform default charset,
     * Base64-encoded, and prefixed with "Basic ", which is the form of an HTTP Basic Authorization
     * header value. The header is computed once, when the class is initialised, from this
     * constant's compiled value.
     */
    public static final String OAUTH_BASE64_KEY = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
    // 2: 编码结果不换行
    public static final String OAUTH_BASE64_HEADER = "Basic " + Base64.encodeToString(OAUTH_BASE64_KEY.getBytes(), 2);

    /**
     * Host for live-room endpoints; getUrl chooses it only when isLiveUrl matches, and it checks
     * that group before the statistics groups.
     */
    public static final String URL_LIVE_HTTP_HOST = "http://lapi.musicvideo.example";
    /**
     * The live paths from here through URL_LIVE_GATHER_LOG are exactly the fifteen strings listed
     * in isLiveUrl. A new live path must be added there too, or getUrl will resolve it against
     * URL_HEAD_HTTP.
     */
    public static final String URL_LIVELIST_HOT = "/room/hot_list.json?";
    public static final String URL_LIVELIST_PLAYBACK = "/room/playback_list.json?";
    public static final String URL_LIVELIST_TRAILER = "/room/trailer_list.json?";
    public static final String URL_LIVELIST_FIRST = "/room/home_tab_list.json?";

    //人气值获取
    public static final String URL_NEWLIVE_POPULARITY = "/popularity/add.json?";
    //用户签名获取
    public static final String URL_LIVE_USER_SIG_GET = "/user/sig_get.json?";
    //歌房信息获取
    public static final String URL_LIVE_MESSAGE_GET = "/message/get.json?";
    //房间详情获取
    public static final String URL_LIVE_ROOM_DETAIL_GET = "/room/detail.json?";
    //歌房公告获取
    public static final String URL_LIVE_ROOM_NOTICE_GET = "/room/placard_get.json?";
    //直播间进入退出接口
    public static final String URL_LIVE_ENTER_OR_EXIT_ROOM_GET = "/room/enter_or_exit.json?";
    //长轮询获取房间详情
    public static final String URL_LIVE_LONG_POLLING_ROOM_DETAIL_GET = "/room/longpolling.json?";
    //获取用户字体信息
    public static final String URL_LIVE_USER_FONT_SETTING_GET = "/user_setting/get.json?";
    //更新用户字体信息
    public static final String URL_LIVE_MODIFY_USER_FONT_SETTING_GET = "/user_setting/update.json?";
    //获取礼物列表
    public static final String URL_NEWLIVE_GIFT_LIST = "/gift/list.json?";
    //获取日志收集接口
    public static final String URL_LIVE_GATHER_LOG = "/common/gather_log.json?";


    // api
    public static final String URL_VIDEO_HTTP_HOST = "http://log.collect.musicvideo.example";
    /**
     * Host for the four statistics paths tested in isVrankStatistics; URL_VIDEO_HTTP_HOST just
     * above serves only URL_UPLOAD_VIDEO_STATISTICS, through isVideoPlayStatistics.
     */
    public static final String URL_VRANK_HTTP_HOST = "http://statisticsv2.musicvideo.example";
    /**
     * Most paths from here on resolve to URL_HEAD_HTTP. The exceptions are the four statistics
     * paths, URL_UPLOAD_VIDEO_STATISTICS, and the complete addresses that getUrl passes through.
     */
    public static final String URL_GET_TIME = "/common/time.json?";
    public static final String URL_ADVERTISTMENT = "/ad/getByPlaceId.json?";
    public static final String URL_COMMON_PARAMS = "/common/params.json?";
    public static final String URL_ARTIST = "/artist/groups.json?";
    public static final String URL_FEEDBACK = "/common/feedback.json?";
    public static final String URL_ARTISTGROUP = "/artist/search.json?";
    public static final String URL_MV = "/mv/search.json?";
    public static final String URL_MV_FLITER = "/mv/classify.json?";
    public static final String URL_SUBSCRIBE_ARTIST = "/artist/subscribe/me.json?";
    public static final String URL_SUBSCRIBE_CREATE_ARTIST = "/artist/subscribe/create_batch.json?";
    public static final String URL_SUBSCRIBE_DELETE_ARTIST = "/artist/subscribe/delete_batch.json?";


    public static final String URL_ARTIST_HOT = "/artist/hot.json?";

    public static final String URL_ARTIST_INFO = "/artist/info.json?";
    public static final String URL_ARTIST_MORE_MV = "/artist/mv.json?";
    public static final String URL_YUEDAN_MVS = "/playlist/all_videos.json?";
    /**
     * No trailing "?", so getUrl appends one: this resolves to URL_HEAD_HTTP plus
     * "/video/comment/list_v1.json?". The other paths in this group without "?" are handled the
     * same way.
     */
    public static final String URL_VIDEO_COMMENT = "/video/comment/list_v1.json";
    public static final String URL_VIDEO_COMMENT_REPLY = "/video/comment/reply_list.json";
    public static final String URL_VIDEO_COMMENT_SUPPORT = "/comment/support.json";
    public static final String URL_VIDEO_COMMENT_CREATE = "/video/comment/create.json";

    public static final String URL_PLAYLIST_COMMENT = "/playlist/comment/list_v1.json";
    public static final String URL_PLAYLIST_COMMENT_REPLY = "/playlist/comment/reply_list.json";
    public static final String URL_VIDEO_PLAYLIST_COMMENT_CREATE = "/playlist/comment/create.json";

    /**
     * Same string as URL_USER_FAVOURITE_VIDEO, so both names resolve to one address.
     */
    public static final String URL_COLLECTION_MV_LIST = "/video/favorites.json?";
    public static final String URL_COLLECTION_YUEDAN_LIST = "/playlist/favorites.json?";
    public static final String URL_PLAY_HISTORY_LIST = "/play/record_list.json?";
    public static final String URL_REMOVE_PLAY_HISTORY = "/play/record_delete.json?";
    public static final String URL_REMOVE_COLLECTION_MV = "/video/favorites/delete_batch.json?";
    public static final String URL_REMOVE_COLLECTION_YUEDAN = "/playlist/favorites/delete_batch.json?";

    public static final String URL_SEARCH_SUGGEST = "/search/suggest.json?";
    public static final String URL_SEARCH_TOP_KEYWORD = "/search/top_keyword.json?";
    public static final String URL_SEARCH_MV = "/search/video.json?";
    public static final String URL_SEARCH_ARTIST = "/search/artist.json?";
    public static final String URL_SEARCH_PLAYLIST = "/search/playlist.json?";
    public static final String URL_DETAIL_MV_MORE = "/video/detail_mv_more.json";
    /**
     * Complete address with its own host; because it contains "http:" and already has "?", getUrl
     * returns it unchanged.
     */
    public static final String URL_VIDEO_SHOP_AD = "http://shop.musicvideo.example/goods/ad.json?";
    public static final String URL_VIDEO_SIMPLE = "/video/simple.json?";
    public static final String URL_VIDEO_DETAIL = "/video/detail.json";

    public static final String URL_PLAY_HISTORY_UPDATE = "/play/record_upload.json?";

    public static final String URL_PLAY_MV = "/video/play.json";

    public static final String URL_VIDEO_TELECOM_PROXY_LOG = "/product/proxylog.json?";
    public static final String URL_VIDEO_FAVORITE = "/video/favorites/create.json?";
    public static final String URL_DANMU_SEND = "/barrage/publish.json?";
    public static final String URL_NAVIGATION_INFO = "/navigation/config.json?";
    public static final String URL_APNS_BIND = "/apns/bind.json?";
    public static final String URL_APNS_SETTING = "/apns/setting.json?";
    public static final String URL_DELETE_PLAYLIST = "/playlist/delete.json?";
    public static final String URL_PRO_STATUS = "/product/statusnew.json?";
    public static final String URL_BARRAGE_LIST = "/barrage/list.json?";
    public static final String URL_HOME_PAGE = "/component/prefecture.json";
    public static final String URL_MOBILE_ANYCONFIG = "/mobile/anyconfig.json?";
    public static final String URL_MEDIAUSER_RANK = "/mediauser/rank.json?";
    public static final String URL_CHANNEL_LOGO = "/mv/get_channel_logo.json?";

    public static final String URL_MY_COMMENT = "/notice/comment2/list.json?";
    public static final String URL_MY_SYSTEM = "/notice/system/list.json?";
    public static final String URL_MY_ANNOUNCEMENT = "/notice/announcement/list.json?";
    /**
     * Holds the same path as URL_USER_UPLOAD_MV on the next line, so the two resolve identically.
     */
    public static final String URL_USER_UPLOAD = "/user/upload/mv.json?";
    public static final String URL_USER_UPLOAD_MV = "/user/upload/mv.json?";
    /**
     * Exact match for isVideoPlayStatistics, so getUrl sends it to URL_VIDEO_HTTP_HOST rather than
     * the default host.
     */
    public static final String URL_UPLOAD_VIDEO_STATISTICS = "/report?";
    public static final String URL_YUEDAN_DETAIL = "/playlist/show.json?";
    public static final String URL_UPDATE_YUEDAN_DETAIL = "/playlist/update.json?";

    public static final String URL_PLAYLIST_DETAIL = "/playlist/detail.json";
    public static final String URL_PLAYLIST_AWARD_INFO = "/playlist/award_info.json";
    public static final String URL_PLAYLIST_GRANT = "/playlist/award.json";

    public static final String URL_PLAYLIST_DETAIL_REC = "/playlist/video_rec.json";
    public static final String URL_DETAIL_PLAYLIST_MORE = "/video/detail_playlist_more.json";
    /**
     * getUrl appends "?" to this value, which makes its result identical to that of
     * URL_YUEDAN_MVS, whose value already ends with "?".
     */
    public static final String URL_PLAYLIST_ALL_MV = "/playlist/all_videos.json";
    public static final String URL_DETAIL_PLAYLIST_MORE_SIMILAR = "/playlist/similar.json";
    public static final String URL_PLAYLIST_ADD_VIDEO = "/playlist/add_video.json?";
    public static final String URL_PLAYLIST_BATCH_ADD_VIDEO = "/playlist/batch_add_video.json?";

    public static final String URL_PLAYLIST_CREATE = "/playlist/create.json?";
    public static final String URL_PLAYLIST_CREATE_BATCH = "/playlist/create_batch.json?";

    public static final String URL_TAGS = "/playlist/tags.json?";
    public static final String URL_EDIT_TAGS = "/playlist/tag/edit.json?";
    public static final String URL_CANCEL_EMAIL = "/account/cancel_change_email.json?";
    //第三方账号登录
    public static final String URL_OAUTH_WEIBO_TOKEN="/account/login_by_open.json?";
    /**
     * Same path as URL_OAUTH_WEIBO_TOKEN above; the two names resolve to one address.
     */
    public static final String URL_OAUTH_WO_TOKEN = "/account/login_by_open.json?";
    public static final String URL_OAUTH_TOKEN = "/account/login.json?";
    public static final String URL_OAUTH_LOGOUT = "/account/logout.json?";
    /**
     * Absolute https address without "?": getUrl keeps its host and only appends "?".
     */
    public static final String URL_SINA_LOGOUT = "https://api.weibo.com/oauth2/revokeoauth2";
    public static final String URL_SIGN_IN = "/account/sign_in.json?";
    public static final String URL_REGISTER_BY_PHONE = "/account/register_by_phone.json?";
    public static final String URL_PHONE_MSG_VALIDATE_CODE = "/account/check_phone.json?";
    public static final String URL_PHONE_MSG_VALIDATE_CODE_RESET_PWD = "/product/send_code.json?";
    public static final String URL_MODIFY_PASSWORD = "/account/change/password.json?";
    public static final String URL_RESET_PASSWORD_BY_EMAIL = "/account/forgot/password.json?";
    public static final String URL_RESET_PASSWORD_BY_PHONE = "/account/reset/password.json?";
    public static final String URL_SEND_EMAIL = "/account/send_email.json?";
    public static final String URL_MSG_NOTIFY = "/account/message_notify.json?";
    public static final String URL_SETTINGS_PROFILE = "/account/settings/profile.json?";
    /**
     * Same path as URL_SETTINGS_PROFILE, so both resolve to one address.
     */
    public static final String URL_USER_SETTINGS_PROFILE = "/account/settings/profile.json?";
    public static final String URL_USER_INFO = "/user/info.json?";
    public static final String URL_USER_FAVOURITE_VIDEO = "/video/favorites.json?";

    public static final String URL_BILLBOARD_CURRENT_PERIOD_RANK = "/bb/trend.json?";
    public static final String URL_BILLBOARD_PAST_PERIOD_RANK = "/bb/show.json?";
    public static final String URL_BILLBOARD_YEAR_PERIOD = "/bb/period.json?";


    public static final String URL_V_CHART_CURRENT_PERIOD_RANK = "/vchart/trend.json?";
    public static final String URL_V_CHART_PAST_PERIOD_RANK = "/vchart/show.json?";
    public static final String URL_V_CHART_YEAR_PERIOD = "/vchart/period.json?";

    public static final String URL_CHINA_V_CHART_CURRENT_PERIOD_RANK = "/cvc/trend.json?";
    public static final String URL_CHINA_V_CHART_PAST_PERIOD_RANK = "/cvc/show.json?";
    public static final String URL_CHINA_V_CHART_YEAR_PERIOD = "/cvc/period.json?";

    public static final String URL_ALBUM_CHART_CURRENT_PERIOD_RANK = "/album/trend_rank.json?";
    public static final String URL_ALBUM_CHART_YEAR_PERIOD_RANK = "/album/week_rank_list.json?";
    public static final String URL_ALBUM_CHART_YEAR_PERIOD = "/album/week_period_list.json?";

    /**
     * These web page paths lack "?", so getUrl returns URL_HEAD_HTTP followed by the path and "?",
     * for example "/cooph5/billboard?".
     */
    public static final String URL_WEB_BILLBOARD = "/cooph5/billboard";
    public static final String URL_WEB_RECORD = "/cooph5/record";
    public static final String URL_WEB_VCHART = "/cooph5/vchart";

    /**
     * This path and the three below form exactly the set that isVrankStatistics tests, and they
     * resolve to URL_VRANK_HTTP_HOST.
     */
    public static final String URL_VRANK_COMMENT_STATISTICS = "/video/comment/statistics.json?";
    public static final String URL_VRANK_MV_PLAYTIME_STATIC = "/video/statistics.json?";
    public static final String URL_VRANK_SHARE_STATISTICS = "/share/statistics.json?";
    public static final String URL_VRANK_DOWNLOAD_STATISTICS = "/download/statistics.json?";

    public static final String URL_PLAYLIST_ME = "/playlist/me.json?";
    /**
     * Same path as URL_PLAYLIST_ME on the line above.
     */
    public static final String URL_GET_YUEDAN_LIST = "/playlist/me.json?";
    public static final String URL_PLAYLIST_RANK = "/playlist/rank.json?";
    public static final String URL_PLAYLIST_PROMO = "/playlist/promo.json?";
    public static final String URL_PLAYLIST_COMMENT_CREATE = "/notice/comment/create.json?";

    public static final String URL_PLAYLIST_FAVORITE = "/playlist/favorites/create.json?";
    public static final String URL_PLAYLIST_GEEKS = "/playlist/geeks.json?";

    public static final String URL_USER_CREATE_ARTIST = "/user/sub/create_batch.json?";
    public static final String URL_USER_DELETE_ARTIST = "/user/sub/delete_batch.json?";
    public static final String URL_SUBSCRIBE_USER = "/user/sub/friend.json?";
    public static final String URL_SUBSCRIBE_MEDIA = "/user/sub/mediauser.json?";
    public static final String URL_BOX_SUBSCRIBE_ME = "/box/subscribe/me.json?";
    public static final String URL_USER_FOLLOW = "/user/sub/alluser.json?";
    public static final String URL_USER_FANS = "/user/sub/myfans.json?";
    public static final String URL_USER_SUB_COUNT = "/user/sub/count.json?";
    public static final String URL_USER_SUBUPDATE_COUNT = "/user/subupdate/count.json?";

    /**
     * Complete upload address already ending in "?", so getUrl returns it unchanged.
     */
    public static final String URL_UPLOAD_IMAGE = "http://upload.sapi.musicvideo.example/upload/image.json?";
    public static final String URL_UNICOM_RING_HTTP_HOST = "http://mymusicmsg://";
    public static final String URL_RING_HTTP_HOST = "http://m.musicvideo.example";
    public static final String URL_VIDEO_CHECK_FAVORITES = "/video/favorites/check.json";
    /**
     * Contains both "http:" and "?", so getUrl returns it exactly as written.
     */
    public static final String URL_REDIRECT = "http://m.musicvideo.example/cli/redirect?url=";
    /**
     * Absolute address without "?": getUrl appends one and otherwise leaves it as is, so none of
     * the host constants is ever put in front of it.
     */
    public static final String URL_VIDEO_PLAY_STATISTICS = "http://client.stats.musicvideo.example/newvv";

    /**
     * 绑定相关的
     */
    public static final String URL_USER_SHOW = "/account/show.json?";
    public static final String URL_BIND_EMAIL = "/account/bind_email.json?";
    public static final String URL_BIND_PHONE = "/account/bind_phone.json?";
    public static final String URL_BIND_WEIBO = "/open/bind.json?";
    public static final String URL_CHANGE_EMAIL = "/account/change_email.json?";
    public static final String URL_CHECK_EMAIL_ACCOUNT = "/account/check_email_account.json?";
    public static final String URL_CHECK_PHONE_ACCOUNT = "/account/check_phone_account.json?";
    public static final String URL_CHANGE_PHONE = "/account/change_phone.json?";
    public static final String URL_VIDEO_PLAY_BATCH = "/video/play_batch.json?";

    //vip
    public static final String URL_VIP_TITLE = "/vip/title.json?";
    /**
     * The three vip addresses are absolute and lack "?", so getUrl returns each of them with "?"
     * appended.
     */
    public static final String URL_VIP_AGREEMENT = "http://vip.musicvideo.example/agreement";
    public static final String URL_VIP_CENTER = "http://vip.musicvideo.example/wap";
    public static final String URL_VIP_PAYCENTER = "http://vip.musicvideo.example/paycenter";

    /**
     * Unlike every other field here it is not final, so any code can reassign it at runtime;
     * getUrl does not read it.
     */
    public static String URL_FREE_IP = "203.0.113.67";

    /**
     * 获取请求的完整地址；
     *
     * @Title: getUrl
     * @param httpUrl
     * @return
     *
     */
    public static String getUrl(String httpUrl) {

        // Input that StringUtils.isEmpty treats as empty yields null rather than an address, so
        // callers must be ready for a null result.
        if(StringUtils.isEmpty(httpUrl)){
            return null;
        }

        // 没有参数分隔符时补上"?"
        if(!httpUrl.contains("?"))
        {
            // This runs before the absolute-address check and before host matching. As a result,
            // complete addresses also gain "?", and paths without one are compared in their "?"
            // form: "/video/detail.json" becomes "/video/detail.json?".
            httpUrl += "?";
        }

        // Any string containing "http:" or "https:" anywhere is treated as absolute and returned
        // without a host, whether or not the scheme is at the start.
        if(httpUrl.contains("http:") || httpUrl.contains("https:"))
        {
            return httpUrl;
        }

        // The three matcher sets share no string, so at most one branch below can match and
        // exactly one host is chosen.
        StringBuilder buf = new StringBuilder();
        // Matching is by exact string equality. A path that already carries query parameters, such
        // as "/room/hot_list.json?id=1", matches none of the groups and falls back to
        // URL_HEAD_HTTP.
        if(isLiveUrl(httpUrl)) { //直播使用独立的HOST
            buf.append(URL_LIVE_HTTP_HOST);
        }else if(isVrankStatistics(httpUrl)){
            buf.append(URL_VRANK_HTTP_HOST);
        }else if(isVideoPlayStatistics(httpUrl)){
            buf.append(URL_VIDEO_HTTP_HOST);
        }else{
            buf.append(URL_HEAD_HTTP);
        }
        // The path is appended directly with no separator added. The path constants here start
        // with "/" and the host constants end without one, giving for example URL_LIVE_HTTP_HOST
        // followed by "/room/detail.json?".
        buf.append(httpUrl);

        return buf.toString();
    }

    /**
     * Returns true only for the fifteen live constants listed, compared with equals, so case and
     * any extra characters matter.
     */
    private static boolean isLiveUrl(String httpUrl) {
        if(URL_LIVELIST_HOT.equals(httpUrl) ||
            URL_LIVELIST_PLAYBACK.equals(httpUrl) ||
            URL_LIVELIST_TRAILER.equals(httpUrl) ||
            URL_LIVELIST_FIRST.equals(httpUrl) ||
            URL_NEWLIVE_POPULARITY.equals(httpUrl) ||
            URL_LIVE_USER_SIG_GET.equals(httpUrl) ||
            URL_LIVE_MESSAGE_GET.equals(httpUrl) ||
            URL_LIVE_ROOM_DETAIL_GET.equals(httpUrl) ||
            URL_LIVE_ROOM_NOTICE_GET.equals(httpUrl) ||
            URL_LIVE_ENTER_OR_EXIT_ROOM_GET.equals(httpUrl) ||
            URL_LIVE_LONG_POLLING_ROOM_DETAIL_GET.equals(httpUrl) ||
            URL_LIVE_USER_FONT_SETTING_GET.equals(httpUrl) ||
            URL_LIVE_MODIFY_USER_FONT_SETTING_GET.equals(httpUrl) ||
            URL_NEWLIVE_GIFT_LIST.equals(httpUrl) ||
            URL_LIVE_GATHER_LOG.equals(httpUrl)){
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the four statistics paths; a match makes getUrl use
     * URL_VRANK_HTTP_HOST.
     */
    private static boolean isVrankStatistics(String httpUrl) {
        if(URL_VRANK_MV_PLAYTIME_STATIC.equals(httpUrl) ||
            URL_VRANK_SHARE_STATISTICS.equals(httpUrl) ||
            URL_VRANK_DOWNLOAD_STATISTICS.equals(httpUrl) ||
            URL_VRANK_COMMENT_STATISTICS.equals(httpUrl)){
            return true;
        }
        return false;
    }

    /**
     * Single exact comparison with URL_UPLOAD_VIDEO_STATISTICS; this is the last matcher getUrl
     * tries before falling back to the default host.
     */
    private static boolean isVideoPlayStatistics(String httpUrl) {
        if(URL_UPLOAD_VIDEO_STATISTICS.equals(httpUrl)){
            return true;
        }
        return false;
    }

}
