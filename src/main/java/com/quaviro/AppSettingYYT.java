/*
 * Gathers the app's persisted settings and login state as static getter and setter pairs over
 * SharedPreferences, fetching the preferences again from the application context on every call.
 * Most values live in the default preferences file under fixed string keys, while Sina and QQ
 * OAuth tokens each sit in their own named file, so clearSina and clearQQ can wipe one provider
 * without touching the rest. Getters fall back to fixed defaults when nothing is stored. A few
 * derived queries combine stored counters with UserDataController.isLogin, or map a stored
 * push-time label back to its numeric code. Setters mostly write with apply; a few use commit.
 */
package com.quaviro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.quaviro.controller.UserDataController;
import com.quaviro.sdk.sharelib.AccessTokenKeeper;
import com.quaviro.task.entity.QQTokenEntity;

/**
 * 保存公用应用数据的实体类
 */
public class AppSettingYYT {

    public static final int APPSET_ERROR = -1;

    /**
     * Each label is what setPushNoticeTimeLabel stores, and getPushNoticeTimeType maps it to the
     * int just below it, e.g. "夜间" becomes 8.
     */
    public static final String PUSH_NOTICE_ONLY_8_TO_22_LABEL = "8:00~22:00";
    public static final int PUSH_NOTICE_ONLY_8_TO_22 = 9;

    public static final String PUSH_NOTICE_ONLY_NIGHT_LABEL = "夜间";
    public static final int PUSH_NOTICE_ONLY_NIGHT = 8;

    public static final String PUSH_NOTICE_ALL_DAY_LABEL = "全天";
    public static final int PUSH_NOTICE_ALL_DAY = 7;


    /**
     * 清晰度为标清
     */
    public static final int DEFINITION_X = 1;
    /**
     * 清晰度为高清
     */
    public static final int DEFINITION_XX = 2;
    /**
     * 清晰度为超清
     */
    public static final int DEFINITION_XXX = 3;


    /**
     * 从不提示
     */
    public static final int NETWORK_REMIND_NEVER = 6;
    /**
     * 仅提示一次
     */
    public static final int NETWORK_REMIND_ONCE = 5;
    /**
     * 每次提示
     */
    public static final int NETWORK_REMIND_ALWAYS = 4;

    /**
     * 弹幕显示顶部
     */
    public static final int DANMU_SHOW_TOP = 0;
    /**
     * 弹幕显示底部
     */
    public static final int DANMU_SHOW_BOTTOM = 1;
    /**
     * 弹幕顶部底部都显示
     */
    public static final int DANMU_SHOW_FULL = 2;
    /**
     * 视频播放统计。
     */
    public static final String CONFIG_VIDEOPLAY_STATISTICS = "videoplay_statistics";
    /**
     * 播放视频放出错误的统计配置参数。
     */
    public static final String CONFIG_VIDEOPLAY_MP_ERROR_STATISTICS = "videoplay_mp_error_statistics";

    /**
     * 新浪分享和登录使用的ID
     */
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    /**
     * QQ分享和登录ID
     */
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_ID";
    /**
     * 新浪分享和登录使用的URL
     */
    public static final String SINA_REDIRECT_URL = "http://www.musicvideo.example";
    /**
     * 新浪登录使用的Scope
     */
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog" +
            ",invitation_write";
    /**
     * 新浪 preferences
     */
    private static final String SINA_PREFERENCES_NAME = "com_weibo_sdk_android";
    /**
     * qq的preference名称
     */
    private static final String QQ_PREFERENCES_NAME = "com_qq_sdk_android";

    /**
     * 新浪 用于存放新浪微博授权后返回的token、uid等信息的Key
     */
    private static final String SINA_KEY_ACCESS_TOKEN = "sina_access_token";
    /**
     * The Sina token fields are written and read under these key names, so getSinaAccessToken and
     * setSinaAccessToken must keep using the same constants for a saved token to round-trip.
     */
    private static final String SINA_KEY_UID = "sina_uid";

    /**
     * 新浪用于存放新浪微博授权后返回的 refresh_token字段
     */
    private static final String SINA_KEY_REFRESH_TOKEN = "sina_refresh_token";

    /**
     * QQ用于存放授权后返回的token、openid等信息的Key
     */
    private static final String QQKEY_ACCESS_TOKEN = "qq_access_token";
    /**
     * Holds the QQ openid, as setQQAccessToken shows; the name says uid but the stored value is
     * the openid.
     */
    private static final String QQ_KEY_UID = "qq_opid";

