/*
 * Holds the app-wide constants: status and error strings, play-mode keys, share, network and
 * carrier tokens, and integer codes for messages, actions, downloads, requests and notifications.
 * Most members are compile-time constants. The network and carrier strings are built through
 * StringUtils.markStr when the class first loads. PEER_SIZE, BUFFER_SIZE and light are plain
 * mutable statics, so any writer changes the value for every reader. Integer values repeat across
 * groups (30 is both MSG_CLIENT_CODE_ARTIST_DETAIL and ACTION_ADD_YLISTCT), so a code means
 * something only inside its own group.
 */
package com.quaviro.utils;

/**
 * 常量区
 * 
 */
public class Constants {

	// 服务器状态返回错误编码 ------------------
	/** Server Error Code--MV订阅时，提示账户中无沃音乐产品 **/
	public static final String ACCOUNT_NO_WO = "ACCOUNT_NO_WO";
	/** Server Error Code--MV订阅时，提示账户未激活 **/
	public static final String ACCOUNT_NO_ACTIVATE = "ACCOUNT_NO_ACTIVATE";
	/** Server Error Code--MV订阅时，提示用户使用流量业务 **/
	public static final String ACCOUNT_FREETRAFFIC_FALSE = "ACCOUNT_FREETRAFFIC_FALSE";
	/** Server Error Code--MV订阅时，提示非空 **/
	public static final String ACCOUNT_SUCCESS = "ACCOUNT_SUCCESS";
	/** serverStatus空 **/
	public static final String STR_EMPTY = "";
	/** Client Code--系统错误或无连结 **/
	public static final String STR_ERROR_CON = "ERROR_CON";
	/** Client Code--重试次数已用完 **/
	public static final String STR_FULL = "FULL";
	/** Client Code--md5错误 **/
	public static final String STR_MD5 = "MD5";
	/** Client Code--已存在 **/
	public static final String STR_ALREADY = "ALREADY";
	/** Client Code--只用于自定义缓存，无服务器操作 **/
	public static final String STR_NEW = "NEW";
	/** Client Code--地址为空 **/
	public static final String DEFAULT_THUMB = "DEFAULT_THUMB";

	/** 异常下重试次数 */
	public static final int RETRY_NUM = 2;
	/**
	 * 播放顺序
	 * */
	// 列表顺序播放
	public static final String PlaySettingPlayMVOrder = "PlaySettingPlayMVOrder";
	// 列表循环播放
	public static final String PlaySettingPlayMVCycle = "PlaySettingPlayMVCycle";
	// 单个视频循环播放
	public static final String PlaySettingPlayMVOne = "PlaySettingPlayMVOne";
	// MV列表随机播放
	public static final String PlaySettingPlayMvRandom = "PlaySettingPlayMVRandom";

	// 列表顺序播放
	public static final String PlaySettingPlayYueOrder = "PlaySettingPlayYueOrder";
	// 列表循环播放
	public static final String PlaySettingPlayYueCycle = "PlaySettingPlayYueCycle";
	// 单个视频循环播放
	public static final String PlaySettingPlayYueOne = "PlaySettingPlayYueOne";
	// YUE列表随机播放
	public static final String PlaySettingPlayYueRandom = "PlaySettingPlayYueRandom";
	/** 微信 **/
	public static final String OPENSHARE_TYPE_WEIXIN = "WEIXIN";
	/**
	 * The remaining share-channel tokens, alongside WEIXIN, each a distinct upper-case literal.
	 */
	public static final String OPENSHARE_TYPE_PENGYOUQUAN = "PENGYOUQUAN";
	public static final String OPENSHARE_TYPE_SINAWEIBO = "SINAWEIBO";
	public static final String OPENSHARE_TYPE_QZONE = "QZONE";
	public static final String OPENSHARE_TYPE_RENREN = "RENREN";
	public static final String OPENSHARE_TYPE_TENCENTWEIBO = "TENCENTWEIBO";
	public static final String OPENSHARE_TYPE_QQ = "QQ";
	
