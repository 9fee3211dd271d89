/*
 * Builds request descriptors and URLs for the app's HTTP API, and sends one kind of playback
 * statistics request directly. A constructor takes an auth type, a numeric request id and optional
 * RequestParams. From these it fills the public fields mUrl, mAuthValue, mParams and isPost, which
 * other code reads to send the request. The request id picks the URL builder: generateUrl for ids
 * below 1000, generateLiveUrl for 1000 to 1999, and generateOrigialLiveUrl for 2000 and above.
 * Static helpers build page URLs with device and token query parameters, and getMVPlayerStats
 * posts a form synchronously through Apache HttpClient.
 */
package com.quaviro.httputils;

import android.content.Context;
import android.text.TextUtils;

import com.cmsc.cmmusic.init.GetAppInfo;
import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.utils.Config;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
	public long mRelatedId;
	/**
	 * Set to BASIC_AUTH_TYPE or BEARRR_AUTH_TYPE by the two- and three-argument constructors. It
	 * is turned into mAuthValue only once, at construction, so an instance built before login
	 * keeps its basic header even after a token appears.
	 */
	public int mAuthType;
	/**
	 * Ids below 1000 are resolved by generateUrl against URL_HEAD. Their URL_ paths end in "?"
	 * because generateUrl appends the "D-A=" device parameter straight after the path. For
	 * example, REQUEST_HOME_GALLERY gives URL_HEAD, then URL_HOME_RECOMMEND, then "D-A=" and the
	 * value of DeviceInfoUtils.getD_A().
	 */
	public static final int REQUEST_HOME_GALLERY = 1;
	public static final String URL_HOME_RECOMMEND = "/suggestions/front_page.json?";
	/**
	 * Maps to the same URL_HOME_RECOMMEND path as REQUEST_HOME_GALLERY, so only the id value tells
	 * the first load apart from the load-more request.
	 */
	public static final int REQUEST_HOME_GALLERY_MORE = 2;

	public static final int REQUEST_MV_MENULIST = 3;
	public static final String URL_VRANK_AREAS = "/vchart/get_vchart_areas.json?";
	public static final String URL_MV_AREAS = "/video/get_mv_areas.json?";

	/**
	 * generateUrl sends ids 4, 5, 6, 7, 10 and 11 all to URL_MV_LIST. Ids 8 and 9 go to
	 * URL_MV_FANS and URL_MV_PROGRAM, together with their _UPDATE and _MORE ids, which are
	 * numbered far later at 165 to 168.
	 */
	public static final int REQUEST_MV_LIST = 4;
	public static final int REQUEST_MV_LIST_BYSIZE = 5;
	public static final int REQUEST_EDIT_LIST_BYSIZE = 6;
	public static final int REQUEST_HOT_LIST_BYSIZE = 7;
	public static final int REQUEST_FANS_LIST = 8;
	public static final int REQUEST_PROGRAM_LIST = 9;
	public static final int REQUEST_MV_LIST_UPDATE = 10;
	public static final int REQUEST_MV_LIST_MORE = 11;
	public static final String URL_MV_LIST = "/video/list.json?";
	/**
	 * This path is identical to URL_ARTIST_VIDEO, and generateUrl appends URL_ARTIST_VIDEO for the
	 * artist-detail load-more request.
	 */
	public static final String URL_VIDEO_LIST_BYARTIST = "/video/list_by_artist.json?";

	/**
	 * Both period ids, 13 and 14, map to URL_VRANK_LIST, and both trend ids, 16 and 17, map to
	 * URL_VRANK_TREND.
	 */
	public static final int REQUEST_VRANK_MENULIST = 12;
	public static final int REQUEST_VRANK_PERIOD = 13;
	public static final int REQUEST_VRANK_PICKUP_PERIOD = 14;
	public static final int REQUEST_VRANK_DETAIL = 15;
	public static final int REQUEST_VRANK_TREND = 16;
	public static final int REQUEST_VRANK_TREND_MORE = 17;
	public static final String URL_VRANK_LIST = "/vchart/period.json?";
	public static final String URL_VRANK_DETAIL = "/vchart/show.json?";
	public static final String URL_VRANK_TREND = "/vchart/trend.json?";

	public static final int REQUEST_YUE_LIST = 18;
	public static final int REQUEST_YUE_LIST_UPDATE = 19;
	public static final int REQUEST_YUE_LIST_MORE = 20;
	public static final String URL_YPL_LIST = "/playlist/list.json?";

	/**
	 * Of the account ids, only REQUEST_REGISTER_BY_PHONE and REQUEST_REGISTER are marked as POST
	 * by the three-argument constructor. The rest are built as GET URLs with the device parameter
	 * in the query.
	 */
	public static final int REQUEST_ACCOUNT_LOGIN = 21;
	public static final int REQUEST_ACCOUNT_LOGIN_BY_OPEN = 22;
	public static final int REQUEST_ACCOUNT_SINA_BIND = 23;
	public static final int REQUEST_USER_SHOW = 24;
	public static final int REQUEST_PRODUCT_STATUS = 25;
	public static final int REQUEST_FREE_FLOW_WEBVIEW = 26;
	public static final int REQUEST_REGISTER_CHECK_PHONE = 27;
	public static final int REQUEST_REGISTER_BY_PHONE = 28;
	public static final int REQUEST_BINE_PHONE = 29;
	public static final int REQUEST_LOG_OUT = 30;
	public static final int REQUEST_REGISTER = 31;
	public static final int REQUEST_MERGE_ACCOUNT = 32;
	public static final int REQUEST_UPDATE_PSW = 33;
	public static final int REQUEST_GET_UNIKEY = 34;
	public static final String URL_OAUTH_TOKEN = "/account/login.json?";
	public static final String URL_BIND = "/account/bind.json?";
	public static final String URL_OPEN_BIND = "/open/bind.json?";
	/**
	 * Holds the same path as URL_LOGIN_BY_OPEN, and generateUrl reads this constant for
	 * REQUEST_ACCOUNT_LOGIN_BY_OPEN. The same duplication exists for URL_PHONE_REGISTER and
	 * URL_REGISTER_BY_PHONE, and for URL_SHOW and URL_USER_SHOW.
	 */
	public static final String URL_OAUTH_WEIBO_TOKEN = "/account/login_by_open.json?";
	public static final String URL_LOGIN_BY_OPEN = "/account/login_by_open.json?";
	public static final String URL_SHOW = "/account/show.json?";
	public static final String URL_PRO_STATUS = "/product/statusnew.json?";
	public static final String URL_PRO_WAPINFO = "/operators/network.json?";
	public static final String URL_PRO_SEND_CODE = "/product/send_code.json?";
	public static final String URL_PRO_SEND_CREATE_CODE = "/product/subscribe/send_create_code.json?";
	public static final String URL_PRO_ACTIVATE = "/product/device/activate.json?";
	public static final String URL_PHONE_REGISTER = "/account/register_by_phone.json?";
	public static final String URL_REGISTER_BY_PHONE = "/account/register_by_phone.json?";
	public static final String URL_REGISTER = "/account/register.json?";
	public static final String URL_BIND_EMAIL = "/account/bind_email.json?";
	public static final String URL_VERIFY_EMAIL = "/account/verify_email.json?";
	public static final String URL_CHANGE_PASSWORD = "/account/change/password.json?";
	public static final String URL_OAUTH_LOGOUT = "/account/logout.json?";
	public static final String URL_WEBVIEW_UNIKEY = "/product/getUnikey.json?";

	/**
	 * All nine ids from 35 to 43, across the choice, hot and new groups, map to the single
	 * URL_YPL_LIST path in generateUrl. Any difference between them has to come from the params
	 * the caller supplies.
	 */
	public static final int REQUEST_YUE_CHOICE_LIST = 35;
	public static final int REQUEST_YUE_CHOICE_LIST_UPDATE = 36;
	public static final int REQUEST_YUE_CHOICE_LIST_MORE = 37;

	public static final int REQUEST_YUE_HOT_LIST = 38;
	public static final int REQUEST_YUE_HOT_LIST_MORE = 39;
	public static final int REQUEST_YUE_HOT_LIST_UPDATE = 40;

	public static final int REQUEST_YUE_NEW_LIST = 41;
	public static final int REQUEST_YUE_NEW_LIST_MORE = 42;
	public static final int REQUEST_YUE_NEW_LIST_UPDATE = 43;

	public static final int REQUEST_GET_MOBILE = 44;
	public static final String URL_WEBVIEW_GETMOBILE = "/product/getMobile.json?";

	public static final int REQUEST_FEED_BADK = 45;
	public static final String URL_FEEDBACK = "/common/feedback.json?";

	public static final int REQUEST_GET_PASSWORD = 46;
	public static final String URL_GET_PASSWORD = "/account/forgot/password.json?";
	public static final int REQUEST_SEND_CODE = 47;

	public static final int REQUEST_VIDEO_DETAIL = 48;
	public static final int REQUEST_PLAYLIST_DETAIL = 49;
	public static final int REQUEST_SEARCH_TOP_KEYWORD = 50;

	public static final int REQUEST_SEARCH_AD_LIST = 51;
	public static final String URL_SEARCH_AD = "/mv/get_search.json?";

	public static final int REQUEST_MY_SUBSCRIBE_MV_LIST = 52; // 大家都在看的mv
	public static final int REQUEST_MY_SUBSCRIBE_MV_LIST_FROM_RECOMMEND = 53; // 独家好mv
																				// ，返回和大家都在看的一样
	public static final int REQUEST_MY_SUBSCRIBE_MV_LIST_UPDATE = 54;// 独家好mv下拉，返回和大家都在看的一样
	public static final int REQUEST_MY_SUBSCRIBE_MV_LIST_MORE = 55;// 独家好mv上拉，返回和大家都在看的一样

	/**
	 * Ids 52 to 55 all resolve to this path in generateUrl.
	 */
	public static final String URL_SUBSCRIBE_ME = "/box/subscribe/me.json?";

	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_LIST = 56; // 精彩不会错过艺人列表
	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_LIST_UPDATE = 57; // 精彩不会错过艺人列表下拉
	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_LIST_MORE = 58; // 精彩不会错过艺人列表上拉
	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_LIST_FROM_RECOMMEND = 59; // 推荐艺人，返回和精彩不会错过的艺人列表一样
	public static final String URL_SUGGESTIONS_SUBARTIST = "/suggestions/sug_artist.json?";
	public static final String URL_ARTIST_SUBSCRIBE_ME = "/artist/subscribe/me.json?";

	/**
	 * The detail id and its _UPDATE id use URL_ARTIST_SHOW. The _MORE id instead uses
	 * URL_ARTIST_VIDEO, so paging further into an artist hits the video list by artist rather than
	 * the show path.
	 */
	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_DETAIL = 60; // 订阅过的、推荐的艺人详情，其实就是艺人详情
	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_DETAIL_UPDATE = 61; // 艺人详情下拉
	public static final int REQUEST_MY_SUBSCRIBE_ARTIST_DETAIL_MORE = 62; // 艺人详情上拉
	public static final String URL_ARTIST_SHOW = "/artist/show.json?";
	public static final String URL_ARTIST_VIDEO = "/video/list_by_artist.json?";
	public static final String URL_MV_PROGRAM = "/artist/much_videos.json?";

	public static final int REQUEST_MY_YUE_LIST = 63; // 我的视单列表
	public static final int REQUEST_MY_YUE_LIST_UPDATE = 64;// 和上面调用的同一接口数据不一样，下拉
	public static final int REQUEST_MY_YUE_LIST_MORE = 65;// 同 63，上推
	public static final String URL_GET_MY_PLAYLIST = "/playlist/me.json?";

	/**
	 * Ids 66 to 68 all resolve to URL_GET_FAV_VIDEO, and ids 69 to 71 all resolve to
	 * URL_GET_FAV_PLAYLIST.
	 */
	public static final int REQUEST_MY_MV_LIST = 66;// MV收藏
	public static final int REQUEST_MY_MV_LIST_UPDATE = 67;// MV收藏下拉
	public static final int REQUEST_MY_MV_LIST_MORE = 68;// MV收藏，下拉，更多
	public static final String URL_GET_FAV_VIDEO = "/video/favorites.json?";

	public static final int REQUEST_MY_COLLECTION_YUE_LIST = 69;
	public static final int REQUEST_MY_COLLECTION_YUE_LIST_UPDATE = 70;
	public static final int REQUEST_MY_COLLECTION_YUE_LIST_MORE = 71;
	public static final String URL_GET_FAV_PLAYLIST = "/playlist/favorites.json?";

	public static final int REQUEST_DEL_FAVORITES_PLAYLIST = 72;
	public static final String URL_DEL_FAV_PLAYLIST = "/playlist/favorites/delete.json?";
	public static final int REQUEST_DEL_BATCH_FAVORITES_PLAYLIST = 73;
	public static final String URL_DEL_FAV_PLAYLIST_BATCH = "/playlist/favorites/delete_batch.json?";

	public static final int REQUEST_DEL_FAVORITES_VIDEO = 74;
	public static final String URL_DEL_FAV_VIDEO = "/video/favorites/delete.json?";
	public static final int REQUEST_DEL_BATCH_FAVORITES_VIDEO = 75;
	public static final String URL_DEL_FAV_VIDEO_BATCH = "/video/favorites/delete_batch.json?";

	/**
	 * REQUEST_DEL_MY_PLAYLIST_DETAIL is mapped to URL_UPDATE_MY_PLAYLIST, the same path as
	 * REQUEST_UPDATE_MY_PLAYLIST. Only the update id is marked as POST by the constructor, though.
	 */
	public static final int REQUEST_DEL_MY_YUELIST = 76;
	public static final int REQUEST_DEL_BATCH_MY_YUELIST = 77;
	public static final int REQUEST_UPDATE_MY_PLAYLIST = 78;
	public static final int REQUEST_DEL_MY_PLAYLIST_DETAIL = 79;
	public static final int REQUEST_DEL_MY_SUBSCRIBE_ARTIST = 80; // 艺人详情页删除艺人
	public static final int REQUEST_BATCH_DEL_MY_SUBSCRIBE_ARTIST = 81;// 列表删除多个艺人
	public static final String URL_ARTIST_DELETE = "/artist/subscribe/delete.json?";
	public static final String URL_ARTIST_DELETE_BATCH = "/artist/subscribe/delete_batch.json?";
	public static final String URL_DEL_MY_PLAYLIST_BATCH = "/playlist/delete_batch.json?";
	public static final String URL_DEL_MY_PLAYLIST = "/playlist/delete.json?";
	public static final String URL_UPDATE_MY_PLAYLIST = "/playlist/update.json?";

	public static final int REQUEST_CREATE_MY_SUBSCRIBE_ARTIST = 82;
	public static final String URL_ARTIST_CREATE = "/artist/subscribe/create.json?";

	/**
	 * generateUrl appends URL_ARTIST_CREATE_BATCH for this id. For REQUEST_CREATE_MY_PLAYLIST,
	 * REQUEST_CREATE_FAV_VIDEO and REQUEST_CREATE_FAV_PLAYLIST it appends the non-batch create
	 * paths instead.
	 */
	public static final int REQUEST_CREATE_MY_SUBSCRIBE_ARTIST_BATCH = 83; // 批量订阅艺人
	public static final String URL_ARTIST_CREATE_BATCH = "/artist/subscribe/create_batch.json?";

	public static final int REQUEST_CREATE_MY_PLAYLIST = 84; //创建视单
	public static final String URL_CREATE_MY_PLAYLIST_BATCH = "/playlist/create_batch.json?";
	public static final String URL_CREATE_MY_PLAYLIST = "/playlist/create.json?";

	public static final int REQUEST_ADD_MY_PLAYLIST_VIDEO = 85;
	public static final String URL_ADD_MV_PLAYLIST = "/playlist/add_video.json?";
	public static final int REQUEST_CREATE_FAV_VIDEO = 86;
	public static final String URL_CREATE_FAV_VIDEO_BATCH = "/video/favorites/create_batch.json?";
	public static final String URL_CREATE_FAV_VIDEO = "/video/favorites/create.json?";
	public static final int REQUEST_CREATE_FAV_PLAYLIST = 87;
	public static final String URL_CREATE_FAV_PLAYLIST_BATCH = "/playlist/favorites/create_batch.json?";
	public static final String URL_CREATE_FAV_PLAYLIST = "/playlist/favorites/create.json?";

	public static final int REQUEST_UPDATE_APP = 88;
	public static final String URL_UPDATE = "/common/app_version.json?";
	public static final int REQUEST_GET_START_AD = 89;
	public static final String URL_GET_START_AD = "/mv/get_start.json?";
	public static final int REQUEST_GET_RESOURCES = 90;
	public static final String URL_RESOURCES = "/common/resources.json?";
	public static final int REQUEST_QUICK_CREATE = 91;
	public static final String URL_QUICK_CREATE = "/product/subscribe/quick_create.json?";
	public static final int REQUEST_GET_SMS_ORDER_STATUS = 92;
	public static final String URL_SMS_STATUS = "/product/sms/up_order/status.json?";

	public static final int REQUEST_GET_SEARCH_VIDEO = 93;
	public static final int REQUEST_GET_SEARCH_VIDEO_UPDATE = 94;
	public static final int REQUEST_GET_SEARCH_VIDEO_MORE = 95;
	public static final String URL_SEARCH_RS = "/search/video.json?";
	public static final int REQUEST_GET_SEARCH_PLAYLIST = 96;
	public static final int REQUEST_GET_SEARCH_PLAYLIST_UPDATE = 97;
	public static final int REQUEST_GET_SEARCH_PLAYLIST_MORE = 98;
	public static final String URL_SEARCH_YUELIST = "/search/playlist.json?";
	public static final int REQUEST_GET_SEARCH_ARTIST = 99;
	public static final int REQUEST_GET_SEARCH_ARTIST_UPDATE = 100;
	public static final int REQUEST_GET_SEARCH_ARTIST_MORE = 101;
	public static final String URL_SEARCH_ARTIST = "/search/artist.json?";
	public static final int REQUEST_GET_SEARCH_SUGGEST = 102;
	public static final String URL_SEARCH_SUGGEST = "/search/suggest.json?";
	public static final int REQUEST_BIND_APNS = 103;
	public static final String URL_APNS_BIND = "/apns/bind.json?";
	/**
	 * Ids 102 to 107 each map to exactly one path in generateUrl: suggest, notify, reset password,
	 * sign in and profile.
	 */
	public static final int REQUEST_GET_MSG_NOTIFY = 104; // 检测是否开启私信通知
	public static final String URL_MSG_NOTIFY = "/account/message_notify.json?";
	public static final int REQUEST_RESET_PASSWORD = 105; // 手机找回密码
	public static final String URL_RESET_PASSWORD = "/account/reset/password.json?";
	public static final int REQUEST_SIGN_IN = 106;
	public static final String URL_SIGN_IN = "/account/sign_in.json?";
	public static final int REQUEST_MODIFY_SETTINGS_PROFILE = 107; // 修改用的腾讯账号昵称头像
	public static final String URL_SETTINGS_PROFILE = "/account/settings/profile.json?";

	public static final int REQUEST_SUGGESTIONS_ARTIST = 108; //推荐艺人
	public static final int REQUEST_LOADING_WORD = 109; //加载mv页面时的广告和文字
	public static final int REQUEST_SHARE_WORDS = 110;//分享视频时，文字和广告
	public static final String URL_SHARE_WORDS = "/mv/get_share_words.json?";
	public static final int REQUEST_PLAYER_SHARE_WORDS = 111;//播放器界面请求的文字广告
	public static final int REQUEST_MV_PLAY_STATISTICS = 112;//记录观看次数
	public static final int REQUEST_MV_SHARE_STATISTICS_SINA = 113;//分享到新浪微博
	public static final int REQUEST_MV_SHARE_STATISTICS_QZONE = 114;//分享到qq空间
	public static final int REQUEST_MV_SHARE_STATISTICS_QWEIBO = 115;//分享到腾讯微博
	public static final int REQUEST_MV_SHARE_STATISTICS_RENREN = 116;//分享到人人网
	public static final int REQUEST_MV_SHARE_STATISTICS_WEIXIN = 117;//分享到微信圈
	public static final int REQUEST_MV_SHARE_STATISTICS_QQ = 118;//分享到QQ好友
	public static final int REQUEST_MV_SHARE_STATISTICS_PYQ = 119;//分享到朋友圈
	public static final int REQUEST_MV_DOWNLOAD_STATISTICS = 120;//下载统计
	public static final int REQUEST_MV_PLAYLIST_STATISTICS = 121;//播放mv
	public static final int REQUEST_SYS_GET_TIME = 122;	//检测服务器时间
	public static final int REQUEST_CHECK_EMAIL_ACCOUNT = 123;//检测收件箱收到的验证码，确定邮箱
	public static final int REQUEST_CHECK_PHONE_ACCOUNT = 124;//检测验证码，确定手机
	/**
	 * Shares URL_BIND_EMAIL with REQUEST_MERGE_ACCOUNT in generateUrl.
	 */
	public static final int REQUEST_BING_EMAIL = 125;//绑定邮箱
	public static final int REQUEST_MSG_COMMENT_LIST = 126;//获取通告评论列表
	public static final int REQUEST_MSG_COMMENT_LIST_UPDATE = 127;//下拉
	public static final int REQUEST_MSG_COMMENT_LIST_MORE = 128;//上拉
	public static final int REQUEST_MSG_SYSTEMTIP_LIST = 129;//获取系统提示列表
	public static final int REQUEST_MSG_SYSTEMTIP_LIST_UPDATE = 130;//下拉
	public static final int REQUEST_MSG_SYSTEMTIP_LIST_MORE = 131;//上拉
	public static final int REQUEST_MSG_ANNOUNCE_LIST = 132;//通告列表
	public static final int REQUEST_MSG_ANNOUNCE_LIST_UPDATE = 133;//下拉
	public static final int REQUEST_MSG_ANNOUNCE_LIST_MORE = 134;//上拉
	public static final int REQUEST_COMMENT_CREATE = 135;//发送评论
	public static final int REQUEST_COMMENT_UNREAD = 136;//获取消息提健
	public static final int REQUEST_VIDEO_COMMENT_LIST = 137;//视频评论列表
	public static final int REQUEST_VIDEO_COMMENT_LIST_MORE = 138;//上拉
	public static final int REQUEST_AWARD = 139;//点赞
	public static final int REQUEST_COMMENT_REPLY = 140;//评论回复
	public static final int REQUEST_COMMENT_YLIST = 141;//评论视单
	public static final int REQUEST_COMMENT_VIDEO = 142;//评论MV
	/**
	 * REQUEST_UPLOAD_PIC, together with REQUEST_UPLOAD_HEAD_PIC and
	 * REQUEST_UPLOAD_VIDEOPLAY_STATISTICS, is caught by the three-argument constructor before the
	 * id-range routing. Those three ids are built as POST on their own hosts, and none of them
	 * gets the device parameter.
	 */
	public static final int REQUEST_UPLOAD_PIC = 143;		//单图上传
	public static final int REQUEST_UPLOAD_PIC_CROP = 144; //单图上传(带裁切)
	public static final int REQUEST_UPLOAD_AUDIO = 145; //上传录音
	public static final int REQUEST_MESSAGE_POST = 146; //发送观点
	public static final int REQUEST_DOWNLOAD_AUDIO = 147; //下载录音
	public static final int REQUEST_IMAGE_SAVE = 148; //保存图片
	public static final int REQUEST_IMAGE_CP_SAVE = 149; //保存图片(带裁剪)
	public static final int REQUEST_PUBLISH_MYYUELIST = 150; //视单发布
	public static final int REQUEST_YLIST_COMMENT_LIST = 151; //视单评论列表
	public static final int REQUEST_YLIST_COMMENT_LIST_MORE = 152; //上拉
	public static final int REQUEST_PLAYLIST_FAV_CHECK = 153; //检测视单是否被收藏
	public static final int REQUEST_VIDEO_FAV_CHECK = 154; //检测视频是否被收藏
	public static final int REQUEST_SEND_EMAIL = 155; //发送邮箱验证码接口
	public static final int REQUEST_SEND_EMAIL_NEW = 156; //发送邮箱验证码接口
	public static final int REQUEST_ADD_SRC_NO_ID = 157; //添加评论播放源统计，接口无평论id
	public static final int REQUEST_ADD_SRC_ID = 158; //添加评论播放源统计，接口有평论id

	public static final int REQUEST_ALL_MV_CHANNEL = 159; //所有频道
	public static final int REQUEST_CHANNEL_VIDEOS = 160; //频道列表
	public static final int REQUEST_PROGRAM_VIDEOS = 161; //节目mv
	public static final int REQUEST_PROGRAM_VIDEOS_MORE = 162; //上拉
	public static final int REQUEST_CHANNEL_VIDEOS_MORE = 163; //上拉
	public static final int REQUEST_VIDEO_DETAIL_YUE = 164; //站内分享打开页面

	public static final int REQUEST_FANS_LIST_UPDATE = 165; //视频详情视单人气用户下拉
	public static final int REQUEST_FANS_LIST_MORE = 166; //上拉
	public static final int REQUEST_PROGRAM_LIST_UPDATE = 167; //列表下拉
	public static final int REQUEST_PROGRAM_LIST_MORE = 168; //上拉

	public static final int REQUEST_RECOMMEND_RING = 169; //推荐铃声
	public static final int REQUEST_UPLOAD_HEAD_PIC = 170; //修改头像
	/**
	 * Handled by getUploadVideoPlayStatisticsUrl, not by generateUrl.
	 */
	public static final int REQUEST_UPLOAD_VIDEOPLAY_STATISTICS = 171; //视频播放统计
	public static final int REQUEST_MV_RECOMMEND_AD = 172; // mv页面封面，包括预加载图片
	public static final int REQUEST_MV_POP_RECOMMEND_AD = 173;//bar 以上悬浮图
	public static final int REQUEST_GET_CHANNEL_LOGO = 174; //获取频道右上角logo
	public static final int REQUEST_ARITIST_BUBBLE_CLEAR = 175;//清楚推荐艺人气泡
	public static final int REQUEST_CHANGE_PHONE = 176;	//换绑手机
	public static final int REQUEST_CHANGE_EMAIL = 177; //换绑邮箱
	public static final int REQUEST_COMMENT_SUOOPRT = 178; //评论点赞
	public static final int REQUEST_COMMENT_SUPPORTED_LIST = 179; //评论点赞批量检测
	public static final int REQUEST_CAN_USER_DOWNLOAD = 180; //是不是可以下载
	public static final int REQUEST_CANCEL_EMAIL = 181; //取消修改邮箱

	public static final int REQUEST_PLAY_ADBANNER= 182; //返回mv播放页面广告图
	public static final int REQUEST_PLAY_AD_PAUSE = 183; //调用广告开始接口
	public static final int REQUEST_PLAY_AD_END = 184; //调用广告结束接口

	public static final int REQUEST_SLIDING_ITEM_SHOW = 185; // 换肤接口跟广告跟新

	public static final String URL_VIDEO_DETAIL = "/video/show.json?";
	public static final String URL_YPL_DETAIL = "/playlist/show.json?";
	public static final String URL_PRO_CREATE = "/product/subscribe/create.json?";
	public static final String URL_PRO_UN = "/product/subscribe/un.json?";
	public static final String URL_SEARCH_KEYWORD = "/search/top_keyword.json?";
	public static final String URL_PRO_UN_CODE = "/product/subscribe/send_un_code.json?";
	public static final String URL_SHARE_STATISTICS = "/share/statistics.json?";
	public static final String URL_STATISTICS_PLULSE_ON = "/statistics/pulse_on.json?";//脉冲统计

	/**
	 * Ids from 2000 up are resolved by generateOrigialLiveUrl against URL_LIVE_HTTP_HOST. The
	 * numbering does not follow declaration order: REQUEST_NEW_LIVELIST_FIRST is 2010 while the
	 * three lists after it are 2007 to 2009. The constructor only looks at the range, so the order
	 * here does not matter.
	 */
	public static final int REQUEST_LIVE_USER_SIG_GET = 2000;
	public static final int REQUEST_LIVE_MESSAGE_GET = 2001;
	public static final int REQUEST_LIVE_MESSAGE_SEEK_GET = 2002;
	public static final int REQUEST_LIVE_ROOM_DETAIL_GET = 2003;
	public static final int REQUEST_LIVE_ROOM_NOTICE_GET = 2004;
	public static final int REQUEST_LIVE_ENTER_ROOM_GET = 2005;
	public static final int REQUEST_LIVE_EXIT_ROOM_GET = 2006;
	public static final int REQUEST_NEW_LIVELIST_FIRST = 2010; 	// 直播列表首页tab列表
	public static final int REQUEST_NEW_LIVELIST_HOT = 2007; 	// 直播中的列表
	public static final int REQUEST_NEW_LIVELIST_PLAYBACK = 2008; 	// 回放的列表
	public static final int REQUEST_NEW_LIVELIST_TRAILER = 2009; 	// 预告的列表
	/**
	 * REQUEST_LIVE_POPULARITY_PUSH and REQUEST_LIVE_LIKE_PUSH resolve to the same
	 * URL_NEWLIVE_POPULARITY path in generateOrigialLiveUrl.
	 */
	public static final int REQUEST_LIVE_POPULARITY_PUSH = 2011; //单次增加人气值
	public static final int REQUEST_LIVE_LIKE_PUSH = 2012; //点赞
	public static final int REQUEST_LIVE_LONG_POLLING_ROOM_DETAIL_GET = 2013; //专辑房间长连接数据
	public static final int REQUEST_LIVE_USER_FONT_SETTING_GET = 2014; //专辑房间用户设置
	public static final int REQUEST_LIVE_GIFT_LIST = 2015; //专辑房间送礼物列表数据
	public static final int REQUEST_LIVE_MODIFY_USER_FONT_SETTING_GET = 2016; //专辑房间用户设置修改

	/**
	 * Ids from 1000 to 1999 are resolved by generateLiveUrl against URL_LIVE_HOST.
	 * REQUEST_LIVE_IS_ON_LIST shares URL_LIVE_LIST with REQUEST_LIVE_LIST, and both chat log ids
	 * share URL_LIVE_CHAT_LOG.
	 */
	public static final int REQUEST_LIVE_LIST = 1000; // 直播列表
	// 专辑房间信息
	public static final int REQUEST_LIVE_ROOM_LIST = 1001; // 专辑下房间列表
	public static final int REQUEST_LIVE_ITEM_INFO = 1002; // 直播item
	public static final int REQUEST_LIVE_CHAT_LIST = 1003; //直播间消息列表
	public static final int REQUEST_LIVE_CHAT_POST = 1004; //发送信息
	public static final int REQUEST_LIVE_CHAT_LOG_S = 1005; //登录日志
	public static final int REQUEST_LIVE_CHAT_LOG_E = 1006; //登录日志
	public static final int REQUEST_LIVE_IS_ON_LIST = 1007; // 列表当中是否有正在直播的
	/**
	 * These live paths have no leading slash because URL_LIVE_HOST already ends in one. They also
	 * have no trailing "?", since generateLiveUrl appends nothing after them.
	 */
	public static final String URL_LIVE_LIST = "mobile/live-list";
	public static final String URL_LIVE_ROOM_LIST = "mobile/room-list";
	public static final String URL_LIVE_ITEM_INFO = "mobile/live-info";
	public static final String URL_LIVE_CHAT_POST = "mobile/chat";
	public static final String URL_LIVE_CHAT_LOG = "mobile/login-log";
	/**
	 * The newer live paths keep the leading slash and trailing "?" pattern because
	 * URL_LIVE_HTTP_HOST has no trailing slash. Unlike the generateUrl paths, nothing is appended
	 * after the "?".
	 */
	public static final String URL_LIVE_ROOM_DETAIL_GET = "/room/detail.json?";//直播间详情
	public static final String URL_LIVE_USER_SIG_GET = "/user/sig_get.json?";//拿sig
	public static final String URL_LIVE_MESSAGE_GET = "/message/get.json?";//拿聊天信息
	public static final String URL_LIVE_ROOM_NOTICE_GET = "/room/placard_get.json?";//公告
	public static final String URL_LIVE_ENTER_OR_EXIT_ROOM_GET = "/room/enter_or_exit.json?";//进入退出直播间
	public static final String URL_NEW_LIVELIST_HOT = "/room/hot_list.json?";// 直播的列表
	public static final String URL_NEW_LIVELIST_PLAYBACK = "/room/playback_list.json?";// 回放的列表
	public static final String URL_NEW_LIVELIST_TRAILER = "/room/trailer_list.json?";// 预告的列表
	public static final String URL_NEW_LIVELIST_FIRST = "/room/home_tab_list.json?"; // 首页列表
	public static final String URL_LIVE_USER_FONT_SETTING_GET = "/user_setting/get.json?"; // 专辑房间用户设置
	public static final String URL_LIVE_MODIFY_USER_FONT_SETTING_GET = "/user_setting/update.json?"; // 专辑房间用户设置
	public static final String URL_NEWLIVE_POPULARITY = "/popularity/add.json?";//单次增加人气值
	public static final String URL_LIVE_LONG_POLLING_ROOM_DETAIL_GET = "/room/longpolling.json?";//直播间数据
	public static final String URL_NEWLIVE_GIFT_LIST = "/gift/list.json?";//礼物列表
	/**
	 * The only URL field here that is static but not final, so code elsewhere can reassign it at
	 * runtime.
	 */
	public  static  String URL_FREE_IP = "203.0.113.67";
	public static final String URL_APNS_SERVER = "/apns/apn_server.json?";
	/**
	 * Base for generateUrl and every static URL helper, returned through buildHttp. It is the only
	 * host here with an HTTPS scheme.
	 */
	public static final String URL_HEAD = "https://api.mvsite.example";
	/**
	 * Unlike the generateUrl paths, these have no leading slash and no trailing "?". They only
	 * form a valid URL on a base that ends with a slash.
	 */
	public final static String URL_MESSAGE_POST = "star/statuses/post"; //发送观点
	public final static String URL_UPLOAD_PIC_CROP = "upload/imageWithCut"; //单图上传（币裁切）
	public final static String URL_UPLOAD_AUDIO = "upload/audio"; //上传录音
	public final static String URL_MESSAGE_UNREADCOUNT = "/notice/count.json?"; //获取消息提醒数
	public final static String URL_COMMENT_CREATE = "/notice/comment/create/list.json?"; //评论通告
	public final static String URL_MESSAGE_TIP = "/notice/system/list.json?"; //系统提示
	public final static String URL_MESSAGE_ANNOUNCEMENT = "/notice/announcement/list.json?"; //通告次
	public final static String URL_MESSAGE_CONTENT = "/notice/comment2/list.json?"; //评论层
	/**
	 * Appended by getUploadPicUrl to the upload host it hard-codes.
	 */
	public final static String URL_UPLOAD_PIC = "/upload/image.json?"; //上传图片
	public final static String URL_UPLOAD_HEAD_PIC = "/upload/imageWithPlan.json?"; //上传头像
	/**
	 * Has no trailing "?" because getUploadVideoPlayStatisticsUrl appends nothing after it, and
	 * the constructor marks this request as POST.
	 */
	public final static String URL_UPLOAD_VIDEO_STATISTICS = "/report";                //上传视频播放统计
	public final static String URL_RECOMMEND_RINGS = "/recommend/ring.json?"; //推荐铃声啊
	/**
	 * Read by generateAuth. Any auth type other than these two produces an empty authorization
	 * value.
	 */
	public static final int BASIC_AUTH_TYPE = 1; // Authorization : Basic
	public static final int BEARRR_AUTH_TYPE = 2; // Authorization : Bearer

	public static final String URL_CHECK_PHONE = "/account/check_phone.json?";
	public static final String URL_WEBVIEW_SUBSCRIBE = "/product/subscribe-new?";
	public static final String URL_CHECK_PHONE_ACCOUNT = "/account/check_phone_account.json?"; //强验证码检测手机号
	public static final String URL_CHECK_EMAIL_ACCOUNT = "/account/check_email_account.json?"; //话验证码检测邮箱
	public static final String URL_USER_SHOW = "/account/show.json?";
	public static final String URL_MV_DOWNLOAD = "/download/video.json?";//下载
	public static final String URL_DOWNLOAD_STATISTICS = "/download/statistics.json?";//下载统计
	public static final String URL_MV_PLAY = "/video/play.json?";
	public static final String URL_MV_PLAYTIME = "/video/statistics.json?";//记录观看次数
	public static final String URL_GET_TIME = "/common/time.json?";//检测服务器时间
	public static final String URL_PLAYLIST_STATISTICS = "/playlist/statistics.json?";//播放ylist mv协议
	public static final String URL_LOADING_WORDS = "/mv/get_loading.json?";//播放页面文字广告接口
	public static final String URL_RING = "/ring?";
	public static final String URL_CRBT = "/crbt?";
	/**
	 * This is a host and path without a scheme. getMVPlayerStats writes its own complete URL
	 * literal rather than reading this constant.
	 */
	public static final String URL_MV_STATUS = "stats.mvsite.example/newvv?";// 视频统计
	public static final String URL_GET_AWARD = "/playlist/award.json?"; //赞一下接口
	public static final String URL_BIND_PHONE = "/account/bind_phone.json?";
	public static final String URL_COMMENT_REPLY = "/notice/comment/create.json?"; //评论 回复
	public static final String URL_COMMENT_VIDEO = "/video/comment/create.json?"; //评论 视频
	public static final String URL_COMMENT_YLIST = "/playlist/comment/create.json?"; //评论 视单
	public static final String URL_PLAYLIST_FAVORITES_CHECK = "/playlist/favorites/check.json?"; //视单是否被收藏
	public static final String URL_VIDEO_FAVORITES_CHECK = "/video/favorites/check.json?"; //视频是否被收藏
	public static final String URL_SEND_EMAIL = "/account/send_email.json?";//发送邮箱验证码
	public static final String URL_ADD_SRC = "/video/comment/statistics.json?"; //添加平论的播放源统计
	public static final String URL_POCKET_FAN = "/yyt/star?";  //口袋粉丝专用播放器页面
	public static final String URL_PUBLISH_MYYUELIST = "/playlist/publish.json?"; //视单发布
	public static final String URL_YLIST_COMMENT_LIST = "/playlist/comment/list.json?"; //视单评论
	public static final String URL_VIDEO_COMMENT_LIST = "/video/comment/list.json?"; //视频评论
	/**
	 * A complete address with its own scheme and trailing slash, so appending it to URL_HEAD would
	 * not give a valid URL.
	 */
	public static final String URL_SHOP_OFFICIAL = "http://shop.mvsite.example/"; //官方商城
	public static final String URL_All_MV_CHANNEL = "/recommend/video/aggregation.json?";//全部频道
	public static final String URL_CHANNEL_VIDEOS = "/channel/videos.json?";//频道
	public static final String URL_MV_FANS = "/suggestions/fan_focus.json?";
	public static final String URL_PROGRAM_VIDEOS = "/program/videos.json?"; //节目个mv
	public static final String URL_MV_RECOMMEND_AD = "/mv/get_bar_new.json?"; //封面
	public static final String URL_MV_POP_RECOMMEND_AD = "/mv/get_pop_ad.json?"; //bar以上封面
	public static final String URL_GET_CHANNEL_LOGO = "/mv/get_channel_logo.json?"; //频道角标
	public static final String URL_ARITIST_BUBBLE_CLEAR = "/box/subscribe/bubble/clear.json?";//清除推荐艺人气泡
	public static final String URL_COMMENT_SUPPORT = "/comment/support.json?"; //评论点赞
	public static final String URL_COMMENT_SUPPORTED_LIST = "/comment/support/check.json?";//评论点赞数据加载

	public static final String URL_CAN_USER_DOWN = "/video/download.json?"; //是否可以下载mv

	public static final String URL_CHANGE_PHONE = "/account/change_phone.json?";
	public static final String URL_CHANGE_EMAIL = "/account/change_email.json?";
	public static final String URL_CANCEL_EMAIL = "/account/cancel_change_email.json?";

	public static final String URL_PLAY_ADBANNER = "/video/show_ad_picture.json?"; //播放广告图
	public static final String URL_PLAY_AD_PAUSE_OR_END = "/video/pend_ad.json?"; //是否点击广告

	public static final String URL_SLIDING_ITEM_SHOW = "/mobile/anyconfig.json?"; 	// 换肤接口跟广告跟新



	/**
	 * The plain-HTTP hosts here are separate from URL_HEAD. URL_LIVE_HOST and URL_LIVE_HTTP_HOST
	 * are the ones the two live URL builders use. The _BETA variants carry explicit ports.
	 */
	public static final String URL_HEAD_CDN = "http://cdn.mvsite.example";
	public static final String URL_HEAD_HTTP = "http://api.mvsite.example";
	public static final String URL_LIVE_HOST = "http://live.mvsite.example/";
	public static final String URL_LIVE_HTTP_HOST = "http://liveapi.mvsite.example";
	public static final String URL_LIVE_HTTP_HOST_BETA = "http://beta.mvsite.example:9019";
	public static final String URL_LIVE_HOST_BETA = "http://beta.mvsite.example:8086/";
	public static final String HTTPS = "https://";
	public static final String HTTP = "http://";
	/**
	 * The URL the request is sent to. For GET ids built by generateUrl it already includes the
	 * query string up to the device parameter. It is null when a live builder rejects the id
	 * range.
	 */
	public String mUrl;
	/**
	 * The Authorization header value from generateAuth: the basic header constant, "Bearer " plus
	 * the token, or an empty string.
	 */
	public String mAuthValue;
	/**
	 * Null when the two-argument constructor is used. Otherwise it is whatever the caller passed,
	 * including null.
	 */
	public RequestParams mParams;
	/**
	 * True only for the three upload ids and for ids 28, 31, 45 and 78. The two-argument
	 * constructor leaves the field default of false.
	 */
	public boolean isPost;
	/**
	 * Only the three- and four-argument constructors set this, so it stays 0 for the two-argument
	 * constructor.
	 */
	public int mUrlType;

	/**
	 * Delegates to the three-argument constructor first, so auth, isPost and mParams still follow
	 * urlType. Then it replaces mUrl with the caller's base. generateUrl or a live builder still
	 * runs and reads device info, but its URL is thrown away. For example, REQUEST_FEED_BADK with
	 * a custom base becomes a POST to that base.
	 */
	public HttpUtils(int authType, int urlType, String mbaseUrl,
			RequestParams params) {
		this(authType, urlType, params);
		mUrl = mbaseUrl;
	}

	/**
	 * Used when the caller already has a full URL. No id, params or method choice is made, so
	 * mUrlType is 0, mParams is null and isPost is false.
	 */
	public HttpUtils(int authType, String mbaseUrl) {
		mAuthType = authType;
		mAuthValue = generateAuth(authType);
		mUrl = mbaseUrl;
	}

	/**
	 * Chooses the URL and method from urlType in a fixed order. The upload ids come first, because
	 * they live on other hosts and must not get the URL_HEAD prefix or the device parameter. Every
	 * other id is then routed by numeric range.
	 */
	public HttpUtils(int authType, int urlType, RequestParams params) {
		mAuthType = authType;
		mAuthValue = generateAuth(mAuthType);
		mUrlType = urlType;
		if (urlType == REQUEST_UPLOAD_PIC) {
			isPost = true;
			mUrl = getUploadPicUrl(urlType);
			mParams = params;
		} else if (urlType == REQUEST_UPLOAD_HEAD_PIC) {
			isPost = true;
			mUrl = getUploadPicUrl(urlType);
			mParams = params;
		} else if (urlType == REQUEST_UPLOAD_VIDEOPLAY_STATISTICS){
			isPost = true;
			mUrl = getUploadVideoPlayStatisticsUrl(urlType);
			mParams = params;
		} else {
			// Routes by range. For example, 185 is below 1000 and goes to generateUrl, 1002 falls
			// in 1000 to 1999 and goes to generateLiveUrl, and 2013 is at least 2000 and goes to
			// generateOrigialLiveUrl.
			if (urlType < 1000) {
				mUrl = generateUrl(urlType);
			} else if (urlType >= 2000) {
				mUrl = generateOrigialLiveUrl(urlType);
			} else {
				mUrl = generateLiveUrl(urlType);
			}
			mParams = params;
			// Only these four non-upload ids are POST. Every other routed id is a GET whose query
			// so far holds only the device parameter.
			if (urlType == REQUEST_REGISTER_BY_PHONE
					|| urlType == REQUEST_REGISTER
					|| urlType == REQUEST_UPDATE_MY_PLAYLIST
					|| urlType == REQUEST_FEED_BADK) {
				isPost = true;
			} else {
				isPost = false;
			}
		}
	}

	/**
	 * Joins the hard-coded upload host with the path for the id. Any id other than the two checked
	 * yields the bare host, but the constructor only calls this with those two.
	 */
	private String getUploadPicUrl(int urlType) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://upload.mvsite.example");
		if (urlType == REQUEST_UPLOAD_PIC) {
			builder.append(URL_UPLOAD_PIC);
		} else if (urlType == REQUEST_UPLOAD_HEAD_PIC) {
			builder.append(URL_UPLOAD_HEAD_PIC);
		}
		return builder.toString();
	}

	/**
	 * urlType is not read. The result is always the hard-coded log host followed by
	 * URL_UPLOAD_VIDEO_STATISTICS.
	 */
	private String getUploadVideoPlayStatisticsUrl(int urlType) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://log.mvsite.example");
		builder.append(URL_UPLOAD_VIDEO_STATISTICS);
		return builder.toString();
	}


	/**
	 * Produces "authorizition:<value>,url:<url>,isPost:<flag>". A ",params:" segment goes before
	 * isPost only when mParams is not null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("authorizition:" + mAuthValue);
		builder.append(",url:" + mUrl);
		if (mParams != null) {
			builder.append(",params:" + mParams.toString());
		}
		builder.append(",isPost:" + isPost);
		return builder.toString();
	}

	/**
	 * Starts from URL_HEAD, appends the path for urlType (ids sharing a path fall through to one
	 * case), then appends "D-A=" with the device value. The result always ends with that
	 * parameter.
	 */
	public String generateUrl(int urlType) {
		StringBuilder builder = new StringBuilder();
		builder.append(buildHttp());
		switch (urlType) {
		case REQUEST_BIND_APNS:
			builder.append(URL_APNS_BIND);
			break;
		case REQUEST_HOME_GALLERY:
		case REQUEST_HOME_GALLERY_MORE:
			builder.append(URL_HOME_RECOMMEND);
			break;
		case REQUEST_MV_MENULIST:
			builder.append(URL_MV_AREAS);
			break;
		case REQUEST_MV_RECOMMEND_AD:
			builder.append(URL_MV_RECOMMEND_AD);
			break;
		case REQUEST_MV_POP_RECOMMEND_AD:
			builder.append(URL_MV_POP_RECOMMEND_AD);
			break;
		case REQUEST_MV_LIST:
		case REQUEST_MV_LIST_BYSIZE:
		case REQUEST_EDIT_LIST_BYSIZE:
		case REQUEST_HOT_LIST_BYSIZE:
		case REQUEST_MV_LIST_MORE:
		case REQUEST_MV_LIST_UPDATE:
			builder.append(URL_MV_LIST);
			break;
		case REQUEST_FANS_LIST:
		case REQUEST_FANS_LIST_MORE:
		case REQUEST_FANS_LIST_UPDATE:
			builder.append(URL_MV_FANS);
			break;
		case REQUEST_PROGRAM_LIST:
		case REQUEST_PROGRAM_LIST_MORE:
		case REQUEST_PROGRAM_LIST_UPDATE:
			builder.append(URL_MV_PROGRAM);
			break;
		// Resetting the builder and appending buildHttp again gives the same prefix the builder
		// already held, so the result matches a plain append of URL_SHOW.
		case REQUEST_USER_SHOW:
			builder = new StringBuilder();
			builder.append(buildHttp());
			builder.append(URL_SHOW);
			break;
		case REQUEST_VRANK_MENULIST:
			builder.append(URL_VRANK_AREAS);
			break;
		case REQUEST_VRANK_PICKUP_PERIOD:
		case REQUEST_VRANK_PERIOD:
			builder.append(URL_VRANK_LIST);
			break;
		case REQUEST_VRANK_DETAIL:
			builder.append(URL_VRANK_DETAIL);
			break;
		case REQUEST_VRANK_TREND:
		case REQUEST_VRANK_TREND_MORE:
			builder.append(URL_VRANK_TREND);
			break;
		case REQUEST_ACCOUNT_LOGIN:
			builder.append(URL_OAUTH_TOKEN);
			break;
		case REQUEST_ACCOUNT_SINA_BIND:
			builder.append(URL_OPEN_BIND);
			break;
		case REQUEST_ACCOUNT_LOGIN_BY_OPEN:
			builder.append(URL_OAUTH_WEIBO_TOKEN);
			break;
		case REQUEST_PRODUCT_STATUS:
			builder.append(URL_PRO_STATUS);
			break;
		case REQUEST_LOG_OUT:
			builder = new StringBuilder();
			builder.append(buildHttp());
			builder.append(URL_OAUTH_LOGOUT);
			break;
		case REQUEST_REGISTER_CHECK_PHONE:
			builder.append(URL_CHECK_PHONE);
			break;
		case REQUEST_REGISTER_BY_PHONE:
			builder.append(URL_PHONE_REGISTER);
			break;
		case REQUEST_BINE_PHONE:
			builder.append(URL_BIND_PHONE);
			break;
		case REQUEST_REGISTER:
			builder.append(URL_REGISTER);
			break;
		case REQUEST_MERGE_ACCOUNT:
			builder.append(URL_BIND_EMAIL);
			break;
		case REQUEST_UPDATE_PSW:
			builder.append(URL_CHANGE_PASSWORD);
			break;
		case REQUEST_GET_UNIKEY:
			builder.append(URL_WEBVIEW_UNIKEY);
			break;
		case REQUEST_YUE_CHOICE_LIST:
		case REQUEST_YUE_CHOICE_LIST_UPDATE:
		case REQUEST_YUE_CHOICE_LIST_MORE:
		case REQUEST_YUE_HOT_LIST:
		case REQUEST_YUE_HOT_LIST_MORE:
		case REQUEST_YUE_HOT_LIST_UPDATE:
		case REQUEST_YUE_NEW_LIST:
		case REQUEST_YUE_NEW_LIST_MORE:
		case REQUEST_YUE_NEW_LIST_UPDATE:
			builder.append(URL_YPL_LIST);
			break;
		case REQUEST_GET_MOBILE:
			builder.append(URL_WEBVIEW_GETMOBILE);
			break;
		case REQUEST_FEED_BADK:
			builder.append(URL_FEEDBACK);
			break;
		case REQUEST_GET_PASSWORD:
			builder.append(URL_GET_PASSWORD);
			break;
		case REQUEST_SEND_CODE:
			builder.append(URL_PRO_SEND_CODE);
			break;
		case REQUEST_SEARCH_AD_LIST:
			builder.append(URL_SEARCH_AD);
			break;
		case REQUEST_VIDEO_DETAIL:
		case REQUEST_VIDEO_DETAIL_YUE:
			builder.append(URL_VIDEO_DETAIL);
			break;
		case REQUEST_PLAYLIST_DETAIL:
			builder.append(URL_YPL_DETAIL);
			break;
		case REQUEST_SEARCH_TOP_KEYWORD:
			builder.append(URL_SEARCH_KEYWORD);
			break;
		case REQUEST_MY_SUBSCRIBE_MV_LIST:
		case REQUEST_MY_SUBSCRIBE_MV_LIST_FROM_RECOMMEND:
		case REQUEST_MY_SUBSCRIBE_MV_LIST_UPDATE:
		case REQUEST_MY_SUBSCRIBE_MV_LIST_MORE:
			builder.append(URL_SUBSCRIBE_ME);
			break;
		case REQUEST_MY_SUBSCRIBE_ARTIST_LIST:
		case REQUEST_MY_SUBSCRIBE_ARTIST_LIST_UPDATE:
		case REQUEST_MY_SUBSCRIBE_ARTIST_LIST_MORE:
		case REQUEST_MY_SUBSCRIBE_ARTIST_LIST_FROM_RECOMMEND:
			builder.append(URL_ARTIST_SUBSCRIBE_ME);
			break;
		case REQUEST_MY_SUBSCRIBE_ARTIST_DETAIL:
		case REQUEST_MY_SUBSCRIBE_ARTIST_DETAIL_UPDATE:
			builder.append(URL_ARTIST_SHOW);
			break;
		case REQUEST_MY_SUBSCRIBE_ARTIST_DETAIL_MORE:
			builder.append(URL_ARTIST_VIDEO);
			break;
		case REQUEST_MY_YUE_LIST:
		case REQUEST_MY_YUE_LIST_UPDATE:
		case REQUEST_MY_YUE_LIST_MORE:
			builder.append(URL_GET_MY_PLAYLIST);
			break;
		case REQUEST_MY_MV_LIST:
		case REQUEST_MY_MV_LIST_UPDATE:
		case REQUEST_MY_MV_LIST_MORE:
			builder.append(URL_GET_FAV_VIDEO);
			break;
		case REQUEST_MY_COLLECTION_YUE_LIST:
		case REQUEST_MY_COLLECTION_YUE_LIST_UPDATE:
		case REQUEST_MY_COLLECTION_YUE_LIST_MORE:
			builder.append(URL_GET_FAV_PLAYLIST);
			break;
		case REQUEST_DEL_FAVORITES_PLAYLIST:
			builder.append(URL_DEL_FAV_PLAYLIST);
			break;
		case REQUEST_DEL_BATCH_FAVORITES_PLAYLIST:
			builder.append(URL_DEL_FAV_PLAYLIST_BATCH);
			break;
		case REQUEST_DEL_FAVORITES_VIDEO:
			builder.append(URL_DEL_FAV_VIDEO);
			break;
		case REQUEST_DEL_BATCH_FAVORITES_VIDEO:
			builder.append(URL_DEL_FAV_VIDEO_BATCH);
			break;
		case REQUEST_DEL_MY_YUELIST:
			builder.append(URL_DEL_MY_PLAYLIST);
			break;
		case REQUEST_DEL_BATCH_MY_YUELIST:
			builder.append(URL_DEL_MY_PLAYLIST_BATCH);
			break;
		case REQUEST_DEL_MY_PLAYLIST_DETAIL:
		case REQUEST_UPDATE_MY_PLAYLIST:
			builder.append(URL_UPDATE_MY_PLAYLIST);
			break;
		case REQUEST_DEL_MY_SUBSCRIBE_ARTIST:
			builder.append(URL_ARTIST_DELETE);
			break;
		case REQUEST_BATCH_DEL_MY_SUBSCRIBE_ARTIST:
			builder.append(URL_ARTIST_DELETE_BATCH);
			break;
		case REQUEST_CREATE_MY_SUBSCRIBE_ARTIST:
			builder.append(URL_ARTIST_CREATE);
			break;
		case REQUEST_CREATE_MY_SUBSCRIBE_ARTIST_BATCH:
			builder.append(URL_ARTIST_CREATE_BATCH);
			break;
		case REQUEST_CREATE_MY_PLAYLIST:
			builder.append(URL_CREATE_MY_PLAYLIST);
			break;
		case REQUEST_ADD_MY_PLAYLIST_VIDEO:
			builder.append(URL_ADD_MV_PLAYLIST);
			break;
		case REQUEST_CREATE_FAV_VIDEO:
			builder.append(URL_CREATE_FAV_VIDEO);
			break;
		case REQUEST_CREATE_FAV_PLAYLIST:
			builder.append(URL_CREATE_FAV_PLAYLIST);
			break;
		case REQUEST_UPDATE_APP:
			builder.append(URL_UPDATE);
			break;
		case REQUEST_GET_START_AD:
			builder.append(URL_GET_START_AD);
			break;
		case REQUEST_GET_RESOURCES:
			builder.append(URL_RESOURCES);
			break;
		case REQUEST_QUICK_CREATE:
			builder.append(URL_QUICK_CREATE);
			break;
		case REQUEST_GET_SMS_ORDER_STATUS:
			builder.append(URL_SMS_STATUS);
			break;
		case REQUEST_GET_SEARCH_VIDEO:
		case REQUEST_GET_SEARCH_VIDEO_UPDATE:
		case REQUEST_GET_SEARCH_VIDEO_MORE:
			builder.append(URL_SEARCH_RS);
			break;
		case REQUEST_GET_SEARCH_PLAYLIST:
		case REQUEST_GET_SEARCH_PLAYLIST_MORE:
		case REQUEST_GET_SEARCH_PLAYLIST_UPDATE:
			builder.append(URL_SEARCH_YUELIST);
			break;
		case REQUEST_GET_SEARCH_ARTIST:
		case REQUEST_GET_SEARCH_ARTIST_UPDATE:
		case REQUEST_GET_SEARCH_ARTIST_MORE:
			builder.append(URL_SEARCH_ARTIST);
			break;
		case REQUEST_GET_SEARCH_SUGGEST:
			builder.append(URL_SEARCH_SUGGEST);
			break;
		case REQUEST_GET_MSG_NOTIFY:
			builder.append(URL_MSG_NOTIFY);
			break;
		case REQUEST_RESET_PASSWORD:
			builder.append(URL_RESET_PASSWORD);
			break;
		case REQUEST_SIGN_IN:
			builder.append(URL_SIGN_IN);
			break;
		case REQUEST_MODIFY_SETTINGS_PROFILE:
			builder.append(URL_SETTINGS_PROFILE);
			break;
		case REQUEST_SUGGESTIONS_ARTIST:
			builder.append(URL_SUGGESTIONS_SUBARTIST);
			break;
		case REQUEST_LOADING_WORD:
			builder.append(URL_LOADING_WORDS);
			break;
		case REQUEST_SHARE_WORDS:
		case REQUEST_PLAYER_SHARE_WORDS:
			builder.append(URL_SHARE_WORDS);
			break;
		case REQUEST_MV_PLAY_STATISTICS:
			builder.append(URL_MV_PLAYTIME);
			break;
		case REQUEST_MV_SHARE_STATISTICS_SINA:
		case REQUEST_MV_SHARE_STATISTICS_QZONE:
		case REQUEST_MV_SHARE_STATISTICS_QWEIBO:
		case REQUEST_MV_SHARE_STATISTICS_RENREN:
		case REQUEST_MV_SHARE_STATISTICS_WEIXIN:
		case REQUEST_MV_SHARE_STATISTICS_QQ:
		case REQUEST_MV_SHARE_STATISTICS_PYQ:
			builder.append(URL_SHARE_STATISTICS);
			break;
		case REQUEST_MV_DOWNLOAD_STATISTICS:
			builder.append(URL_DOWNLOAD_STATISTICS);
			break;
		case REQUEST_MV_PLAYLIST_STATISTICS:
			builder.append(URL_PLAYLIST_STATISTICS);
			break;
		case REQUEST_SYS_GET_TIME:
			builder.append(URL_GET_TIME);
			break;
		case REQUEST_CHECK_EMAIL_ACCOUNT:
			builder.append(URL_CHECK_EMAIL_ACCOUNT);
			break;
		case REQUEST_CHECK_PHONE_ACCOUNT:
			builder.append(URL_CHECK_PHONE_ACCOUNT);
			break;
		case REQUEST_BING_EMAIL:
			builder.append(URL_BIND_EMAIL);
			break;
		case REQUEST_MSG_COMMENT_LIST:
		case REQUEST_MSG_COMMENT_LIST_UPDATE:
		case REQUEST_MSG_COMMENT_LIST_MORE:
			builder.append(URL_MESSAGE_CONTENT);
			break;
		case REQUEST_MSG_SYSTEMTIP_LIST:
		case REQUEST_MSG_SYSTEMTIP_LIST_UPDATE:
		case REQUEST_MSG_SYSTEMTIP_LIST_MORE:
			builder.append(URL_MESSAGE_TIP);
			break;
		case REQUEST_MSG_ANNOUNCE_LIST:
		case REQUEST_MSG_ANNOUNCE_LIST_UPDATE:
		case REQUEST_MSG_ANNOUNCE_LIST_MORE:
			builder.append(URL_MESSAGE_ANNOUNCEMENT);
			break;
		case REQUEST_COMMENT_CREATE:
			builder.append(URL_COMMENT_CREATE);
			break;
		case REQUEST_COMMENT_UNREAD:
			builder.append(URL_MESSAGE_UNREADCOUNT);
			break;
		case REQUEST_VIDEO_COMMENT_LIST:
		case REQUEST_VIDEO_COMMENT_LIST_MORE:
			builder.append(URL_VIDEO_COMMENT_LIST);
			break;
		case REQUEST_AWARD:
			builder.append(URL_GET_AWARD);
			break;
		case REQUEST_COMMENT_REPLY:
			builder.append(URL_COMMENT_REPLY);
			break;
		case REQUEST_COMMENT_VIDEO:
			builder.append(URL_COMMENT_VIDEO);
			break;
		case REQUEST_COMMENT_YLIST:
			builder.append(URL_COMMENT_YLIST);
			break;
		case REQUEST_YLIST_COMMENT_LIST:
		case REQUEST_YLIST_COMMENT_LIST_MORE:
			builder.append(URL_YLIST_COMMENT_LIST);
			break;
		case REQUEST_PUBLISH_MYYUELIST:
			builder.append(URL_PUBLISH_MYYUELIST);
			break;
		case REQUEST_PLAYLIST_FAV_CHECK:
			builder.append(URL_PLAYLIST_FAVORITES_CHECK);
			break;
		case REQUEST_VIDEO_FAV_CHECK:
			builder.append(URL_VIDEO_FAVORITES_CHECK);
			break;
		case REQUEST_SEND_EMAIL:
		case REQUEST_SEND_EMAIL_NEW:
			builder.append(URL_SEND_EMAIL);
			break;
		case REQUEST_ADD_SRC_NO_ID:
		case REQUEST_ADD_SRC_ID:
			builder.append(URL_ADD_SRC);
			break;
		case REQUEST_ALL_MV_CHANNEL:
			builder.append(URL_All_MV_CHANNEL);
			break;
		case REQUEST_CHANNEL_VIDEOS:
		case REQUEST_CHANNEL_VIDEOS_MORE:
			builder.append(URL_CHANNEL_VIDEOS);
			break;
		case REQUEST_PROGRAM_VIDEOS:
		case REQUEST_PROGRAM_VIDEOS_MORE:
			builder.append(URL_PROGRAM_VIDEOS);
			break;
		case REQUEST_RECOMMEND_RING:
			builder.append(URL_RECOMMEND_RINGS);
			break;
		case REQUEST_GET_CHANNEL_LOGO:
			builder.append(URL_GET_CHANNEL_LOGO);
			break;
		case REQUEST_ARITIST_BUBBLE_CLEAR:
			builder.append(URL_ARITIST_BUBBLE_CLEAR);
			break;
		case REQUEST_CHANGE_PHONE:
			builder.append(URL_CHANGE_PHONE);
			break;
		case REQUEST_CHANGE_EMAIL:
			builder.append(URL_CHANGE_EMAIL);
			break;
		case REQUEST_COMMENT_SUOOPRT:
			builder.append(URL_COMMENT_SUPPORT);
			break;
		case REQUEST_COMMENT_SUPPORTED_LIST:
			builder.append(URL_COMMENT_SUPPORTED_LIST);
			break;
		case REQUEST_CAN_USER_DOWNLOAD:
			builder.append(URL_CAN_USER_DOWN);
			break;
		case REQUEST_CANCEL_EMAIL:
			builder.append(URL_CANCEL_EMAIL);
			break;
		case REQUEST_PLAY_ADBANNER:
			builder.append(URL_PLAY_ADBANNER);
			break;
		case REQUEST_PLAY_AD_PAUSE:
		case REQUEST_PLAY_AD_END:
			builder.append(URL_PLAY_AD_PAUSE_OR_END);
			break;
			case REQUEST_SLIDING_ITEM_SHOW:
				builder.append(URL_SLIDING_ITEM_SHOW);
				break;
		// An id with no case gets no path, so the result is URL_HEAD followed directly by the
		// device parameter.
		default:
			break;
		}
		// This is the last thing appended and has no trailing "&", so any parameter added to this
		// URL later must start with "&".
		builder.append("D-A=" + DeviceInfoUtils.getD_A());
		return builder.toString();
	}

	/**
	 * Returns the basic header constant for BASIC_AUTH_TYPE. For BEARRR_AUTH_TYPE it returns
	 * "Bearer " plus the current access token, or the basic header when there is no usable token.
	 * Any other type gives an empty string.
	 */
	public String generateAuth(int type) {
		StringBuilder builder = new StringBuilder();
		switch (type) {
		case BASIC_AUTH_TYPE:
			builder.append(Config.OAUTH_BASE64_HEADER);
			break;
		case BEARRR_AUTH_TYPE:
			// Both the token entity and its access token string are checked, so an entity whose
			// token is null or empty still falls back to the basic header.
			if (UserDataController.getInstance().getTokenEntity() != null
					&& !TextUtils.isEmpty(UserDataController.getInstance()
							.getTokenEntity().getAccess_token())) {
				builder.append("Bearer "
						+ UserDataController.getInstance().getTokenEntity()
								.getAccess_token());
			} else {
				builder.append(Config.OAUTH_BASE64_HEADER);
			}
			break;
		default:
			break;
		}
		return builder.toString();
	}

	/**
	 * Returns URL_HEAD as a new String. generateUrl and every static URL helper in this class
	 * start from it.
	 */
	public static String buildHttp() {
		StringBuilder builder = new StringBuilder();
		builder.append(HttpUtils.URL_HEAD);
		return builder.toString();
	}

	/**
	 * Builds the page URL as URL_HEAD, then URL_WEBVIEW_SUBSCRIBE, then "D-A=" and "&", then the
	 * device info string. After that come an optional access_token, then productId, localphone and
	 * netPhone. Those last three are always appended, and a null value becomes the text "null"
	 * through string concatenation.
	 */
	public static String getFreeFlowWebview() {
		StringBuilder builder = new StringBuilder();
		builder.append(buildHttp());
		builder.append(URL_WEBVIEW_SUBSCRIBE);
		builder.append("D-A=" + DeviceInfoUtils.getD_A() + "&");
		builder.append(DeviceInfoUtils.getDeviceInfo());
		// Only the entity is checked here, not whether its token is empty. The access_token
		// parameter is omitted only when the user has no token entity at all.
		if (UserDataController.getInstance().getTokenEntity() != null) {
			builder.append("&access_token="
					+ UserDataController.getInstance().getTokenEntity()
							.getAccess_token());
		}
		builder.append("&productId="
				+ UserDataController.getInstance().getProductId());
		builder.append("&localphone=" + DeviceInfoUtils.getPhoneNumber());
		builder.append("&netPhone="
				+ UserDataController.getInstance().getNetMobile());
		return builder.toString();
	}

	/**
	 * Builds one of two ring page URLs depending on Helper.isUnicom(). Both share the device,
	 * token, localphone and netPhone parameters. The first branch uses URL_HEAD with URL_RING; the
	 * second uses its own host with URL_CRBT and adds SDK and app details.
	 */
	public static String getRingWebview() {
		StringBuilder builder = new StringBuilder();
		if (Helper.isUnicom()) { // 只有联通用户使用http自身协议，其余都是绑定手机用本地协议
			builder.append(buildHttp());
			builder.append(URL_RING);
			builder.append("D-A=" + DeviceInfoUtils.getD_A() + "&");
			builder.append(DeviceInfoUtils.getDeviceInfo());
			if (UserDataController.getInstance().getTokenEntity() != null) {
				builder.append("&access_token="
						+ UserDataController.getInstance().getTokenEntity()
								.getAccess_token());
				// bindPhone is added only when there is a token entity and user profile data is
				// also loaded, because the phone number is read from that profile.
				if (UserDataController.getInstance().getUserShow() != null) {
					builder.append("&bindPhone="
							+ UserDataController.getInstance().getUserShow().getPhone());
				}
			}
			builder.append("&localphone=" + DeviceInfoUtils.getPhoneNumber());
			builder.append("&netPhone="
					+ UserDataController.getInstance().getNetMobile());
		} else {
			builder.append("http://m.mvsite.example");
			builder.append(URL_CRBT);
			builder.append("D-A=" + DeviceInfoUtils.getD_A() + "&");
			builder.append(DeviceInfoUtils.getDeviceInfo());
			if (UserDataController.getInstance().getTokenEntity() != null) {
				builder.append("&access_token="
						+ UserDataController.getInstance().getTokenEntity()
								.getAccess_token());
			}
			builder.append("&appID="
					+ GetAppInfo.getAppid(YytApplication.getApplication()));
			builder.append("&netMode="
					+ GetAppInfoInterface.getNetMode(YytApplication.getApplication()));
			builder.append("&version=" + GetAppInfo.getSDKVersion());
			builder.append("&IMSI="
					+ GetAppInfo.getIMSIbyFile(YytApplication.getApplication()));
			builder.append("&packageName="
					+ GetAppInfoInterface.getPackageName(YytApplication
							.getApplication()));
			builder.append("&localphone=" + DeviceInfoUtils.getPhoneNumber());
			builder.append("&netPhone="
					+ UserDataController.getInstance().getNetMobile());
		}
		return builder.toString();
	}

	/**
	 * Returns true exactly when GetAppInfo.getToken returns a string of length above zero for the
	 * given context.
	 */
	public static boolean isTokenExist(Context mContext) {
		String result = GetAppInfo.getToken(mContext);
		if (result.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds URL_HEAD plus URL_STATISTICS_PLULSE_ON, with the device parameters, an optional
	 * access token, and the video id last as "s". For example, videoId "42" ends the URL with
	 * "&s=42". The id is appended without encoding.
	 */
	public static String getPluseOnUrl(String videoId) {
		StringBuilder builder = new StringBuilder();
		builder.append(buildHttp());
		builder.append(URL_STATISTICS_PLULSE_ON);
		builder.append("D-A=" + DeviceInfoUtils.getD_A() + "&");
		builder.append(DeviceInfoUtils.getDeviceInfo());
		if (UserDataController.getInstance().getTokenEntity() != null) {
			builder.append("&access_token="
					+ UserDataController.getInstance().getTokenEntity()
							.getAccess_token());
		}
		builder.append("&s=" + videoId);
		return builder.toString();
	}

	/**
	 * Same device prefix as the other page URLs, but with no access token or phone parameters.
	 * Only the D-A value and the device info string follow URL_POCKET_FAN.
	 */
	public static String getPocketFanUrl() {
		String baseUrl = buildHttp();
		String deviceParam = "D-A=" + DeviceInfoUtils.getD_A() + "&";
		String url = baseUrl + URL_POCKET_FAN + deviceParam + DeviceInfoUtils.getDeviceInfo();
		return url;
	}

	/**
	 * Posts a URL-encoded form to the stats endpoint on the calling thread and returns the HTTP
	 * status code, or 0 if an IOException is thrown. Because HttpClient.execute blocks until the
	 * server answers, callers need to run it off Android's main thread.
	 */
	public static int getMVPlayerStats(final int reqid, String vid, String vna,
			String vurl, int btr, final int endplay, int buffcount, int sta,
			Map<String, Integer> map) {
		int statusCode = 0;
		HttpClient httpCilent = CustomHttpClient.getHttpClient();
		DeviceInfoUtils.getAs();
		String uid = DeviceInfoUtils.getUid();
		// The uuid field joins the device uid and the video id with no separator. For example, uid
		// "u1" and vid "42" give "u142".
		String as = uid + vid;
		try {
			HttpPost post = new HttpPost("http://stats.mvsite.example/newvv");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uuid", as));
			params.add(new BasicNameValuePair("reqid", reqid + ""));
			// reqid picks the fields sent. 1 sends vid, vna, vurl and btr; 2 sends vid, vna and
			// vurl; 3 sends sta, buffcount and vurl; 4 sends vurl and endplay; 5 sends vna, btr
			// and JSON maps. Any other reqid sends only the common fields.
			if (reqid == 1) {
				params.add(new BasicNameValuePair("vid", vid));
				params.add(new BasicNameValuePair("vna", vna));
				params.add(new BasicNameValuePair("vurl", vurl));
				params.add(new BasicNameValuePair("btr", btr + ""));
			} else if (reqid == 2) {
				params.add(new BasicNameValuePair("vid", vid));
				params.add(new BasicNameValuePair("vna", vna));
				params.add(new BasicNameValuePair("vurl", vurl));
			} else if (reqid == 3) {
				params.add(new BasicNameValuePair("sta", sta + ""));
				params.add(new BasicNameValuePair("buffcount", buffcount + ""));
				params.add(new BasicNameValuePair("vurl", vurl));
			} else if (reqid == 4) {
				params.add(new BasicNameValuePair("vurl", vurl));
				params.add(new BasicNameValuePair("endplay", endplay + ""));
			} else if (reqid == 5) {
				Gson gson = new Gson();
				params.add(new BasicNameValuePair("vna", vna));
				params.add(new BasicNameValuePair("btr", btr + ""));
				HashMap<String, Integer> map2 = new HashMap<String, Integer>();
				map2.put(vid, buffcount);
				String gson2 = gson.toJson(map2);
				params.add(new BasicNameValuePair("plaver", gson2));
				if (map != null) {
					String gson3 = gson.toJson(map);
					System.out.println("gson:" + gson3);
					params.add(new BasicNameValuePair("plaver", gson3));
				}
			}
			// These two fields are added for every reqid. Their values are not ASCII, which is why
			// the entity is encoded as UTF-8.
			params.add(new BasicNameValuePair("ctype", "大版客户端"));
			params.add(new BasicNameValuePair("cagent", "安卓"));
			// The bearer header comes from Config.getAccess_token, not from UserDataController,
			// and is left off when that token is empty.
			if (!StringUtils.isEmpty(Config.getAccess_token())) {
				post.addHeader("Authorization",
						"Bearer " + Config.getAccess_token());
			}
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse postResponse = httpCilent.execute(post);
			System.out.println(reqid + "发送请求了");
			statusCode = postResponse.getStatusLine().getStatusCode();
			// Consuming the response body lets HttpClient reuse or release the connection. Only
			// the status code is read; the body is discarded.
			if (postResponse.getEntity() != null) {
				postResponse.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return statusCode;
	}

	/**
	 * Builds URL_LIVE_HOST plus the path for urlType, with no query and no device parameter. It
	 * returns null for ids below 1000. Unknown ids in range give the bare host.
	 */
	public String generateLiveUrl(int urlType) {
		String url = null;
		if (urlType < 1000) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(URL_LIVE_HOST);
		switch (urlType) {
		case REQUEST_LIVE_ITEM_INFO:
			builder.append(URL_LIVE_ITEM_INFO);
			break;
		case REQUEST_LIVE_LIST:
			builder.append(URL_LIVE_LIST);
			break;
		case REQUEST_LIVE_IS_ON_LIST:
			builder.append(URL_LIVE_LIST);
			break;
		case REQUEST_LIVE_CHAT_LOG_S:
		case REQUEST_LIVE_CHAT_LOG_E:
			builder.append(URL_LIVE_CHAT_LOG);
			break;
		case REQUEST_LIVE_CHAT_POST:
			builder.append(URL_LIVE_CHAT_POST);
			break;
		case REQUEST_LIVE_ROOM_LIST:
			builder.append(URL_LIVE_ROOM_LIST);
			break;
			default:
				break;
		}
		url = builder.toString();
		return url;
	}

	/**
	 * Builds URL_LIVE_HTTP_HOST plus the path for urlType, with nothing appended after the path's
	 * "?". It returns null for ids below 2000, and unknown ids give the bare host.
	 */
	public String generateOrigialLiveUrl(int urlType) {
		String url = null;
		if (urlType < 2000) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(URL_LIVE_HTTP_HOST);
		switch (urlType) {
		// The plain and seek message requests both go to URL_LIVE_MESSAGE_GET, and entering and
		// exiting a room both go to URL_LIVE_ENTER_OR_EXIT_ROOM_GET. Any difference must come from
		// the params.
		case REQUEST_LIVE_MESSAGE_SEEK_GET:
		case REQUEST_LIVE_MESSAGE_GET:
			builder.append(URL_LIVE_MESSAGE_GET);
			break;
		case REQUEST_LIVE_ROOM_DETAIL_GET:
			builder.append(URL_LIVE_ROOM_DETAIL_GET);
			break;
		case REQUEST_LIVE_USER_SIG_GET:
			builder.append(URL_LIVE_USER_SIG_GET);
			break;
		case REQUEST_LIVE_ROOM_NOTICE_GET:
			builder.append(URL_LIVE_ROOM_NOTICE_GET);
			break;
		case REQUEST_LIVE_ENTER_ROOM_GET:
		case REQUEST_LIVE_EXIT_ROOM_GET:
			builder.append(URL_LIVE_ENTER_OR_EXIT_ROOM_GET);
			break;
		case REQUEST_NEW_LIVELIST_HOT:
			builder.append(URL_NEW_LIVELIST_HOT);
			break;
		case REQUEST_NEW_LIVELIST_PLAYBACK:
			builder.append(URL_NEW_LIVELIST_PLAYBACK);
			break;
		case REQUEST_NEW_LIVELIST_TRAILER:
			builder.append(URL_NEW_LIVELIST_TRAILER);
			break;
		case REQUEST_NEW_LIVELIST_FIRST:
			builder.append(URL_NEW_LIVELIST_FIRST);
			break;
		case REQUEST_LIVE_USER_FONT_SETTING_GET:
			builder.append(URL_LIVE_USER_FONT_SETTING_GET);
			break;
			case REQUEST_LIVE_MODIFY_USER_FONT_SETTING_GET:
				builder.append(URL_LIVE_MODIFY_USER_FONT_SETTING_GET);
				break;
			case REQUEST_LIVE_GIFT_LIST:
				builder.append(URL_NEWLIVE_GIFT_LIST);
				break;
			// The like push and the popularity push both resolve to URL_NEWLIVE_POPULARITY.
			case REQUEST_LIVE_LIKE_PUSH:
				builder.append(URL_NEWLIVE_POPULARITY);
				break;
			case REQUEST_LIVE_POPULARITY_PUSH:
			builder.append(URL_NEWLIVE_POPULARITY);
			break;
		case REQUEST_LIVE_LONG_POLLING_ROOM_DETAIL_GET:
			builder.append(URL_LIVE_LONG_POLLING_ROOM_DETAIL_GET);
			break;
			default:
				break;
		}
		url  = builder.toString();
		return url;
	}
}
