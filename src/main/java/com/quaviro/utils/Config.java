package com.quaviro.utils;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.quaviro.AppSettingYYT;
import com.quaviro.YytApplication;
import com.quaviro.constant.HttpUrls;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.UserDetailEntity;

/**
 * 旧界面的设置与状态，保存在默认 SharedPreferences；与 AppSettingYYT、UserDataController 共有的项直接转给它们。
 */
public class Config {

    public static final String VIDEO_LOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.videoDirName;
    public static final String APK_LOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.appDirName + "apk/";
    public static final String OAUTH_BASE64_HEADER = HttpUrls.OAUTH_BASE64_HEADER;
    public static boolean LogFlag = false;
    /** 当前选中的 MV 地区 code */
    public static String code = "";
    public static boolean newVersionFlag = false;
    public static String RESETPSW_FIRST_PHONE = "";
    private static boolean sRemindedOnce = false;

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
    }

    private static String getString(String key, String def) { return sp().getString("config_" + key, def); }
    private static void putString(String key, String value) { sp().edit().putString("config_" + key, value).apply(); }
    private static int getInt(String key, int def) { return sp().getInt("config_" + key, def); }
    private static void putInt(String key, int value) { sp().edit().putInt("config_" + key, value).apply(); }
    private static boolean getBool(String key, boolean def) { return sp().getBoolean("config_" + key, def); }
    private static void putBool(String key, boolean value) { sp().edit().putBoolean("config_" + key, value).apply(); }
    private static String str(Object o) { return o == null ? "" : o.toString(); }

    // 用户
    public static String getAccess_token() { return AppSettingYYT.getAccessToken(); }
    public static String getUserId() { return UserDataController.getUserId(); }
    public static boolean isActivateStatus() { return UserDataController.isActivateStatus(); }
    public static String getNickName() {
        UserDetailEntity user = UserDataController.getUserDetailEntity();
        return user == null ? "" : str(user.getNickName());
    }
    public static String getUsername() { return UserDataController.isLogin() ? getNickName() : ""; }
    public static String getUid() { return getString("uid", ""); }
    public static void setUid(String uid) { putString("uid", uid); }
    public static String getSina_access_token() { return getString("sina_access_token", ""); }
    public static void setSina_access_token(String token) { putString("sina_access_token", token); }
    public static String getSina_expires_in() { return getString("sina_expires_in", ""); }
    public static void setSina_expires_in(String expiresIn) { putString("sina_expires_in", expiresIn); }
    public static String getGexinClientID() { return AppSettingYYT.getGeTuiClientID(); }
    public static void setGexinClentID(String id) { AppSettingYYT.putGeTuiClentID(id); }

    // 运营商与免流量
    public static boolean isTelecomCarrier() { return CarrierUtils.isTelecomCarrier(); }
    public static boolean isUnicomCarrier() { return CarrierUtils.isUnicomCarrier(); }
    public static String getFreeStateText() { return getString("free_state_text", null); }
    public static void setIp(String ip) { putString("ip", ip); }
    public static void setShareImageUrl(String url) { putString("share_image_url", url); }
    public static void setStartAdImage(String url) { putString("start_ad_image", url); }
    public static long getLoadingAdExpire() { return sp().getLong("config_loading_ad_expire", 0L); }
    public static void setLoadingAdExpire(long expire) { sp().edit().putLong("config_loading_ad_expire", expire).apply(); }
    public static String getChannelLogo() { return AppSettingYYT.getChannelLogo(); }
    public static void setChannelLogo(String url) { AppSettingYYT.setChannelLogo(url); }
    public static int getMvMenuCount() { return Math.max(getInt("mv_menu_count", 1), 1); }
    public static void setMvMenuCount(int count) { putInt("mv_menu_count", count); }
    public static void setFirstVideoUpdate(boolean first) { putBool("first_video_update", first); }

    // 提醒
    public static String getConfigRemind() { return getString("remind", Constants.REMIND_TYPE_EVERYTIME); }
    public static void setConfigRemind(String remind) { putString("remind", remind); }
    public static String getConfigPlayOrDownloadRemind() { return getString("play_download_remind", Constants.REMIND_TYPE_ONLYONCE); }
    public static void setConfigPlayOrDownloadRemind(String remind) { putString("play_download_remind", remind); sRemindedOnce = false; }
    /** 设置为仅提醒一次时，本次运行中第一次返回 true */
    public static synchronized boolean getRemindPlayOrDownloadOnce() {
        if (sRemindedOnce || !Constants.REMIND_TYPE_ONLYONCE.equals(getConfigPlayOrDownloadRemind())) return false;
        sRemindedOnce = true;
        return true;
    }
    public static boolean isNetStatusRemind() { return getBool("net_status_remind", true); }
    public static void setNetStatusRemind(boolean remind) { putBool("net_status_remind", remind); }

    // 推送
    public static boolean isPushComment() { return AppSettingYYT.getCommentNotice(); }
    public static void setPushComment(boolean open) { AppSettingYYT.setCommentNotice(open); }
    public static boolean isPushSystem() { return AppSettingYYT.getSystemNotice(); }
    public static void setPushSystem(boolean open) { AppSettingYYT.setSystemNotice(open); }
    public static String getPush_Time() { return getString("push_time", AppSettingYYT.PUSH_NOTICE_ALL_DAY_LABEL); }
    public static void setPush_Time(String time) { putString("push_time", time); }

    // 播放与下载
    public static String getDefinitionStatus() { return getString("definition", ""); }
    public static void setDefinitionStatus(String status) { putString("definition", status); }
    public static String getDefinitionStatusMe() { return getDefinitionStatus(); }
    public static String getDownLoadStatus() { return getString("download_definition", ""); }
    public static void setDownLoadStatus(String status) { putString("download_definition", status); }
    public static String getPlaySettingMVPlayPattern() { return getString("mv_play_pattern", "PlaySettingPlayMVOrder"); }
    public static void setPlaySettingMVPlayPattern(String pattern) { putString("mv_play_pattern", pattern); }
    public static String getPlaySettingYuePlayPattern() { return getString("yue_play_pattern", "PlaySettingPlayYueOrder"); }
    public static void setPlaySettingYuePlayPattern(String pattern) { putString("yue_play_pattern", pattern); }
    public static boolean getPlaySettingMVPlayRecommend() { return AppSettingYYT.getAutoPlayRecommendVideo(); }
    public static void setPlaySettingMVPlayRecommend(boolean on) { AppSettingYYT.setAutoPlayRecommendVideo(on); }
    public static void setPlaySettingBrightness(int brightness) { putInt("brightness", brightness); }
    public static boolean getVideoCacheExt() { return AppSettingYYT.getVideoCacheExt(); }
    public static void setVideoCacheExt(boolean ext) { AppSettingYYT.setVideoCacheExt(ext); }

    // 统计
    public static String getVideoplayStatistics() { return AppSettingYYT.getVideoplayStatistics(); }
    public static void setVideoplayStatistics(String s) { AppSettingYYT.setVideoplayStatistics(s); }
    public static String getVideoplayErrorStatistics() { return AppSettingYYT.getVideoplayErrorStatistics(); }
    public static void setVideoplayErrorStatistics(String s) { AppSettingYYT.setVideoplayErrorStatistics(s); }
    public static String getDownloadMvErrorStatistics() { return getString("download_mv_error", ""); }
    public static void setDownloadMvErrorStatistics(String s) { putString("download_mv_error", s); }
    /** 累计流量（字节） */
    public static double getStatistics() { return sp().getLong("config_flow_statistics", 0L); }
    public static synchronized void addStatistics(Long bytes) { sp().edit().putLong("config_flow_statistics", (long) getStatistics() + bytes).apply(); }

    // 未读数与新内容标记
    public static int getDownUnreadCount() { return getInt("down_unread", 0); }
    public static void setDownUnreadCount(int n) { putInt("down_unread", n); }
    public static void increaseDownUnreadCount() { setDownUnreadCount(getDownUnreadCount() + 1); }
    public static int getHomeUnreadCount() { return getInt("home_unread", 0); }
    public static void setHomeUnreadCount(int n) { putInt("home_unread", n); }
    public static int getNotificationUnreadCount() { return getInt("notification_unread", 0); }
    public static void setNotificationUnreadCount(int n) { putInt("notification_unread", n); }
    public static int getmCommentUnreadCount() { return getInt("comment_unread", 0); }
    public static void setmCommentUnreadCount(int n) { putInt("comment_unread", n); }
    public static void addmCommentUnreadCount() { setmCommentUnreadCount(getmCommentUnreadCount() + 1); }
    public static int getmNoticeUnresdCount() { return getInt("notice_unread", 0); }
    public static void setmNoticeUnresdCount(int n) { putInt("notice_unread", n); }
    public static void addmNoticeUnreadCount() { setmNoticeUnresdCount(getmNoticeUnresdCount() + 1); }
    public static int getmRemindunreadCount() { return getInt("remind_unread", 0); }
    public static void setmRemindUnreadCount(int n) { putInt("remind_unread", n); }
    public static void addmRemindUnreadCount() { setmRemindUnreadCount(getmRemindunreadCount() + 1); }
    public static boolean getMVHasNew() { return getBool("mv_has_new", false); }
    public static void setMVHasNew(boolean b) { putBool("mv_has_new", b); }
    public static boolean getVrankHasNew() { return getBool("vrank_has_new", false); }
    public static void setVrankHasNew(boolean b) { putBool("vrank_has_new", b); }
    public static boolean getYListHasNew() { return getBool("ylist_has_new", false); }
    public static void setYListHasNew(boolean b) { putBool("ylist_has_new", b); }
}