	/**
	 * These three use lower-case or camelCase text, unlike the upper-case tokens around them, so
	 * any string comparison must use exactly this spelling.
	 */
	public static final String CODE_TYPE_ACTIVATE = "activate";
	public static final String UPDATE_TYPE_RESETPWD = "resetPassword";
	public static final String CHANGE_TYPE_PHONE = "changeBind";
	
	/**
	 * Share-content kinds; both are distinct upper-case literals.
	 */
	public static final String SHARE_TYPE_PLAYLIST = "PLAYLIST";
	public static final String SHARE_TYPE_VIDEO = "VIDEO";

	/** 网络类型 **/
	public final static String NETWORK_TYPE = "NETWORK_TYPE";
	/**
	 * These are built by a method call, so they are not compile-time constants: they are set when
	 * Constants first loads and cannot be used as switch case labels.
	 */
	public final static String NETWORK_TYPE_NONE = StringUtils.markStr("NONE");
	public final static String NETWORK_TYPE_WIFI = StringUtils.markStr("WIFI");
	/**
	 * NETWORK_TYPE_CDMA is built from the "3G" text, so read its value from the argument here, not
	 * from the field name.
	 */
	public final static String NETWORK_TYPE_CDMA = StringUtils.markStr("3G");
	public final static String NETWORK_TYPE_GPRS = StringUtils.markStr("GPRS");
	public final static String NETWORK_TYPE_3GWAP = StringUtils.markStr("3GWAP");
	public final static String NETWORK_TYPE_3GNET = StringUtils.markStr("3GNET");

	/** 运营商 **/
	public static final String NO_CARRIER = StringUtils.markStr("00000");
	/**
	 * Built through markStr like the network types, with the same load-time rule. Some carrier
	 * groups have several constants (MOBILE_CARRIER_1 and _2, TELECOM_CARRIER, 1 and 2), so a
	 * check for one group must test each of them.
	 */
	public static final String UNICOM_CARRIER = StringUtils.markStr("46001");
	public static final String MOBILE_CARRIER_1 = StringUtils.markStr("46000");
	public static final String MOBILE_CARRIER_2 = StringUtils.markStr("46002");
	public static final String TELECOM_CARRIER = StringUtils.markStr("46003");
	public static final String UNICOM_CARRIER1 = StringUtils.markStr("46006");
	public static final String TELECOM_CARRIER1 = StringUtils.markStr("46005");
	public static final String TELECOM_CARRIER2 = StringUtils.markStr("46011");

	/** 提醒类型 **/
	public static final String REMIND_TYPE_ONLYONCE = "ONLYONCE";
	/**
	 * Reminder-type tokens, distinct upper-case literals alongside ONLYONCE.
	 */
	public static final String REMIND_TYPE_EVERYTIME = "EVERYTIME";
	public static final String REMIND_TYPE_NEVER = "NEVER";
	public static final String REMIND_TYPE_FREEFLOW = "FREEFLOW";

	/** 版本更新时的类型 **/
	public static final String UPDATE_TYPE_CONSTANT = "CONSTANT";
	/**
	 * Update-type tokens for version updates. They share the UPDATE_TYPE_ prefix with
	 * UPDATE_TYPE_RESETPWD, but their values differ from it.
	 */
	public static final String UPDATE_TYPE_ENFORCE = "ENFORCE";
	public static final String UPDATE_TYPE_RECOMMEND = "RECOMMEND";