    /**
     * 新浪存放token的过期时间
     */
    private static final String SINA_KEY_EXPIRES_IN = "sina_expires_in";
    /**
     * 存放token的过期时间
     */
    private static final String QQ_KEY_EXPIRES_IN = "qq_expires_in";

    /**
     * Returns an empty string until putGeTuiClentID has stored an ID under the same
     * "gexin_clientid" key.
     */
    public static String getGeTuiClientID() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return defaultSharedPreferences.getString("gexin_clientid", "");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * immediate getGeTuiClientID already sees the new ID.
     */
    public static void putGeTuiClentID(String clientID) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putString("gexin_clientid", clientID).apply();
    }

    /**
     * 取得保存的新浪accesstoke
     */
    public static Oauth2AccessToken getSinaAccessToken() {
        // A new token object is built on every call; with nothing saved, it carries empty uid,
        // token and refresh token and an expiry time of 0.
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        SharedPreferences pref = YytApplication.getApplication().getSharedPreferences(SINA_PREFERENCES_NAME,
                Context.MODE_APPEND);
        accessToken.setUid(pref.getString(SINA_KEY_UID, ""));
        accessToken.setToken(pref.getString(SINA_KEY_ACCESS_TOKEN, ""));
        accessToken.setRefreshToken(pref.getString(SINA_KEY_REFRESH_TOKEN, ""));
        // Expiry is kept as a long, matching the putLong in setSinaAccessToken; reading it with
        // getInt would throw a ClassCastException for this key.
        accessToken.setExpiresTime(pref.getLong(SINA_KEY_EXPIRES_IN, 0));
        return accessToken;
    }

    /**
     * 保存新浪accesstoke
     */
    public static void setSinaAccessToken(Oauth2AccessToken oauth2AccessToken) {
        final SharedPreferences pref = YytApplication.getApplication().getSharedPreferences(SINA_PREFERENCES_NAME,
                Context.MODE_APPEND);

        // All four fields go through one editor, so they are saved together in a single write.
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(SINA_KEY_UID, oauth2AccessToken.getUid());
        edit.putString(SINA_KEY_ACCESS_TOKEN, oauth2AccessToken.getToken());
        edit.putString(SINA_KEY_REFRESH_TOKEN, oauth2AccessToken.getRefreshToken());
        edit.putLong(SINA_KEY_EXPIRES_IN, oauth2AccessToken.getExpiresTime());
        // commit writes synchronously on the calling thread before returning, unlike the apply
        // used by most setters here.
        edit.commit();
    }

    /**
     * 清除新浪的信息
     */
    public static void clearSina() {
        final SharedPreferences pref = YytApplication.getApplication().getSharedPreferences(SINA_PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor edit = pref.edit();
        // clear removes every key in the Sina preferences file, not only the four token keys.
        edit.clear();
        edit.apply();

        // Clearing happens in two places: this class's own Sina file above, and then through
        // AccessTokenKeeper.clearSina.
        AccessTokenKeeper.clearSina(YytApplication.getApplication());
    }

    /**
     * 保存QQTokenEntity
     */
    public static void setQQAccessToken(QQTokenEntity qqTokenEntity) {
        SharedPreferences pref = YytApplication.getApplication().getSharedPreferences(QQ_PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(QQ_KEY_UID, qqTokenEntity.getOpenid());
        edit.putString(QQKEY_ACCESS_TOKEN, qqTokenEntity.getAccess_token());
        // The expiry is stored as an int exactly as received, not turned into an absolute time the
        // way setTokenExpiresIn does it, and it must be read back with getInt.
        edit.putInt(QQ_KEY_EXPIRES_IN, qqTokenEntity.getExpires_in());
        edit.apply();
    }

    /**
     * 取到QQTokenEntity
     */
    public static QQTokenEntity getQQAccessToken() {
        // A new entity is built on every call; with nothing saved, the openid and token are empty
        // strings and expires_in is 0.
        QQTokenEntity qqTokenEntity = new QQTokenEntity();
        SharedPreferences pref = YytApplication.getApplication().getSharedPreferences(QQ_PREFERENCES_NAME,
                Context.MODE_APPEND);
        qqTokenEntity.setOpenid(pref.getString(QQ_KEY_UID, ""));
        qqTokenEntity.setAccess_token(pref.getString(QQKEY_ACCESS_TOKEN, ""));
        qqTokenEntity.setExpires_in(pref.getInt(QQ_KEY_EXPIRES_IN, 0));
        return qqTokenEntity;
    }

    /**
     * 清除qq的信息
     */
    public static void clearQQ() {
        SharedPreferences pref = YytApplication.getApplication().getSharedPreferences(QQ_PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor edit = pref.edit();
        // Wipes every key in the QQ file; unlike clearSina, no second store is cleared.
        edit.clear();
        edit.apply();
    }

    /**
     * ------------头部消息----------------
     */
    public static int getHeadMessageValue() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return defaultSharedPreferences.getInt("head_message", 0);
    }

    public static void setHeadMessageValue(int i) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putInt("head_message", i).apply();
    }

    /**
     * 根据用户的登录状态。判断头部是否有消息
     */
    public static boolean isHaveHeadMessage() {
        // Both parts must hold: a stored count of 3 with the user logged out gives false. Because
        // && short-circuits, isLogin is only called when the count is above 0.
        return getHeadMessageValue() > 0 && UserDataController.isLogin();
    }

    /**
     * 根据用户的登录状态。判断盒子是否有消息
     */
    public static boolean isHaveBoxMessage() {
        // Same rule as isHaveHeadMessage, but applied to the box counter.
        return getBoxMessageValue() > 0 && UserDataController.isLogin();
    }

    /**
     * --------------盒子的消息红点------------------------
     */
    public static int getBoxMessageValue() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The key string must match the one in setBoxMessageValue character for character, or
        // stored counts would not be found; 0 means no unread box messages.
        return defaultSharedPreferences.getInt("box_messag", 0);
    }

    public static void setBoxMessageValue(int i) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putInt("box_messag", i).apply();
    }

    /**
     * 所有的设置信息。。。。。。。///////////////////////////////////////////////
     */

    /**
     * 完成了 获取和保存用户uid
     */
    public static String getStrUid() {
        // A string uid kept separately from the int "user_uid" used by setUserUid and getUserUid;
        // the two are not synchronized here.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return defaultSharedPreferences.getString("str_uid", "");
    }

    /**
     * 保存uid
     */
    public static void setStrUid(String strUid) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putString("str_uid", strUid).apply();
    }

    /**
     * 保存用户uid
     */
    public static void setUserUid(int uid) {
        // Stored as an int under "user_uid", independent of the string uid under "str_uid".
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putInt("user_uid", uid).apply();
    }

    /**
     * 获取当前用户的uid
     */
    public static int getUserUid() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // -1 is returned when no uid has been saved.
        return defaultSharedPreferences.getInt("user_uid", -1);
    }

    /**
     * 完成了 获取和保存用户Token
     */
    public static void setAccessToken(String accessToken) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // AppSettingModel.getAccessToken reads this same "user_token" key.
        defaultSharedPreferences.edit().putString("user_token", accessToken).apply();
    }

    public static String getAccessToken() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return defaultSharedPreferences.getString("user_token", "");
    }

    public static void setTokenExpiresIn(long expiresIn) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Stores an absolute time rather than the duration, so expiresIn is assumed to be in
        // milliseconds like currentTimeMillis: with the clock at 1,000,000 and expiresIn
        // 3,600,000, the value saved is 4,600,000.
        defaultSharedPreferences.edit().putLong("user_token_expires_in", System.currentTimeMillis() + expiresIn).apply();
    }

    /**
     * 获取过期时间
     */
    public static Long getTokenExpiresIn() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Returns the absolute millisecond timestamp saved by setTokenExpiresIn, or 0 if it was
        // never set; 0 is earlier than any current clock reading.
        return defaultSharedPreferences.getLong("user_token_expires_in", 0L);
    }

    /**
     * 设置是否是VIP
     */
    public static void setIsVip(boolean isVip) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putBoolean("user_isvip", isVip).apply();
    }

    /**
     * 获取是否是vip
     */
    public static boolean isVip() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Defaults to false when no VIP flag has been saved.
        return defaultSharedPreferences.getBoolean("user_isvip", false);
    }


    /**
     * 保存视频上次播放的位置。
     */
    public static void setLastPositionByKey(String key, String position) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The key is chosen by the caller and shares the default file with every fixed setting
        // here, so a key equal to one of those names would overwrite that setting.
        defaultSharedPreferences.edit().putString(key, position).apply();
    }

    /**
     * 取出视频上次播放的位置。
     */
    public static String getLastPositionByKey(String key, String position) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The second argument is only a fallback, returned unchanged when nothing is stored under
        // the key.
        return defaultSharedPreferences.getString(key, position);
    }

    /**
     * 完成了 设置是否开启自动播放推荐视频
     */
    public static void setAutoPlayRecommendVideo(boolean isAutoPlay) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putBoolean("setting_auto_play_recommend_video", isAutoPlay).apply();
    }

    /**
     * 完成了 获取是否开启自动播放推荐视频
     */
    public static boolean getAutoPlayRecommendVideo() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Defaults to true, so autoplay of recommended videos is on until the user turns it off.
        return defaultSharedPreferences.getBoolean("setting_auto_play_recommend_video", true);
    }

    /**
     * 设置视频播放清晰度，标清->DEFINITION_X; 高清->DEFINITION_XX; 超清->DEFINITION_XXX;
     */
    public static void setPlayDefinition(int definition) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The value is stored as given, with no check that it is one of DEFINITION_X,
        // DEFINITION_XX or DEFINITION_XXX.
        defaultSharedPreferences.edit().putInt("setting_play_definition", definition).apply();
    }

    /**
     * 获取视频播放清晰度，标清->DEFINITION_X; 高清->DEFINITION_XX; 超清->DEFINITION_XXX;
     */
    public static int getPlayDefinition() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Falls back to DEFINITION_XX (2) when nothing has been saved.
        return defaultSharedPreferences.getInt("setting_play_definition", DEFINITION_XX);
    }

    /**
     * 设置是否开启视频缓存。
     */
    public static void setVideoCacheExt(boolean isVideoCache) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putBoolean("setting_play_video_cache", isVideoCache).apply();
    }

    /**
     * 获取是否开启视频缓存
     */
    public static boolean getVideoCacheExt() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Video caching is off, false, until it is explicitly enabled.
        return defaultSharedPreferences.getBoolean("setting_play_video_cache", false);
    }

    /**
     * 完成了 设置移动网络提醒 NETWORK_REMIND_NEVER = 6;  NETWORK_REMIND_ONCE = 5;  NETWORK_REMIND_ALWAYS = 4;
     */
    public static void setNetworkReminder(int type) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Any int is accepted; only 4, 5 and 6 match the NETWORK_REMIND constants.
        defaultSharedPreferences.edit().putInt("setting_network_reminder", type).apply();
    }

    /**
     * 完成了 获取移动网络提醒 NETWORK_REMIND_NEVER = 6;  NETWORK_REMIND_ONCE = 5;  NETWORK_REMIND_ALWAYS = 4;
     */
    public static int getNetworkReminder() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Falls back to NETWORK_REMIND_ALWAYS (4), so the user is reminded every time until
        // another choice is saved.
        return defaultSharedPreferences.getInt("setting_network_reminder", NETWORK_REMIND_ALWAYS);
    }

    /**
     * 完成了 设置评论消息推送
     */
    public static void setCommentNotice(boolean open) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putBoolean("setting_comment_notice", open).apply();
    }

    /**
     * 完成了 获取评论消息推送
     */
    public static boolean getCommentNotice() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Comment push notices are on, true, until they are explicitly turned off.
        return defaultSharedPreferences.getBoolean("setting_comment_notice", true);
    }

    /**
     * 完成了 设置系统消息推送
     */
    public static void setSystemNotice(boolean open) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putBoolean("setting_system_notice", open).apply();
    }

    /**
     * 完成了 获取系统消息推送
     */
    public static boolean getSystemNotice() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // System push notices are on, true, until they are explicitly turned off.
        return defaultSharedPreferences.getBoolean("setting_system_notice", true);
    }

    /**
     * 完成了 设置 全天  夜间  8:00~22:00
     */
    public static void setPushNoticeTimeLabel(String label) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The display label itself is saved, and getPushNoticeTimeType decodes it by exact string
        // comparison, so labels passed here must equal the PUSH_NOTICE_*_LABEL constants.
        defaultSharedPreferences.edit().putString("setting_push_notice_time", label).apply();
    }

    /**
     * 完成了 获取 全天  夜间  8:00~22:00
     */
    public static String getPushNoticeTimeLabel() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Falls back to the all-day label when nothing is stored.
        return defaultSharedPreferences.getString("setting_push_notice_time", PUSH_NOTICE_ALL_DAY_LABEL);
    }

    /**
     * 完成了 设置 全天  夜间  8:00~22:00当前项的index
     */
    public static void setPushNoticeIndex(int index) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The index is stored apart from the label; nothing in this class keeps the two
        // consistent, so callers must set both.
        defaultSharedPreferences.edit().putInt("setting_push_notice_time_index", index).apply();
    }

    /**
     * 完成了 获取 全天  夜间  8:00~22:00当前项的index
     */
    public static int getPushNoticeIndex() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Falls back to index 0 when nothing is stored.
        return defaultSharedPreferences.getInt("setting_push_notice_time_index", 0);
    }

    /**
     * 完成了 获取 全天  夜间  8:00~22:00
     */
    public static int getPushNoticeTimeType() {
        String label = getPushNoticeTimeLabel();
        // Traces: "8:00~22:00" gives 9 and "夜间" gives 8; "全天", the default, or any unrecognised
        // string falls through to 7. The constant is the receiver of equals, so a null label would
        // not throw here.
        if (PUSH_NOTICE_ONLY_8_TO_22_LABEL.equals(label)) {
            return PUSH_NOTICE_ONLY_8_TO_22;
        }
        if (PUSH_NOTICE_ONLY_NIGHT_LABEL.equals(label)) {
            return PUSH_NOTICE_ONLY_NIGHT;
        }
        return PUSH_NOTICE_ALL_DAY;
    }

    /**
     * 完成了 设置QQ是否与应用交友关联
     */
    public static void setQQBind(boolean bind) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putBoolean("setting_bind_share_qq", bind).apply();
    }

    /**
     * 完成了 获取QQ是否与应用交友关联
     */
    public static boolean getQQBind() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // QQ binding is false until setQQBind stores true.
        return defaultSharedPreferences.getBoolean("setting_bind_share_qq", false);
    }

    /**
     * 播放模式，是随机还是顺序
     */

    private static final String PLAY_MODE_KEY = "PLAY_MODE";

    /**
     * Returns whatever string setPlayMode saved, unchanged, or "顺序" when nothing is stored; no set
     * of allowed values is enforced.
     */
    public static String getPlayMode() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return defaultSharedPreferences.getString(PLAY_MODE_KEY, "顺序");
    }

    public static void setPlayMode(String mode) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        defaultSharedPreferences.edit().putString(PLAY_MODE_KEY, mode).apply();
    }

    /**
     * 视频播放统计，保存在SharedPreferences。
     */
    public static String getVideoplayStatistics() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Returns an empty string when no statistics have been saved.
        return defaultSharedPreferences.getString(CONFIG_VIDEOPLAY_STATISTICS, "");

    }

    /**
     * 视频播放统计，保存在SharedPreferences。
     */
    public static void setVideoplayStatistics(String videoplayStatistics) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Uses commit, so the write completes on the calling thread before this method returns.
        defaultSharedPreferences.edit().putString(CONFIG_VIDEOPLAY_STATISTICS, videoplayStatistics).commit();
    }

    /*
     * 视频播放出错的统计保存配置参数。
     */
    public static String getVideoplayErrorStatistics() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Returns an empty string when no error statistics have been saved.
        return defaultSharedPreferences.getString(CONFIG_VIDEOPLAY_MP_ERROR_STATISTICS, "");
    }

    /**
     * 视频播放出错的统计保存。
     */
    public static void setVideoplayErrorStatistics(String videoplayStatistics) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Also uses commit, writing synchronously like setVideoplayStatistics.
        defaultSharedPreferences.edit().putString(CONFIG_VIDEOPLAY_MP_ERROR_STATISTICS, videoplayStatistics).commit();
    }

    /**
     * Preference key for the channel icon URL used by getChannelLogo and setChannelLogo.
     */
    private static final String SPLASH_CHANNEL_LOGO = "channel_logo";

    /**
     * 返回当前渠道iconURL；
     */
    public static String getChannelLogo() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Returns an empty string when no channel icon URL has been saved.
        return defaultSharedPreferences.getString(SPLASH_CHANNEL_LOGO, "");

    }

    /**
     * 设置当前渠道iconURL
     */
    public static void setChannelLogo(String url) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // Saved with commit, so the URL is on disk before the method returns.
        defaultSharedPreferences.edit().putString(SPLASH_CHANNEL_LOGO, url).commit();
    }

}