	/** ========================================== **/
	/** 消息分类code：负数或1-100 **/
	// 任意版本码（网络状态可用）
	public static final int MSG_CLIENT_CODE_ANY = 0;
	// 首页
	public static final int MSG_CLIENT_CODE_HOME = 1;
	// MV列表
	public static final int MSG_CLIENT_CODE_MVLIST = 2;
	// 视频排行榜
	public static final int MSG_CLIENT_CODE_VRANK = 3;
	// 合辑列表
	public static final int MSG_CLIENT_CODE_YPLLIST = 4;
	// MV详情
	public static final int MSG_CLIENT_CODE_MVDETAIL = 5;
	// 合辑详情
	public static final int MSG_CLIENT_CODE_YPLDETAIL = 6;
	// 搜索结果
	public static final int MSG_CLIENT_CODE_SEARCHRS = 7;
	// 我的合辑
	public static final int MSG_CLIENT_CODE_MYYPL = 8;
	// MV在线播放页
	public static final int MSG_CLIENT_CODE_MVC = 9;
	// MV下载页
	public static final int MSG_CLIENT_CODE_MVD = 10;
	// 合辑列表
	public static final int MSG_CLIENT_CODE_YLISTC = 11;
	// 播放历史
	public static final int MSG_CLIENT_CODE_PLAYHIS = 12;
	// 试听合辑
	public static final int MSG_CLIENT_CODE_MYYPLDETAIL = 13;
	// POP
	public static final int MSG_CLIENT_CODE_PLAYER = 14;
	// 合辑上通过搜索退出到首页
	public static final int MSG_CLIENT_CODE_SEARCH = 15;
	// 注册
	public static final int MSG_CLIENT_CODE_REGISTER = 16;
	// 帐号
	public static final int MSG_CLIENT_CODE_ACCOUNT = 17;
	// 设置
	public static final int MSG_CLIENT_CODE_ACCOUNTSET = 18;
	// 忘记密码
	public static final int MSG_CLIENT_CODE_FORGET = 19;
	// 账户合并
	public static final int MSG_CLIENT_CODE_MERGE = 20;
	// 直接去获取用户信息
	public static final int MSG_CLIENT_CODE_UNBIND = 21;
	// 登录时订阅
	public static final int MSG_CLIENT_CODE_SUBSCRIBE = 22;
	// 由MV播放，进入查看相关视频
	public static final int MSG_CLIENT_CODE_RELATIVE = 23;
	// 通过手机号找回密码
	public static final int MSG_CLIENT_CODE_PSWBYPHONE = 24;

	/**
	 * Message codes run in unbroken order from 0 to 31; a new one must not reuse a value already
	 * taken in this group.
	 */
	public static final int MSG_CLIENT_CODE_FREEFLOW = 25;
	// MV订阅时，不可用的时候
	public static final int MSG_CLIENT_CODE_SUBSCRIBE_ADD = 26;
	// MV订阅时，跳转Redeem页成功
	public static final int MSG_CLIENT_CODE_SUBSCRIBE_MV = 27;
	// 艺人订阅时，跳转Redeem页成功
	public static final int MSG_CLIENT_CODE_SUBSCRIBE_ARTIST = 28;
	// 订阅推荐成功
	public static final int MSG_CLIENT_CODE_SUBSCRIBE_RECOMMEND = 29;
	// 艺人详情
	public static final int MSG_CLIENT_CODE_ARTIST_DETAIL = 30;
	// 更多。
	public static final int MSG_CLIENT_CODE_MORE = 31;
	/** ========================================== **/
	/** 播放历史 **/
	// 添加PlayHis
	public static final int ACTION_ADD_PLAYHIS = 40;
	// 删除PlayHis
	public static final int ACTION_DEL_PLAYHIS = 41;
	// 清空PlayHis
	public static final int ACTION_DELALL_PLAYHIS = 42;

	/** 我的音乐台 **/
	// 添加自定义合辑
	public static final int ACTION_NEW_MYPL = 50;
	// 删除自定义合辑
	public static final int ACTION_DEL_MYPL = 51;
	// 添加到自定义合辑
	public static final int ACTION_ADDTO_MYPL = 52;
	// 修改名称/排序
	public static final int ACTION_EDIT_MYPLDETAIL = 60;
	// 从自定义合辑删除一项
	public static final int ACTION_DEL_MYPLDETAIL = 61;
	/** 订阅 **/
	// 添加订阅
	public static final int ACTION_ADD_SUBSCRIBE = 70;
	// 取消订阅
	public static final int ACTION_DEL_SUBSCRIBE = 71;
	/** 合辑 **/
	// 合辑中的MV收藏
	public static final int ACTION_ADD_YLISTCT = 30;
	// 合辑中的MV取消收藏
	public static final int ACTION_DEL_YLISTCT = 31;
	/** MV在线观看 **/
	// MV在线观看追加收藏
	public static final int ACTION_ADD_MVCT = 10;
	// MV在线观看取消收藏
	public static final int ACTION_DEL_MVCT = 11;
	/** ========================================== **/
	// MV下载
	// 下载中
	public static final int VIDEO_LOADING = 1;
	// 暂停
	public static final int VIDEO_PAUSE = 2;
	// 下载完成
	public static final int VIDEO_FINISH = 3;
	/** ========================================== **/
	/** MV下载 **/
	// 网点信息中已下载版本引用数据库版本的编号
	public static final int ACTION_ADD_MVD = 20;
	/**
	 * Delete, pause and start follow ACTION_ADD_MVD as 21 to 23. No constant here takes 24, and
	 * ACTION_UPDATE_MVD is 25.
	 */
	public static final int ACTION_DEL_MVD = 21;
	public static final int ACTION_PAUSE_MVD = 22;
	public static final int ACTION_START_MVD = 23;
	// 安装后更新
	public static final int ACTION_UPDATE_MVD = 25;
	// 重新下载
	public static final int ACTION_REDOWN_MVDT = 200;
	/** ========================================== **/
	// 无订阅代码
	public static final int VRANK_NO_DATACODE = -1;
	/** ========================================== **/
	// 返回值
	/** 我的歌手 **/
	// 从首页进入，返回值
	public static final int REQUEST_CODE_INTENT_FORM_HOME = 1;
	/** MVD **/
	// 从MVDetail下载所点进入，返回值
	public static final int REQUEST_CODE_INTENT_FORM_MVDETAIL = 2;

	// 网络代理信息
	public static final String WAP_PROXY = "10.0.0.172";

	/** Defines the buffer size of a peer **/
	public static int PEER_SIZE = 4 * 1024;
	/**
	 * Not final, like PEER_SIZE: it starts at 4 * 1024 = 4096, and a reassignment anywhere is seen
	 * by all later readers.
	 */
	public static int BUFFER_SIZE = 4 * 1024;

	/**
	 * Cancel and commit take 1 and 2, the same values as REQUEST_CODE_INTENT_FORM_HOME and
	 * _MVDETAIL, so the request in hand decides which meaning applies.
	 */
	public static final int REQUEST_CODE_CANCLE = 1;

	public static final int REQUEST_CODE_COMMIT = 2;
	
	/** 播放页亮度调整 */
	public  static float light= -1;

	/**
	 * Notification codes run from 0 to 8 with no gaps; each value is unique within this group.
	 */
	public static final int NOTIFY_VIDEO_DOWNLOAD = 0;
	public static final int NOTIFY_APP_UPDATE = 1;
	public static final int NOTIFY_HOME_PAGE = 2;
	public static final int NOTIFY_VIDEO_RANK = 3;
	public static final int NOTIFY_ARIIST_APP_UPDATE = 4;
	public static final int NOTIFY_LIVE = 5;
	public static final int NOTIFY_COMMENT = 6;
	public static final int NOTIFY_NOTICE = 7;
	public static final int NOTIFY_REMIND = 8;
	/**
	 * The private constructor blocks instances, so the class is used only through its static
	 * members.
	 */
	private Constants() {

	}
}
